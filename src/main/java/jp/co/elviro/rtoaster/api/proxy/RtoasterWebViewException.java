/*
 * Defines a checked exception that declares no fields and no constructors of its own.
 */
package jp.co.elviro.rtoaster.api.proxy;

public class RtoasterWebViewException extends Exception  {
}
