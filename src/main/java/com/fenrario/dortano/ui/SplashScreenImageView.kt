/*
 * Image view that drives ANRDetector from its own visibility: becoming visible starts the timer,
 * and hiding or detaching stops it.
 */
package com.fenrario.dortano.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import com.fenrario.dortano.util.ANRDetector

@SuppressLint("CustomSplashScreen")
class SplashScreenImageView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs) {

    /**
     * Detaching stops the timer even when no visibility change comes first.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        ANRDetector.stop()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Starts when this view turns visible, or when an ancestor turns visible while this view
        // is already VISIBLE; a repeated start restarts the 60 s window.
        if ((changedView == this && visibility == View.VISIBLE)
            || (getVisibility() == View.VISIBLE && visibility == View.VISIBLE)
        ) {
            ANRDetector.start()
        } else if (visibility != View.VISIBLE) {
            ANRDetector.stop()
        }
    }
}
