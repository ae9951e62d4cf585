/*
 * A layout that inflates an avatar-icons view into itself, fades its second icon by a progress
 * value and copies its own selected state onto its third icon.
 */
package com.galratec.feature.profiles.ui.legacy.createedit.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import ui.binding2.AvatarIconsBinding
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class WhosWatchingCreateProfileButton(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {
    private val binding = AvatarIconsBinding.inflate(LayoutInflater.from(this.context), this)

    fun setProgress(progress: Float) {
        // The progress is applied unchanged as alpha, where 0 hides the icon and 1 shows it fully.
        binding.secondIcon.alpha = progress
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        binding.thirdIcon.isSelected = selected
    }
}
