package jp.co.talterix.catalog.model.data

import android.graphics.Bitmap

/**
 * カード番号のデータ
 * */
data class CustomerCardData(
    val cardNumber: String,
    val qrcode: Bitmap
)
