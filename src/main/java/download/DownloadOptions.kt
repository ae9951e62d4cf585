package download

import app.playback.quality.PlaybackConstraint
import app.player3.OvpSessionData
import app.playout.InitiateDownloadResponse
import com.sky.core.player.sdk.common.PlaybackFlag

/**
 * A set of options that are used to initialise a download
 *
 * @param contentId The contentId of the requested item.
 * @param trackSelector The implementation of [TrackSelector] used to determine the set of playable [Track] objects to be downloaded for the requested content
 * @param minimumFreeDiskSpaceToTryDownloadInBytes The minimum free disk space in bytes needed to try a download
 * @param metaData Any additional metaData for the download
 * @param drmSecurityLevelMode The desired security level for DRM playback. See [PlaybackFlag]
 * @param usesManifestManipulator If true, assume that the manifest has already been processed by a manifest manipulator.
 * @param audioLanguages The set of desired audio lanaguages to download. Default is empty.
 * @param enableAudioTrackFiltering Enable filtering of audio tracks by language, codec and any other value provided.
 * @param minQuality The minimum quality [PlaybackConstraint] for the download, validated on creation.
 * @param ovpSessionData Optional OVP session data for the download.
 *
 * @property onOvpResponse A callback to handle any special handling of ovp related meta data
 */
data class DownloadOptions(
    internal val contentId: String,
    internal val trackSelector: TrackSelector = DefaultTrackSelector(),
    internal val minimumFreeDiskSpaceToTryDownloadInBytes: Long = 200_000_000L,
    internal val metaData: HashMap<String, String>? = null,
    internal val drmSecurityLevelMode: PlaybackFlag = PlaybackFlag.INTERNAL_ALLOWLIST,
    internal var usesManifestManipulator: Boolean = false,
    internal val audioLanguages: Set<String> = emptySet(),
    internal val enableAudioTrackFiltering: Boolean = true,
    internal val minQuality: PlaybackConstraint? = PlaybackConstraint.defaultConstraint(),
    internal val ovpSessionData: OvpSessionData? = null,
    internal val onOvpResponse: (InitiateDownloadResponse) -> HashMap<String, String>? = { null }
) {
    // Validation runs at construction, so an invalid minQuality fails when the options are
    // created; a null minQuality skips it.
    init {
        if (minQuality != null) {
            // The label passed here identifies the field in any validation failure.
            PlaybackConstraint.validate(minQuality, "DownloadOptions.minQuality")
        }
    }
}
