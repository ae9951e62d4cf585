/*
 * A FrameLayout that hosts the player, painted with a themed background, consuming touch events
 * that reach it, and making children fill it by default.
 */
package com.dortano.player.ui.main.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import colorres.ColorResourceIds
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class PlayerViewContainer : FrameLayout {
    constructor(context: Context) : super(context) {
        setup()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(
        context,
        attrs,
    ) {
        setup()
    }

    /**
     * Lint warns about a touch listener that never calls performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setup() {
        setBackgroundColor(ContextCompat.getColor(context, ColorResourceIds.playerContainerBackground))
        // Disable touch in the player container.
        setOnTouchListener { _, _ -> true }
    }

    /**
     * Children added without their own layout params fill the container in both directions.
     */
    override fun generateDefaultLayoutParams() = LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT,
    )

}
