package exo.wrapper

import android.content.Context
import android.view.ViewGroup
import androidx.media3.ui.SubtitleView
import androidx.media3.common.Player
import androidx.media3.common.text.CueGroup
import androidx.media3.ui.CaptionStyleCompat

/**
 * Adds a [SubtitleView] to the given view group and passes the cues it receives as a
 * player listener on to that view.
 */
internal class SubtitleViewHolder(
    context: Context,
    viewGroup: ViewGroup
) : Player.Listener {
    private val subtitleView: SubtitleView =
        SubtitleView(context).also {
            // The view is attached to the group as soon as the holder is built, so the subtitle
            // view exists before any cues arrive.
            viewGroup.addView(it)
            it.setUserDefaultStyle()
            it.setUserDefaultTextSize()
        }

    /**
     * Clear cues
     */
    internal fun clearCues() {
        // An empty list removes any cues currently shown.
        subtitleView.setCues(listOf())
    }

    /**
     * Update subtitle style
     */
    internal fun setStyle(style: CaptionStyleCompat) = subtitleView.setStyle(style)

    /**
     * Sets whether the embedded styles and font sizes of the subtitles are applied.
     *
     * @param applyEmbeddedSubtitleStyle Whether the subtitle uses embedded style or not
     */
    internal fun setEmbeddedStyleEnabled(applyEmbeddedSubtitleStyle: Boolean) {
        // One flag controls both embedded styles and embedded font sizes, so they are always
        // turned on or off together.
        subtitleView.setApplyEmbeddedStyles(applyEmbeddedSubtitleStyle)
        subtitleView.setApplyEmbeddedFontSizes(applyEmbeddedSubtitleStyle)
    }

    /**
     * Set subtitle text size.
     *
     * @param unit The desired text unit, to be one of [TypedValue#COMPLEX_UNIT_PX],
     * [TypedValue#COMPLEX_UNIT_DIP], [TypedValue#COMPLEX_UNIT_SP] or [TypedValue#COMPLEX_UNIT_PT].
     * @param size The desired size in the given units.
     */
    internal fun setTextSize(unit: Int, size: Float) {
        subtitleView.setFixedTextSize(unit, size)
    }

    /**
     * Set subtitle bottom padding
     *
     * @param offset The bottom padding of the subtitle view in pixels.
     */
    internal fun setBottomPadding(offset: Int) {
        // This replaces all padding, setting start, top and end to 0 and only the bottom to the
        // given offset.
        subtitleView.setPaddingRelative(0, 0, 0, offset)
    }

    override fun onCues(cueGroup: CueGroup) {
        // Each new cue group replaces what is shown, and an empty group clears the view.
        subtitleView.setCues(cueGroup.cues)
    }
}
