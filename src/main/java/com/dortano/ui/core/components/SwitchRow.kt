package com.dortano.ui.core.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.bindings.SwitchLayoutBinding
import com.conviva.instrumentation.tracker.ViewInstrumentation

/**
 * Custom switch row holding a switch.
 */
class SwitchRow @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attributeSet, defStyleAttr) {

    /**
     * The layout is inflated into this view, so binding.root is the SwitchRow itself.
     */
    private val binding = SwitchLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    private var onCheckedChangeCallback: ((checked: Boolean) -> Unit)? = null

    init {
        binding.root.setOnClickListener {
            // Clicks on the row are reported for analytics before the switch is toggled.
            ViewInstrumentation.onClick(it)
            // Tapping anywhere on the row flips the switch, and that change reaches the checked
            // callback.
            binding.switchView.isChecked = !binding.switchView.isChecked
        }
        binding.switchView.setOnCheckedChangeListener { _, isChecked ->
            onCheckedChangeCallback?.invoke(isChecked)
        }
    }

    /**
     * Sets state of the switch view.
     *
     * @param isChecked whether the switch view is checked
     */
    fun setChecked(isChecked: Boolean) {
        // Setting the state from code also fires the checked-change callback when the value
        // changes.
        binding.switchView.isChecked = isChecked
    }

    /**
     * Sets content description of the whole view.
     *
     * @param contentDescription description content
     */
    fun setContentDescription(contentDescription: String) {
        // binding.root is this view, so the description applies to the whole row.
        this.binding.root.contentDescription = contentDescription
    }

    /**
     * Set callback for switch view state change.
     *
     * @param callback callback invoked when user toggles the switch
     */
    fun setOnCheckedChangeListener(callback: (checked: Boolean) -> Unit) {
        // Only one callback is kept; setting a new one replaces the previous one.
        onCheckedChangeCallback = callback
    }
}
