/*
 * Connects ProgressState snapshots to a seek bar: update pushes progress, max, buffer window and
 * touch blocking into the bar, and the bar's callbacks are forwarded to an optional outer listener
 * while the progress text is kept current.
 */
package quavitia

import android.annotation.SuppressLint
import android.widget.SeekBar
import android.widget.SeekBar.OnSeekBarChangeListener
import com.dortano.player.ui.quavitia.QuaviTiaWithAds
import com.dortano.player.ui.textprogressduration.TextProgressDurationView

@SuppressLint("ClickableViewAccessibility")
public class QuaviTiaProgressListener(
  private val quaviTia: QuaviTiaWithAds,
  private val textProgressDurationView: TextProgressDurationView,
  private val onSeekBarChangeListener: OnSeekBarChangeListener?,
  private val shouldShowRemainingRuntime: Boolean,
) : OnSeekBarChangeListener {
  /**
   * Registration happens at construction and replaces any seek-bar listener already set on
   * quaviTia, so the outer listener only receives events through the forwarding below.
   */
  init {
    quaviTia.setOnSeekBarChangeListener(this)
  }

  // An unbounded max (Int.MAX_VALUE) is reported as 0
  private fun receiver(value: Int): Long = when (value) {
    // For example, a max of 90000 becomes 90000L, while Int.MAX_VALUE becomes null and then 0L
    // through the elvis.
    Int.MAX_VALUE -> null
    else -> value.toLong()
  } ?: 0L

  public fun setEnabled(enabled: Boolean) {
    quaviTia.isEnabled = enabled
  }

  public fun update(state: ProgressState?) {
    // This reads isEnabled, so setEnabled must be called before update for the thumb to reflect
    // it.
    quaviTia.hasThumb = onSeekBarChangeListener != null && state != null && quaviTia.isEnabled
    if (state == null) {
      // A listener that consumes every touch stops the user from seeking while there is no state.
      quaviTia.setOnTouchListener { _, _ -> true }
      return
    }
    // Clearing the blocking listener lets touches reach the seek bar again.
    quaviTia.setOnTouchListener(null)
    val bufferWindowState = state.bufferWindowState
    // Without PVR, or before the buffer arrives, the previously set window is left as it was.
    if (bufferWindowState.isPvrEnabled && bufferWindowState.bufferReceived) {
      val bufferWindowStart = bufferWindowState.bufferWindowStart
      val bufferWindowEnd = bufferWindowState.bufferWindowEnd
      quaviTia.setBufferWindow(Pair(bufferWindowStart, bufferWindowEnd))
    }

    // Skipped while the bar is pressed, so a drag is not overwritten; a PVR stream also waits
    // until its buffer arrives, unless it is on the pre-show slate.
    if (!quaviTia.isPressed && (!bufferWindowState.isPvrEnabled || bufferWindowState.bufferReceived || bufferWindowState.isPreShowSlate)) {
      quaviTia.progress = state.currentTimeInMillis?.toInt() ?: DEFAULT_VALUE
      // An unknown duration sets the max to Int.MAX_VALUE, which receiver later reports to the
      // text as 0.
      quaviTia.max = when (val duration = state.durationInMillis) {
        null -> Int.MAX_VALUE
        else -> duration.toInt()
      }
    }
    // The duration text is hidden only while the pre-show slate is showing.
    textProgressDurationView.setDurationVisible(!bufferWindowState.isPreShowSlate)
  }

  override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
    onSeekBarChangeListener?.onProgressChanged(seekBar, progress, fromUser)

    // For example, progress 30000 with max Int.MAX_VALUE produces updateProgressText(30000, 0,
    // flag).
    textProgressDurationView.updateProgressText(progress.toLong(), receiver(seekBar.max), shouldShowRemainingRuntime)
  }

  /**
   * Each touch callback is only forwarded, and it does nothing when no outer listener was given.
   */
  override fun onStartTrackingTouch(seekBar: SeekBar?) {
    onSeekBarChangeListener?.onStartTrackingTouch(seekBar)
  }

  override fun onStopTrackingTouch(seekBar: SeekBar?) {
    onSeekBarChangeListener?.onStopTrackingTouch(seekBar)
  }

  private companion object {
    /**
     * Used as the progress whenever the current time is unknown.
     */
    private const val DEFAULT_VALUE: Int = 0
  }
}
