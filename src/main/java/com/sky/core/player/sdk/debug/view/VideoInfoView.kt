/*
 * Adds playback lines to the VIDEO section, after the entries from its track-info parent. The
 * lines sit at fixed entries 4 to 11: resolution with aspect ratio, frame rate, dropped frames,
 * duration, speed, live edge delta, and the min and max caps. Size, frame-rate, duration and
 * dropped-frame callbacks go through runUpdate, using companion helpers that write back into the
 * view. The other callbacks write entries directly. In this class only resetEntries calls
 * layoutEntries.
 */
package com.sky.core.player.sdk.debug.view

import android.content.Context
import android.util.AttributeSet
import com.newrelic.agent.android.instrumentation.Instrumented
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.milliseconds

@Instrumented
internal class VideoInfoView : TrackInfoView {
    override val trackEntryCount: Int = 12
    override val title: String = "VIDEO"

    // track type 0 is video
    override val trackType: Int
        get() = 0

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Running total. Each dropped-frames report is added to it instead of replacing it, so reports
     * of 3 then 2 show 5.
     */
    private var droppedFrames = 0

    private companion object {
        private fun formatDuration(duration: Long, view: VideoInfoView) {
            // The value is taken as milliseconds. 3725000 ms is over an hour and shows 01:02:05,
            // while 65000 ms shows 01:05.
            val duration = duration.milliseconds

            val friendlyDuration = duration.toComponents { hours, minutes, seconds, _ ->
                if (duration >= 1.hours) {
                    String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds)
                } else {
                    String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds)
                }
            }

            view.showDuration(friendlyDuration)
        }

        private fun addDroppedFrames(view: VideoInfoView, frames: Int) {
            view.droppedFrames += frames
            view.showDroppedFrames("${view.droppedFrames}")
        }

        private fun showFrameRateFromFloat(view: VideoInfoView, frameRate: Float) {
            // Uses the default locale, so the decimal separator follows the device, giving 29.97
            // or 29,97.
            val safeFrameRate = String.format("%.2f", frameRate)
            view.showFrameRate(safeFrameRate)
        }

        private fun showAspectRatioResolution(view: VideoInfoView, width: Int, height: Int, aspectRatio: Float) {
            // One decimal place, so 1920, 1080 and 1.7777 give "1920x1080 (1.8)".
            val safeAspectRatio = String.format("%.1f", aspectRatio)
            val resolution = "$width" + "x" + "$height"
            view.showResolution("$resolution ($safeAspectRatio)")
        }
    }

    /**
     * With both values positive the result is "1280x720". With only a positive height it is
     * "height ≤ 720". Otherwise it is null, and callers leave the entry as it was.
     */
    private fun formatSize(width: Int?, height: Int): String? = when {
        width != null && width > 0 && height > 0 -> "${width}x$height"
        height > 0 -> "height \u2264 $height"
        else -> null
    }

    private fun formatBitrate(bitrate: Int): String {
        // UK symbols with "_" grouping in threes make the output the same on every locale, so
        // 5000000 becomes "5_000_000".
        val otherSymbols = DecimalFormatSymbols(Locale.UK)
        otherSymbols.groupingSeparator = ('_')
        val formatter = DecimalFormat("#,###", otherSymbols)
        formatter.groupingSize = 3
        formatter.isGroupingUsed = true

        return formatter.format(bitrate)
    }

    private fun showResolution(resolution: String) {
        entries[4] = "Resolution: $resolution"
    }

    private fun showFrameRate(frameRate: String) {
        entries[5] = "Frame Rate: $frameRate"
    }

    /**
     * Update the displayed number of frames dropped since rendering started.
     */
    private fun showDroppedFrames(frames: String) {
        entries[6] = "Frames Dropped: $frames"
    }

    private fun showDuration(duration: String) {
        entries[7] = "Duration: $duration"
    }

    private fun showPlaybackSpeed(speed: String) {
        entries[8] = "Playback speed: $speed"
    }

    private fun showLiveEdgeDelta(deltaMs: String) {

        entries[9] = "Live edge delta: ${deltaMs}ms"
    }

    private fun showMaxCap(availableBitrateBps: Int?, bitrateBps: Int?) {
        // Both bitrates are needed. Given 3000000 and 8000000, the line reads "Max Cap: 3_000_000
        // of 8_000_000 bps".
        if (availableBitrateBps == null || bitrateBps == null) {
            entries[11] = "Max Cap: None"
            return
        }
        entries[11] = "Max Cap: ${formatBitrate(availableBitrateBps)} of ${formatBitrate(bitrateBps)} bps"
    }

    /**
     * Shares entry 11 with showMaxCap, so the most recent cap callback wins. Min caps share entry
     * 10 in the same way.
     */
    private fun showMaxCapResolution(widthPx: Int?, heightPx: Int) {
        formatSize(widthPx, heightPx)?.let {
            entries[11] = "Max Cap: $it"
        }
    }

    private fun showMinCap(bitrateBps: String) {
        entries[10] = "Min Cap: $bitrateBps bps"
    }

    private fun showMinCapResolution(widthPx: Int?, heightPx: Int) {
        formatSize(widthPx, heightPx)?.let {
            entries[10] = "Min Cap: $it"
        }
    }

    override fun onVideoSizeChanged(width: Int, height: Int, aspectRatio: Float) {
        runUpdate { showAspectRatioResolution(this, width, height, aspectRatio) }
    }

    override fun onFrameRateChanged(fps: Float) {
        runUpdate { showFrameRateFromFloat(this, fps) }
    }

    override fun onDurationChanged(duration: Long) {
        runUpdate { formatDuration(duration, this) }
    }

    override fun onDroppedFramesChanged(frames: Int) {
        runUpdate { addDroppedFrames(this, frames) }
    }

    override fun onMinBitrateCapChanged(bitrateBps: Int?) {
        // A null cap shows as "Min Cap: - bps", because showMinCap adds the suffix itself.
        showMinCap(bitrateBps?.let { formatBitrate(it) } ?: "-")
    }

    override fun onSpeedChanged(speed: Float) {
        showPlaybackSpeed("${speed}x")
    }

    override fun onTimeDeltaChanged(deltaMs: Long) {
        showLiveEdgeDelta("$deltaMs")
    }

    override fun onMinResolutionCapChanged(widthPx: Int?, heightPx: Int) {
        showMinCapResolution(widthPx, heightPx)
    }

    override fun resetEntries() {
        // This override sets only entries 4 to 7 and zeroes the dropped-frame total.
        super.resetEntries()
        showResolution("-")
        showFrameRate("-")
        // Zeroes the droppedFrames total and shows the count as "0".
        droppedFrames = 0
        showDroppedFrames("0")
        showDuration("-")

        // Needed because the show helpers above do not lay out on their own.
        layoutEntries()
    }


    override fun onMaxResolutionCapChanged(widthPx: Int?, heightPx: Int) {
        showMaxCapResolution(widthPx, heightPx)
    }

    override fun onMaxBitrateCapChanged(availableBitrateBps: Int?, bitrateBps: Int?) {
        showMaxCap(availableBitrateBps, bitrateBps)
    }
}
