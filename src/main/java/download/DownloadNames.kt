package download

// The download state types of the SDK and Media3's download helper, under the package name the
// offline database and licence code import them by.
typealias DownloadState = com.sky.core.player.sdk.common.downloads.DownloadState
typealias OvpDownloadState = com.sky.core.player.sdk.common.downloads.OvpDownloadState
typealias DownloadHelper = androidx.media3.exoplayer.offline.DownloadHelper
