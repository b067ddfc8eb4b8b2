/*
 * Pairs one banner with an optional tag key that defaults to null.
 */
package jp.co.talterix.catalog.model.data

import jp.co.talterix.catalog.model.api.BannerData

data class TabBannerData(
    val tagKey: String? = null,
    val banner: BannerData
)
