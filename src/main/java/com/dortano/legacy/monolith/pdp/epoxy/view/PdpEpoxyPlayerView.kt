package com.dortano.legacy.monolith.pdp.epoxy.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.newrelic.agent.android.instrumentation.Instrumented
import app.ui.binding.PlayerViewBinding
import playback.events.PlaybackListener

/**
 * An epoxy view hosting the player view.
 */
@Instrumented
class PdpEpoxyPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : PdpEpoxyLayoutBase(context, attrs, defStyleAttr) {

    private val binding = PlayerViewBinding.inflate(
        LayoutInflater.from(context),
        this,
    )

    /**
     * Each call replaces the listeners set before.
     */
    internal fun setListeners(vararg listeners: PlaybackListener) {
        binding.playerView.setPlaybackListeners(*listeners)
    }

    /** Resets the player view. */
    fun reset() {
        binding.playerView.stopPlayback()
    }

    /** Releases the player view. */
    fun release() {
        binding.playerView.release()
    }
}
