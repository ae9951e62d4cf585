/*
 * Classifies a stream URL by provider and window length, then rewrites it to request another
 * window. The factory picks a subtype from the playback type and, for live-style types, from
 * markers in the URL path. Each subtype's urlForDuration then swaps its own window marker for the
 * target's by string replacement. An instance holds one URL and its window, and conversions return
 * new strings without changing it.
 */
package addon.ads

import com.sky.core.player.sdk.common.ovp.PlaybackType

import app.streaming.ContentDetails
import app.streaming.Provider

import io.ktor.http.Url

sealed class PlaybackUrl {
    /**
     * The window is fixed to the full event, and every conversion returns the URL unchanged.
     */
    data class EncodingCom(override val url: String) : PlaybackUrl() {
        override val windowDuration: ContentDetails = ContentDetails.FullEvent

        override fun urlForDuration(convertToDuration: ContentDetails): String = url
    }

    /**
     * Harmonic windows are encoded in the manifest name: master_2min, master_2hr, master_4hr, or
     * plain master for the full event.
     */
    data class Harmonic(
        override val url: String,
        override val windowDuration: ContentDetails,
    ) : PlaybackUrl() {
        /**
         * Swaps the current window's marker for the target's, while the same window or Unknown
         * returns the URL as is. For example, .../master_2hr.m3u8 with target FullEvent becomes
         * .../master.m3u8.
         */
        override fun urlForDuration(convertToDuration: ContentDetails): String =
            when (windowDuration) {
                ContentDetails.TwoHours ->
                    when (convertToDuration) {
                        ContentDetails.TwoMinutes -> url.replace("master_2hr", "master_2min")
                        ContentDetails.TwoHours -> url
                        ContentDetails.FourHours -> url.replace("master_2hr", "master_4hr")
                        ContentDetails.FullEvent -> url.replace("master_2hr", "master")
                        ContentDetails.Unknown -> url
                    }
                ContentDetails.FullEvent ->
                    when (convertToDuration) {
                        ContentDetails.TwoMinutes -> url.replace("master", "master_2min")
                        ContentDetails.TwoHours -> url.replace("master", "master_2hr")
                        ContentDetails.FourHours -> url.replace("master", "master_4hr")
                        ContentDetails.FullEvent -> url
                        ContentDetails.Unknown -> url
                    }
                ContentDetails.FourHours ->
                    when (convertToDuration) {
                        ContentDetails.TwoMinutes -> url.replace("master_4hr", "master_2min")
                        ContentDetails.TwoHours -> url.replace("master_4hr", "master_2hr")
                        ContentDetails.FourHours -> url
                        ContentDetails.FullEvent -> url.replace("master_4hr", "master")
                        ContentDetails.Unknown -> url
                    }
                ContentDetails.TwoMinutes ->
                    when (convertToDuration) {
                        ContentDetails.TwoMinutes -> url
                        ContentDetails.TwoHours -> url.replace("master_2min", "master_2hr")
                        ContentDetails.FourHours -> url.replace("master_2min", "master_4hr")
                        ContentDetails.FullEvent -> url.replace("master_2min", "master")
                        ContentDetails.Unknown -> url
                    }
                ContentDetails.Unknown -> url
            }
    }

    /**
     * Windows are the path segments /2m/, /2h/ and /event/. No four-hour segment is ever written:
     * a FourHours target keeps the URL, except from TwoMinutes, where it becomes /2h/.
     */
    data class IStreamPlanet(
        override val url: String,
        override val windowDuration: ContentDetails,
    ) : PlaybackUrl() {
        override fun urlForDuration(convertToDuration: ContentDetails): String =
            when (windowDuration) {
                ContentDetails.TwoHours ->
                    when (convertToDuration) {
                        ContentDetails.TwoMinutes -> url.replace("/2h/", "/2m/")
                        ContentDetails.TwoHours -> url
                        ContentDetails.FourHours -> url
                        ContentDetails.FullEvent -> url.replace("/2h/", "/event/")
                        ContentDetails.Unknown -> url
                    }
                ContentDetails.FullEvent ->
                    when (convertToDuration) {
                        ContentDetails.TwoMinutes -> url.replace("/event/", "/2m/")
                        ContentDetails.TwoHours -> url.replace("/event/", "/2h/")
                        ContentDetails.FourHours -> url
                        ContentDetails.FullEvent -> url
                        ContentDetails.Unknown -> url
                    }
                ContentDetails.FourHours ->
                    when (convertToDuration) {
                        // The factory never builds this subtype with FourHours, and here every
                        // target returns the URL unchanged.
                        ContentDetails.TwoMinutes -> url
                        ContentDetails.TwoHours -> url
                        ContentDetails.FourHours -> url
                        ContentDetails.FullEvent -> url
                        ContentDetails.Unknown -> url
                    }
                ContentDetails.TwoMinutes ->
                    when (convertToDuration) {
                        ContentDetails.TwoMinutes -> url
                        ContentDetails.TwoHours -> url.replace("/2m/", "/2h/")
                        ContentDetails.FourHours -> url.replace("/2m/", "/2h/")
                        ContentDetails.FullEvent -> url.replace("/2m/", "/event/")
                        ContentDetails.Unknown -> url
                    }
                ContentDetails.Unknown -> url
            }
    }

