/*
 * Debug view base that shows one media track's id, codec, secure flag and bitrate as four text
 * entries. Subclasses pick the track type through trackType, and player callbacks for any other
 * type are ignored. Each accepted callback rewrites the matching entries and then calls
 * layoutEntries so the view shows the new text.
 */
package com.sky.core.player.sdk.debug.view

import android.content.Context
import android.util.AttributeSet

abstract class TrackInfoView : InfoView {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(
        context, attrs, defStyleAttr, 0
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context, attrs, defStyleAttr, defStyleRes
    ) {
        isSaveEnabled = true
    }

    abstract val trackType: Int
    abstract val trackEntryCount: Int

    override val entryCount: Int
        get() = trackEntryCount

    private fun setId(id: String?) {
        // Slots 0 to 3 hold id, codec, secure and bitrate, and a null value shows as a dash.
        entries[0] = "Id: " + (id ?: "-")
    }

    private fun setCodec(codec: String?) {
        entries[1] = "Codec: " + (codec ?: "-")
    }

    private fun setSecure(secure: String) {
        entries[2] = "Secure: $secure"
    }

    private fun setBitrate(bitrate: String) {
        entries[3] = "Bitrate: $bitrate"
    }

    /**
     * Puts a dash in all four fields.
     */
    override fun resetEntries() {
        setId("-")
        setCodec("-")
        setSecure("-")
        setBitrate("-")
    }

    override fun onTrackAvailable(
        type: Int, id: String, codec: String, secure: Boolean, properties: Map<String, Any>
    ) {
        if (type == trackType) {
            updateTrack(id, codec, secure)
            layoutEntries()
        }
    }

    override fun onBitrateChanged(bitrate: Int, type: Int) {
        if (type == trackType) {
            // The bitrate is shown as the plain number with no unit, so 3000000 becomes "Bitrate:
            // 3000000".
            runUpdate { updateBitrate(bitrate) }
        }
    }

    /**
     * Runs the change first so that layoutEntries sees the new text.
     */
    protected fun runUpdate(update: () -> Unit) {
        update()
        layoutEntries()
    }

    private fun updateTrack(id: String?, codec: String?, secure: Boolean) {
        // apply actual changes to view
        setId(id)
        setCodec(codec)
        setSecure(if (secure) "YES" else "NO")
    }

    private fun updateBitrate(bitrate: Int) {
        setBitrate(bitrate.toString())
    }

    companion object
}
