package app.home

import android.content.Context

import androidx.recyclerview.widget.LinearSmoothScroller

class SnapScroller(context: Context) : LinearSmoothScroller(context) {

    /**
     * Always returns -1, whatever the scroll state.
     */
    override fun B(): Int = -1

    /**
     * Always returns 250, ignoring dx.
     */
    override fun x(dx: Int): Int = 250

}