    /**
     * Holds URLs whose provider was not recognised; the window is Unknown and conversions return
     * the URL unchanged.
     */
    data class Unknown(override val url: String) : PlaybackUrl() {
        override val windowDuration: ContentDetails = ContentDetails.Unknown

        override fun urlForDuration(convertToDuration: ContentDetails) = url
    }

    abstract val url: String
    abstract val windowDuration: ContentDetails

    abstract fun urlForDuration(convertToDuration: ContentDetails): String

    /**
     * The when is exhaustive over the sealed subtypes, so a new subtype needs a branch here.
     */
    val provider: Provider
        get() =
            when (this) {
                is Harmonic -> Provider.Harmonic
                is IStreamPlanet -> Provider.IStreamPlanet
                is EncodingCom -> Provider.EncodingCom
                is Unknown -> Provider.Unknown
            }

    companion object Factory {
        @Suppress("MagicNumber")
        fun create(
            url: String,
            playbackType: PlaybackType,
        ): PlaybackUrl =
            when (playbackType) {
                // For live-style types the path is checked in a fixed order and the first match
                // wins, so a path with both /2m/ and -4s becomes IStreamPlanet.
                PlaybackType.SingleLiveEvent,
                PlaybackType.FullEventReplay,
                PlaybackType.Linear,
                -> {
                    // Only the encoded path is tested, so markers in the host or query string do
                    // not select a subtype.
                    val path = Url(url).encodedPath
                    if (path.contains("/2m/")) {
                        IStreamPlanet(url, ContentDetails.TwoMinutes)
                    } else if (path.contains("/2h/")) {
                        IStreamPlanet(url, ContentDetails.TwoHours)
                    } else if (path.contains("/event/")) {
                        IStreamPlanet(url, ContentDetails.FullEvent)
                    } else if (path.contains("-4s-v2")) {
                        // -4s-v2 must be tested before -4s, because every -4s-v2 path also
                        // contains -4s.
                        fromPath(path, url)
                    } else if (path.contains("-4s")) {
                        Harmonic(
                            url.replace("-4s", "-4s-v2").replace("master", "master_2min"),
                            ContentDetails.TwoMinutes,
                        )
                    } else {
                        // Live URLs with no recognised marker fall back to Unknown, which never
                        // rewrites.
                        Unknown(url)
                    }
                }

                // On-demand style types skip path inspection and always map to EncodingCom,
                // whatever the URL.
                PlaybackType.Clip,
                PlaybackType.VOD,
                PlaybackType.Download,
                PlaybackType.Preview,
                PlaybackType.VerticalClip,
                ->
                    EncodingCom(url)
            }

        /**
         * Reads the Harmonic window from the manifest name. The specific markers are tested before
         * plain master, since each of them also contains master.
         */
        private fun fromPath(
            path: String,
            url: String,
        ): PlaybackUrl =
            when {
                path.contains("master_2min") -> Harmonic(url, ContentDetails.TwoMinutes)
                path.contains("master_2hr") -> Harmonic(url, ContentDetails.TwoHours)
                path.contains("master_4hr") -> Harmonic(url, ContentDetails.FourHours)
                // Plain master means the full event, and a path with no master marker becomes
                // Unknown.
                path.contains("master") -> Harmonic(url, ContentDetails.FullEvent)
                else -> Unknown(url)
            }
    }
}
