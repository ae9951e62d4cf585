/*
 * Button layout that inflates its own children, fades its icon by a progress value and mirrors its
 * selected state onto a border view.
 */
package com.dortano.feature.profiles.ui.createedit.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import binding.WhosWatchingCreateProfileButtonBinding

class WhosWatchingCreateProfileButton(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    private val binding = WhosWatchingCreateProfileButtonBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Progress is used as the icon alpha as is, so 0 hides the icon and 1 shows it fully.
     */
    fun setProgress(progress: Float) {
        binding.icon.alpha = progress
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        binding.selectionBorder.isSelected = selected
    }
}
