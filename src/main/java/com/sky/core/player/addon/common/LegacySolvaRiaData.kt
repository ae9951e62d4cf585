/*
 * Classifies a live stream URL by streaming provider and rewind window, and rewrites it to point
 * at another window. fromURL picks a subtype: for live playback types the URL path is searched for
 * iStreamPlanet segments, then Harmonic v2 and v1 markers, while every other playback type becomes
 * EncodingCom without parsing. Each subtype keeps the URL and its detected window. convertTo swaps
 * the window marker with String.replace, and toStreamingProvider maps the subtype to a
 * StreamingProvider. Unknown and EncodingCom return the URL unchanged from convertTo.
 */
package com.sky.core.player.addon.common

import com.sky.core.player.sdk.shared.model.StreamingProvider
import com.sky.core.player.sdk.shared.model.WindowDuration
import com.sky.core.player.sdk.common.ovp.PlaybackType
import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

/**
 * Splits a stream URL coming from a playout service into streaming provider and window duration,
 * based on the playback type and on the path of the URL.
 */
internal sealed class LegacySolvaRiaData {
    abstract val url: String
    abstract val windowDuration: WindowDuration
    /**
     * Returns the URL rewritten for the requested window, or the URL itself when no marker swap
     * applies; every branch ends in either the URL or a String.replace on it.
     */
    abstract fun convertTo(convertToDuration: WindowDuration): String

    /**
     * Fallback for live URLs with no recognised marker; its window is always Unknown and
     * conversion returns the URL as is.
     */
    data class Unknown(
        override val url: String
    ) : LegacySolvaRiaData() {
        override val windowDuration: WindowDuration = WindowDuration.Unknown

        override fun convertTo(convertToDuration: WindowDuration): String {
            return url
        }
    }

    /**
     * The window is carried by a path segment, /2m/, /2h/ or /event/; there is no four-hour
     * segment, so FourHours requests map to the two-hour one.
     */
    data class IStreamPlanet(
        override val url: String,
        override val windowDuration: WindowDuration
    ) : LegacySolvaRiaData() {
        override fun convertTo(convertToDuration: WindowDuration): String {
            return when (windowDuration) {
                WindowDuration.TwoMinutes -> {
                    when (convertToDuration) {
                        WindowDuration.TwoMinutes,
                        WindowDuration.Unknown -> {
                            url
                        }

                        WindowDuration.TwoHours,
                        WindowDuration.FourHours -> {
                            // Example: a URL containing /2m/ asked for FourHours becomes the same
                            // URL with /2h/, which fromURL would classify as TwoHours.
                            url.replace(I_STREAM_PLANET_2M, I_STREAM_PLANET_2H)
                        }

                        WindowDuration.FullEvent -> {
                            url.replace(I_STREAM_PLANET_2M, I_STREAM_PLANET_FULL_EVENT)
                        }
                    }
                }

                WindowDuration.TwoHours -> {
                    when (convertToDuration) {
                        WindowDuration.TwoMinutes -> {
                            url.replace(I_STREAM_PLANET_2H, I_STREAM_PLANET_2M)
                        }

                        WindowDuration.FullEvent -> {
                            url.replace(I_STREAM_PLANET_2H, I_STREAM_PLANET_FULL_EVENT)
                        }

                        WindowDuration.TwoHours,
                        WindowDuration.FourHours,
                        WindowDuration.Unknown -> {
                            url
                        }
                    }
                }

                // fromURL never builds this provider with FourHours, and Unknown has no marker to
                // swap, so both return the URL unchanged.
                WindowDuration.FourHours,
                WindowDuration.Unknown -> {
                    url
                }

                WindowDuration.FullEvent -> {
                    when (convertToDuration) {
                        WindowDuration.TwoMinutes -> {
                            url.replace(I_STREAM_PLANET_FULL_EVENT, I_STREAM_PLANET_2M)
                        }

                        WindowDuration.TwoHours,
                        WindowDuration.FourHours -> {
                            url.replace(I_STREAM_PLANET_FULL_EVENT, I_STREAM_PLANET_2H)
                        }

                        WindowDuration.Unknown,
                        WindowDuration.FullEvent -> {
                            url
                        }
                    }
                }
            }
        }
    }

