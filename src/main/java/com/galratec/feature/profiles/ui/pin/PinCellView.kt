/*
 * Draws one PIN entry cell whose border color and whether firstView shows both follow a
 * PinCellState. The three constructor colors are ids: the empty and error ones are color
 * resources, and the highlight one is a theme attribute. setPinCellState picks the stroke color,
 * shows firstView only for Filled or Error, and restyles the stroke on secondView's background.
 */
package com.galratec.feature.profiles.ui.pin

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import androidx.core.view.isVisible
import com.galratec.feature.profiles.ui.pin.PinCellState.Empty
import com.galratec.feature.profiles.ui.pin.PinCellState.Error
import com.galratec.feature.profiles.ui.pin.PinCellState.Filled
import com.galratec.feature.profiles.ui.pin.PinCellState.Highlighted
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.core.validateContext
import app.config2.DimenResIds
import ui.binding2.TwoViewBinding
import rescompat.ResourceColors

@SuppressLint("ViewConstructor")
@Instrumented
internal class PinCellView constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val highlightBorderColor: Int,
    private val errorBorderColor: Int,
    private val cellBackgroundColor: Int
) : ProfilePinOverlayBase(context, attrs, defStyleAttr) {

    /**
     * Declared before the init block so the inflated views already exist when the first state is
     * applied.
     */
    private val binding = TwoViewBinding.inflate(LayoutInflater.from(context),this)

    private fun getColorCompat(id: Int) = ResourceColors.getColor(resources, id, null)

    /**
     * Each new cell starts as Empty, with a background-colored stroke and firstView hidden.
     */
    init {
        setPinCellState(Empty)
    }

    fun setPinCellState(pinCellState: PinCellState): Unit = with(binding) {
        val backgroundStrokeColor = when (pinCellState) {
            Empty -> getColorCompat(cellBackgroundColor)
            Error -> getColorCompat(errorBorderColor)
            Filled -> {
                // The highlight color is a theme attribute, resolved against the current theme
                val value = TypedValue()
                // With resolveRefs true, value.data holds the final color, so Filled and
                // Highlighted get the same stroke color.
                context.validateContext().theme.resolveAttribute(highlightBorderColor, value, true)
                value.data
            }
            Highlighted -> {
                val value = TypedValue()
                context.validateContext().theme.resolveAttribute(highlightBorderColor, value, true)
                value.data
            }
        }

        firstView.isVisible = pinCellState == Filled || pinCellState == Error

        (secondView.background as GradientDrawable).setStroke(
            resources.getDimensionPixelSize(DimenResIds.strokeWidth),
            backgroundStrokeColor
        )
    }
}
