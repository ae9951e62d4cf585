/*
 * A single-method callback, usable as a lambda, that writes the visible area into a Rect supplied
 * by the caller.
 */
package com.dortano.analytics.bramevan.ui.view

import android.graphics.Rect

public fun interface ImpressionViewportProvider {

    public fun fillVisibleRect(outRect: Rect)
}
