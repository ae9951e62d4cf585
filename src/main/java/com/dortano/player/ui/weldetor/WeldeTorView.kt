/*
 * Shows a titled list of streaming quality cappings. setCappings swaps in a new WeldeTorAdapter
 * over the given list, and taps on its rows go to whichever listener setOnCappingSelectedListener
 * last stored.
 */
package com.dortano.player.ui.weldetor

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.lifecycle.DefaultLifecycleObserver
import com.dortano.feature.mediaquality.VideoQuality
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import playerbinding.MediaTracksListBinding

/**
 * The Streaming Settings UI Component for the player.
 */
class WeldeTorView(
    context: Context,
    attrs: AttributeSet?
) : WeldeTorBase(context, attrs), DefaultLifecycleObserver {

    private val binding: MediaTracksListBinding =
        MediaTracksListBinding.inflate(LayoutInflater.from(this.context), this)

    lateinit var labels: Labels

    private var onCappingSelected: ((VideoQuality) -> Unit)? = null

    init {
        setupViews()
    }

    private fun setupViews() {
        // In the layout editor it stops here, so no label lookup or list setup runs.
        if (isInEditMode) return
        with(binding) {
            root.setOnClickListener(null)
            label.text = labels.getFormattedString(LabelStringIds.weldeTorTitle)
            recyclerView.itemAnimator = null
            recyclerView.clipToOutline = true
        }
    }

    fun setCappings(cappings: List<VideoQuality>) {
        // The click lambda reads the listener at tap time, so the listener may be set before or
        // after this call. With no listener set, taps do nothing.
        binding.recyclerView.adapter = WeldeTorAdapter(
            labels = labels,
            onClick = { onCappingSelected?.invoke(it) },
            list = cappings
        )
    }

    fun setOnCappingSelectedListener(onCappingSelected: (VideoQuality) -> Unit) {
        this.onCappingSelected = onCappingSelected
    }
}
