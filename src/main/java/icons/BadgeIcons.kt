package icons

import androidx.annotation.DrawableRes

/**
 * The PDP badges' drawn icons (pdp.metadata.PdpBadges): subtitles and audio description. In no
 * file: written from the badges' calls.
 */
object BadgeIcons {
    @DrawableRes
    val subtitled: Int = resources.R.drawable.ic_badge_subtitled

    @DrawableRes
    val audioDescribed: Int = resources.R.drawable.ic_badge_audio_described
}
