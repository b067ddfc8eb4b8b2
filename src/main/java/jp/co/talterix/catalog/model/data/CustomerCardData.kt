package jp.co.talterix.catalog.model.data

import android.graphics.Bitmap

/**
 * カード番号のデータ
 * */
internal data class CustomerCardData(
    val cardNumber: String,
    val qrcode: Bitmap
)
