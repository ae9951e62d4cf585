package quality

/**
 * Chooses the video quality adaptive track selection may pick; an optional player setting
 * (PlayerSettings.videoQualitySelector). The served Media3's adaptive selection takes none.
 */
interface VideoQualitySelector
