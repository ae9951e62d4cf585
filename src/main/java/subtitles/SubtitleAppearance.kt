package subtitles

import android.graphics.Color
import android.graphics.Typeface

/**
 * How subtitles look when the player draws them. Colours are Android colour ints; a null
 * foreground or background leaves the player's (or the system captioning style's) own colour.
 *
 * @param mode whether the app's style is applied as given ([SubtitleAppearanceMode.STATIC]) or only
 * fills what the system captioning style leaves open ([SubtitleAppearanceMode.DYNAMIC])
 * @param textHeight the text size, or null for the player's default
 * @param rightToLeftDirection whether the text runs right to left, or null to let the player decide
 */
data class SubtitleAppearance(
    val mode: SubtitleAppearanceMode? = null,
    val foregroundColor: Int? = null,
    val backgroundColor: Int? = null,
    val windowColor: Int = Color.TRANSPARENT,
    val edgeType: Int = 0,
    val edgeColor: Int = Color.TRANSPARENT,
    val typeface: Typeface? = null,
    val textHeight: Float? = null,
    val rightToLeftDirection: Boolean? = null,
) {
    val size: Float? get() = textHeight
}

typealias SelectionSource = SubtitleAppearance
