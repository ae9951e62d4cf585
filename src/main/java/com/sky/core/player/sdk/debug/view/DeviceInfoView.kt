/*
 * Shows a DEVICE section with four fixed lines, in this order: screen size and density, video
 * surface size, DRM provider and level, and HDCP levels. Each listener callback writes its slot by
 * index and lays the text out again. The screen line is read fresh from the display on reset and
 * after a state restore.
 */
package com.sky.core.player.sdk.debug.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.util.getDefaultDisplay

@Instrumented
internal class DeviceInfoView : InfoView {

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    private companion object {
        private const val INDEX_SCREEN = 0
        private const val INDEX_SURFACE = 1
        private const val INDEX_DRM = 2
        private const val INDEX_HDCP = 3
    }

    override val title = "DEVICE"
    override val entryCount = 4

    override fun resetEntries() {
        showScreenInfo()
        showSurface("-")
        showDrmStatus(false)
    }

    override fun onVideoResolutionChanged(width: Int, height: Int) {
        showSurface("${width}x$height")
    }

    override fun onDrmInfoChanged(provider: String, drmLevel: String, currentHdcpLevel: String, maxHdcpLevel: String) {
        entries[INDEX_DRM] = "$provider ($drmLevel)"
        entries[INDEX_HDCP] = "$maxHdcpLevel ($currentHdcpLevel)"
        layoutEntries()
    }

    /**
     * Runs after restoreState, so the screen line shows the current display instead of the saved
     * text.
     */
    override fun onEntriesUpdated() {
        showScreenInfo()
    }

    private fun showScreenInfo() {
        // The cast needs an Activity context, or it throws ClassCastException. getRealMetrics
        // gives the full display size, for example "Screen: 1920x1080 (420dpi)".
        val metrics = DisplayMetrics().apply { (context as Activity).getDefaultDisplay().getRealMetrics(this) }
        val width = metrics.widthPixels
        val height = metrics.heightPixels
        val dpi = metrics.densityDpi
        entries[INDEX_SCREEN] = "Screen: ${width}x${height} (${dpi}dpi)"
    }

    private fun showSurface(size: String) {
        entries[INDEX_SURFACE] = "Surface: $size"
        layoutEntries()
    }

    /**
     * Picks placeholder text only. true gives "DRM Unknown" and "HDCP Unknown", and false gives
     * "No DRM" and "No HDCP". resetEntries passes false.
     */
    fun showDrmStatus(secure: Boolean) {
        if (secure) {
            entries[INDEX_DRM] = "DRM Unknown"
            entries[INDEX_HDCP] = "HDCP Unknown"
        } else {
            entries[INDEX_DRM] = "No DRM"
            entries[INDEX_HDCP] = "No HDCP"
        }
        layoutEntries()
    }
}
