/*
 * Adds a channel-count line to the AUDIO section of the debug panel, alongside the entries from
 * its track-info parent. When an available track reports track type 1, its audio_channels property
 * is written to entry 4, and then the parent handles the same event. A reset puts a dash back in
 * that entry and lays the text out again.
 */
package com.sky.core.player.sdk.debug.view

import android.content.Context
import android.util.AttributeSet
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal class AudioInfoView : TrackInfoView {
    override val trackEntryCount: Int = 6
    override val title: String = "AUDIO"

    // track type 1 is audio
    override val trackType: Int
        get() = 1

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    private fun showChannels(value: String) {
        entries[4] = "Channels: $value"
    }

    override fun onTrackAvailable(trackType: Int, id: String, codec: String, drm: Boolean, properties: Map<String, Any>) {
        if (trackType == 1) {
            // A missing audio_channels key shows "-". Any other value is shown through its
            // toString, so 2 gives "Channels: 2".
            showChannels((properties["audio_channels"] ?: "-").toString())
        }
        super.onTrackAvailable(trackType, id, codec, drm, properties)
    }

    override fun resetEntries() {
        super.resetEntries()
        showChannels("-")
        layoutEntries()
    }
}
