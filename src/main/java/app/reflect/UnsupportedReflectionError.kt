/*
 * An Error, not an Exception, so catch blocks for Exception let it propagate.
 */
package app.reflect

public class UnsupportedReflectionError(message: kotlin.String): java.lang.Error(message)
