/*
 * Fixed scanning settings: the four ZXing barcode formats listed for decoding and a one-host
 * allow-list.
 */
package app.scan

import com.google.zxing.BarcodeFormat

object ScanConfig {

    val supportedFormats: List<BarcodeFormat> = listOf(
        BarcodeFormat.CODE_39,
        BarcodeFormat.EAN_8,
        BarcodeFormat.EAN_13,
        BarcodeFormat.CODABAR
    )

    val allowedHosts: Array<String> = arrayOf(
        "www.shop.example"
    )
}