    /**
     * The window is carried by a playlist marker: master_2min, master_2hr, master_4hr, or bare
     * master for the full event.
     */
    data class Harmonic(
        override val url: String,
        override val windowDuration: WindowDuration
    ) : LegacySolvaRiaData() {
        override fun convertTo(convertToDuration: WindowDuration): String {
            // Each branch replaces every occurrence of the source marker anywhere in the URL
            // string, not only in the path that fromURL inspected.
            return when (windowDuration) {
                WindowDuration.TwoMinutes -> {
                    when (convertToDuration) {
                        // 2-minute rewind to 2-hour rewind
                        WindowDuration.TwoHours -> {
                            url.replace(HARMONIC_V2_2M, HARMONIC_V2_2H)
                        }

                        // 2-minute rewind to 4-hour rewind
                        WindowDuration.FourHours -> {
                            url.replace(HARMONIC_V2_2M, HARMONIC_V2_4H)
                        }

                        WindowDuration.FullEvent -> {
                            // Example: .../master_2min.m3u8 becomes .../master.m3u8 for the full
                            // event.
                            url.replace(HARMONIC_V2_2M, HARMONIC_V2_ENCODER_START)
                        }

                        WindowDuration.TwoMinutes,
                        WindowDuration.Unknown -> {
                            url
                        }
                    }
                }

                WindowDuration.TwoHours -> {
                    when (convertToDuration) {
                        WindowDuration.TwoMinutes -> {
                            url.replace(HARMONIC_V2_2H, HARMONIC_V2_2M)
                        }

                        WindowDuration.TwoHours,
                        WindowDuration.Unknown -> {
                            url
                        }

                        WindowDuration.FourHours -> {
                            url.replace(HARMONIC_V2_2H, HARMONIC_V2_4H)
                        }

                        WindowDuration.FullEvent -> {
                            url.replace(HARMONIC_V2_2H, HARMONIC_V2_ENCODER_START)
                        }
                    }
                }

                // Bare master is a prefix of the other markers, so replacing it turns
                // .../master.m3u8 into .../master_4hr.m3u8 for FourHours.
                WindowDuration.FullEvent -> {
                    when (convertToDuration) {
                        WindowDuration.FourHours -> {
                            url.replace(HARMONIC_V2_ENCODER_START, HARMONIC_V2_4H)
                        }

                        WindowDuration.TwoHours -> {
                            url.replace(HARMONIC_V2_ENCODER_START, HARMONIC_V2_2H)
                        }

                        WindowDuration.TwoMinutes -> {
                            url.replace(HARMONIC_V2_ENCODER_START, HARMONIC_V2_2M)
                        }

                        WindowDuration.FullEvent,
                        WindowDuration.Unknown -> {
                            url
                        }
                    }
                }

                WindowDuration.FourHours -> {
                    when (convertToDuration) {
                        WindowDuration.FullEvent -> {
                            url.replace(HARMONIC_V2_4H, HARMONIC_V2_ENCODER_START)
                        }

                        WindowDuration.TwoHours -> {
                            url.replace(HARMONIC_V2_4H, HARMONIC_V2_2H)
                        }

                        WindowDuration.TwoMinutes -> {
                            url.replace(HARMONIC_V2_4H, HARMONIC_V2_2M)
                        }

                        WindowDuration.FourHours,
                        WindowDuration.Unknown -> {
                            url
                        }
                    }
                }

                // An Unknown window has no marker to replace, so the URL is kept.
                WindowDuration.Unknown -> {
                    url
                }
            }
        }
    }

    /**
     * Used for every non-live playback type; its window is always FullEvent and convertTo never
     * changes the URL.
     */
    data class EncodingCom(
        override val url: String
    ) : LegacySolvaRiaData() {
        override val windowDuration: WindowDuration = WindowDuration.FullEvent

        override fun convertTo(convertToDuration: WindowDuration): String {
            return url
        }
    }

    /**
     * Maps each subtype one to one; the sealed hierarchy makes the when exhaustive without an
     * else.
     */
    fun toStreamingProvider(): StreamingProvider {
        return when (this) {
            is EncodingCom -> StreamingProvider.EncodingCom
            is Harmonic -> StreamingProvider.Harmonic
            is IStreamPlanet -> StreamingProvider.IStreamPlanet
            is Unknown -> StreamingProvider.Unknown
        }
    }

