/*
 * Wraps a list of push notification goods entries with the shared metadata.
 */
package jp.co.talterix.catalog.model.api

data class PushNotificationGoodsListResult(
    var data: List<PushNotificationGoodsListData>,
    var meta: MetaData
)
