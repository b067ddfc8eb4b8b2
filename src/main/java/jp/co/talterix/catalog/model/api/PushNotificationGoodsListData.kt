/*
 * Holds one goods value for push notifications; the value may be null.
 */
package jp.co.talterix.catalog.model.api

data class PushNotificationGoodsListData(
    var goods: String?
)
