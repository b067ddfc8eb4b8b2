/*
 * Defines an exception type that carries no message or cause.
 */
package jp.co.talterix.catalog.api

class EcbJavaException : Exception()
