package jp.co.talterix.catalog.dao

/**
 * A tapped push kept until the main screen opens it.
 */
data class FCMReceivedData(
    val isDirect: Boolean,
    val link: String,
    val id: String
)
