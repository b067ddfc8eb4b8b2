/*
 * Pairs a non-null BannerData payload with non-null MetaData.
 */
package jp.co.talterix.catalog.model.api

data class BannerResult(var data: BannerData, var meta: MetaData)
