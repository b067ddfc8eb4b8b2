/*
 * Pairs an AuthData payload with its MetaData; neither may be null.
 */
package jp.co.talterix.catalog.model.api

data class AddAuthResult (var data : AuthData, var meta: MetaData)
