/*
 * Shared base for the rewind and fast forward double tap views that turns each
 * DoubleTapToSkipViewsState into showing or hiding a text switcher and a gradient. Subclasses feed
 * states into handlePlayerActionState. A visible state sizes both this view and the gradient, then
 * shows a signed time; any other state hides both views.
 */
package com.dortano.player.ui.gestures.doubletap

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextSwitcher
import ui.animation2.fadeOutAll as hideAllAfter
import ui.animation2.fadeInAll as showAllAfter
import app.appinfo.ScreenInfo
import com.newrelic.agent.android.instrumentation.Instrumented
import javax.inject.Inject
import resources.R

@Instrumented
abstract class DoubleTapToSkipView(
    context: Context,
    attributeSet: AttributeSet
) : DoubleTapContainerBase(context, attributeSet) {

    /**
     * Must be injected before a visible state arrives, because showTime reads the screen width
     * from it.
     */
    @Inject
    lateinit var deviceConfigurationInfo: ScreenInfo

    private val gradient: View?
        get() = findViewById(R.id.gradient)

    private val textSwitcher: TextSwitcher?
        get() = findViewById(R.id.textSwitcher)

    /**
     * Does nothing unless both child views are found. The block given to the hide helper resets
     * the switcher and sets both views GONE.
     */
    private fun hideHud() {
        val localTextSwitcher = textSwitcher ?: return
        val localGradient = gradient ?: return

        val views = listOf<View>(localTextSwitcher, localGradient)
        views.hideAllAfter {
            localTextSwitcher.reset()
            views.forEach { it.visibility = View.GONE }
        }
    }

    private fun showTime(time: Int) {
        val localTextSwitcher = textSwitcher ?: return
        val localGradient = gradient ?: return

        // Half the screen width in pixels, so 1080 gives 540. It is applied to the gradient and to
        // this view when their layout params exist.
        val width = deviceConfigurationInfo.screenSize.widthPx.div(2)

        localGradient.layoutParams?.width = width
        layoutParams?.width = width

        // The prefix depends on the subclass: a time of 10 reads "-10" on rewind, "+10" on fast
        // forward, and "10" on any other subclass.
        val symbol = when (this) {
            is RewindDoubleTapView -> "-"
            is FastForwardDoubleTapView -> "+"
            else -> ""
        }

        setText("$symbol${time.toString()}")

        listOf<View>(localTextSwitcher, localGradient).showAllAfter()
    }

    private fun setText(text: String) {
        textSwitcher?.setText(text)
    }

    protected fun handlePlayerActionState(state: DoubleTapToSkipViewsState) {
        if (state.isVisible) {
            showTime(state.time)
        } else {
            hideHud()
        }
    }
}
