package app.velletix.header

/**
 * State for the [VelletixHeaderView]
 *
 * @property[logoUrl] URL for the Velletix logo.
 * @property[isMuted] should the content be muted
 * @property[isMediaTracksMenuVisible] are we showing the media tracks selection.
 * @property[sponsorAltText] Alternative text for accessibility
 * @property[sponsorLogoUrl] The URL for the sponsor logo
 * @property[selectedAudioLabel] The selected audio track. Null if no audio tracks are available
 * @property[selectedSubtitleLabel] The selected subtitle track. Null if no subtitle tracks are available
 *
 */
internal data class HeaderState(
    val logoUrl: String? = null,
    val isMuted: Boolean = false,
    val isMediaTracksMenuVisible: Boolean = false,
    val sponsorLogoUrl: String? = null,
    val sponsorAltText: String? = null,
    val selectedAudioLabel: String? = null,
    val selectedSubtitleLabel: String? = null,
)
