/*
 * Pairs a non-null AddPointData payload with non-null MetaData.
 */
package jp.co.talterix.catalog.model.api

data class AddPointResult(var data : AddPointData, var meta: MetaData)