    companion object {
        /**
         * HARMONIC_V2 contains HARMONIC_V1 as a prefix, and bare master is part of each master_
         * marker, so fromURL and harmonicv2FromUrl test the longer strings first.
         */
        private const val HARMONIC_V1 = "-4s"
        private const val HARMONIC_V2 = "-4s-v2"
        private const val HARMONIC_V2_2M = "master_2min"
        private const val HARMONIC_V2_2H = "master_2hr"
        private const val HARMONIC_V2_ENCODER_START = "master"
        private const val HARMONIC_V2_4H = "master_4hr"
        /**
         * The iStreamPlanet markers include both slashes, so they only match a whole path segment.
         */
        private const val I_STREAM_PLANET_2H = "/2h/"
        private const val I_STREAM_PLANET_2M = "/2m/"
        private const val I_STREAM_PLANET_FULL_EVENT = "/event/"

        /**
         * Linear, single live event and full event replay URLs are parsed. A path with several
         * markers takes the first check in order, so /2m/ wins over /2h/ and /event/.
         */
        fun fromURL(
            url: String,
            playbackType: PlaybackType
        ): LegacySolvaRiaData {
            return when (playbackType) {
                PlaybackType.FullEventReplay,
                PlaybackType.SingleLiveEvent,
                PlaybackType.Linear -> {
                    // Ktor's URLBuilder parses the string so that only the encoded path is
                    // searched; host and query text cannot trigger a match.
                    val info = URLBuilder()
                    info.takeFrom(url)

                    val streamInfo = info.build().encodedPath
                    when {
                        streamInfo.contains(I_STREAM_PLANET_2M) -> {
                            // 2-min window
                            IStreamPlanet(url, WindowDuration.TwoMinutes)
                        }

                        streamInfo.contains(I_STREAM_PLANET_2H) -> {
                            // 2hr window
                            IStreamPlanet(url, WindowDuration.TwoHours)
                        }

                        streamInfo.contains(I_STREAM_PLANET_FULL_EVENT) -> {
                            // full-event window
                            IStreamPlanet(url, WindowDuration.FullEvent)
                        }

                        // Checked before HARMONIC_V1 because any -4s-v2 path also contains -4s and
                        // would otherwise be taken as v1.
                        streamInfo.contains(HARMONIC_V2) -> {
                            harmonicv2FromUrl(streamInfo, url)
                        }

                        // Example: .../ch-4s/master.m3u8 becomes .../ch-4s-v2/master_2min.m3u8.
                        streamInfo.contains(HARMONIC_V1) -> {
                            /**
                             * legacy (v1) Harmonic: the URL is rewritten to the v2 form with a
                             * 2-minute window
                             */
                            Harmonic(
                                url.replace(HARMONIC_V1, HARMONIC_V2)
                                    .replace(
                                        HARMONIC_V2_ENCODER_START,
                                        HARMONIC_V2_2M
                                    ),
                                windowDuration = WindowDuration.TwoMinutes
                            )
                        }

                        else -> {
                            Unknown(url)
                        }
                    }
                }

                // Non-live types are taken as EncodingCom straight away, without parsing the URL.
                PlaybackType.VOD,
                PlaybackType.Preview,
                PlaybackType.Download,
                PlaybackType.Clip,
                PlaybackType.VerticalClip -> {
                    EncodingCom(url)
                }
            }
        }

        /**
         * Only called once the path contains -4s-v2. The marker checks run from the most specific
         * down to bare master, since master matches all of them.
         */
        private fun harmonicv2FromUrl(
            streamInfo: String,
            url: String
        ): LegacySolvaRiaData {
            return when {
                streamInfo.contains(HARMONIC_V2_2M) -> {
                    // 2-min window
                    Harmonic(url, WindowDuration.TwoMinutes)
                }

                streamInfo.contains(HARMONIC_V2_2H) -> {
                    // 2hr window
                    Harmonic(url, WindowDuration.TwoHours)
                }

                streamInfo.contains(HARMONIC_V2_4H) -> {
                    // 4hr window
                    Harmonic(url, WindowDuration.FourHours)
                }

                streamInfo.contains(HARMONIC_V2_ENCODER_START) -> {
                    // full-event window
                    Harmonic(url, WindowDuration.FullEvent)
                }

                else -> {
                    // A v2 path with no master marker at all falls back to Unknown.
                    Unknown(url)
                }
            }
        }
    }
}
