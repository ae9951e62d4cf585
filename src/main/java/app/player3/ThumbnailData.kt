/*
 * Pairs a thumbnail bitmap with its sheet URL, crop rectangle, sheet dimensions and bandwidth;
 * only the bitmap is a public property.
 */
package app.player3

import android.graphics.Bitmap

data class ThumbnailData(
    val bitmap: Bitmap,
    private val sheetUrl: String,
    private val cropX: Int, // Crop information
    private val cropY: Int,
    private val cropWidth: Int,
    private val cropHeight: Int,
    private val sheetWidth: Int, // Thumbnail sheet information
    private val sheetHeight: Int,
    private val bandwidth: Int
)
