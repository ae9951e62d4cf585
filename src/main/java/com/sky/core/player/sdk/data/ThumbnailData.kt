/*
 * Value record pairing a bitmap with its crop rectangle inside a sheet of given size, plus the
 * sheet URL, bandwidth and retrieval time in milliseconds.
 */
package com.sky.core.player.sdk.data

import android.graphics.Bitmap
import com.sky.core.player.sdk.util.InternalCoreVideoApi

@InternalCoreVideoApi
data class ThumbnailData(
    val bitmap: Bitmap,
    val sheetUrl: String,
    val cropX: Int,
    val cropY: Int,
    val cropWidth: Int,
    val cropHeight: Int,
    val sheetWidth: Int,
    val sheetHeight: Int,
    val bandwidth: Int,
    val retrievalTimeMs: Long,
)
