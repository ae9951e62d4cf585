package com.dortano.ui.core.util.extensions

import android.content.Context
import kotlin.math.roundToInt

/** Converts [dp] density-independent pixels to pixels for the context's display. */
fun dpToPx(dp: Int, context: Context): Int = (dp * context.resources.displayMetrics.density).roundToInt()

/** Converts this size in pixels to density-independent pixels for the context's display. */
fun Int.pxToDp(context: Context): Int = (this / context.resources.displayMetrics.density).roundToInt()

/** Converts this size in density-independent pixels to pixels for the context's display. */
@JvmName("intDpToPx")
fun Int.dpToPx(context: Context): Int = dpToPx(this, context)
