/*
 * Encodes a string as a 450×450 QR code and draws it into an ARGB_8888 bitmap, returning null if
 * encoding fails.
 */
package app.userdata

import android.graphics.Bitmap
import com.google.zxing.MultiFormatWriter
import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException

class QrCodeGenerator {

    fun createQrBitmap(text: String): Bitmap? {
        try {
            val bitMatrix = MultiFormatWriter().encode(
                text,
                BarcodeFormat.QR_CODE,
                BARCODE_IMAGE_SIZE,
                BARCODE_IMAGE_SIZE
            )
            // The pixels are laid out row by row, so the module at (x, y) lands at index y * 450 +
            // x; for example (3, 2) maps to 903.
            val pixels = IntArray(BARCODE_IMAGE_SIZE * BARCODE_IMAGE_SIZE)

            for (y in 0 until BARCODE_IMAGE_SIZE) {
                val offset = y * BARCODE_IMAGE_SIZE
                for (x in 0 until BARCODE_IMAGE_SIZE) {
                    // A set module becomes opaque black (ARGB 0xFF000000) and an unset module
                    // opaque white (0xFFFFFFFF).
                    pixels[offset + x] = if (bitMatrix.get(x, y)) -0x1000000 else -0x1
                }
            }
            val myBitmap = Bitmap.createBitmap(
                BARCODE_IMAGE_SIZE,
                BARCODE_IMAGE_SIZE,
                Bitmap.Config.ARGB_8888
            )
            // The stride equals the width, matching the row layout of the pixels array.
            myBitmap.setPixels(
                pixels,
                0,
                BARCODE_IMAGE_SIZE,
                0,
                0,
                BARCODE_IMAGE_SIZE,
                BARCODE_IMAGE_SIZE
            )

            return myBitmap
        } catch (e: WriterException) {
            // A WriterException is logged and the method falls through to return null, so callers
            // must handle a missing bitmap.
            e.printStackTrace()
        }
        return null
    }

    companion object {
        private const val BARCODE_IMAGE_SIZE = 450
    }
}
