/*
 * Builds a full-size, centered, clickable error message view. The init block gives it a
 * background, a text appearance and horizontal padding, and sizes it to fill a ConstraintLayout
 * parent. Outside edit mode it takes its text from the injected labels.
 */
package com.dortano.ui.core.components.error

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import colorres.ColorResourceIds
import com.dortano.ui.core.DimenIds
import com.dortano.ui.core.StyleIds
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels

class GenericErrorView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) :
    GenericErrorViewBase(context, attributeSet, defStyleAttr) {

    lateinit var labels: Labels

    init {
        val padding = resources.getDimensionPixelSize(DimenIds.genericErrorPadding)

        background =
            ContextCompat.getDrawable(context, ColorResourceIds.backgroundColor)
        setTextAppearance(context, StyleIds.genericErrorTextAppearance)
        // isInEditMode is true in layout previews, where the labels lookup is skipped.
        if (!isInEditMode) text = labels.getFormattedString(LabelStringIds.genericErrorDefaultText)
        gravity = Gravity.CENTER
        // Being clickable, the view consumes taps instead of passing them to views beneath it.
        isClickable = true
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
        )
        // Padding is horizontal only; gravity keeps the text centered vertically.
        setPadding(padding, 0, padding, 0)
        if (!isInEditMode) text = labels.getFormattedString(LabelStringIds.genericErrorText)
    }
}
