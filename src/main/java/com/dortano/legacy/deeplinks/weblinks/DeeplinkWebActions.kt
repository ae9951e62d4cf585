/*
 * Maps web link paths under /watch to typed actions and derives a deeplink's fields from each one:
 * action, data type, provider variant id, service key and series id. A string is matched by
 * prefix, first against the asset routes and then against the playback routes. Each getter
 * switches on the matched object and reads either the path segments or the action query parameter
 * of the URI it is given.
 */
package com.dortano.legacy.deeplinks.weblinks

import android.net.Uri
import com.dortano.legacy.deeplinks.models.DeeplinkActionType
import com.dortano.legacy.deeplinks.models.DeeplinkDataType

sealed class DeeplinkWebActions(private val path: String) {

    sealed class AssetActions(open val path: String) : DeeplinkWebActions(path) {
        data object Series : AssetActions("/watch/asset/tv")

        data object Sle : AssetActions("/watch/asset/sports")

        data object Programme : AssetActions("/watch/asset/movies")

        companion object {
            /**
             * These three prefixes do not overlap, so "/watch/asset/movies/123" gives Programme
             * whatever the order of checks.
             */
            fun fromPath(action: String): AssetActions? = when {
                action.startsWith(Programme.path) -> Programme
                action.startsWith(Series.path) -> Series
                action.startsWith(Sle.path) -> Sle
                else -> null
            }
        }
    }

    /**
     * Asset paths give PdpAddWatchlist when the URI's action query parameter equals that type's
     * value, and Pdp otherwise. Every playback path gives Play.
     */
    fun getAction(uri: Uri) = when (this) {
        is AssetActions -> if (uri.hasPdpAddWatchlistAction()) {
            DeeplinkActionType.PdpAddWatchlist
        } else {
            DeeplinkActionType.Pdp
        }

        is PlaybackActions -> DeeplinkActionType.Play
    }

    /**
     * Linear and Series carry no variant id. For a trailer such as ".../preview/abc/xyz" the id is
     * "abc", the segment before the last. All other actions use the last segment.
     */
    fun getProviderVariantId(uri: Uri): String? = when (this) {
        is PlaybackActions.Linear, is AssetActions.Series -> null
        is PlaybackActions.Trailer -> uri.secondToLastPathSegment()
        else -> uri.lastPathSegment
    }

    fun getDataType(): DeeplinkDataType = when (this) {
        is AssetActions.Series -> DeeplinkDataType.SERIES
        is AssetActions.Sle, is PlaybackActions.Sle -> DeeplinkDataType.SLE
        is AssetActions.Programme -> DeeplinkDataType.PROGRAMME
        is PlaybackActions.Clip -> DeeplinkDataType.CLIP
        is PlaybackActions.Linear -> DeeplinkDataType.LINEAR_CHANNEL
        is PlaybackActions.Trailer -> DeeplinkDataType.TRAILER
        is PlaybackActions.Vod -> DeeplinkDataType.WEB_VOD_PLAYBACK
    }

    /**
     * Only live channels carry a service key, which is taken from the last path segment.
     */
    fun getServiceKey(uri: Uri): String? = when (this) {
        is PlaybackActions.Linear -> uri.lastPathSegment
        else -> null
    }

    /**
     * Only series links carry a series id, which is the last path segment.
     */
    fun getProviderSeriesId(uri: Uri): String? = when (this) {
        is AssetActions.Series -> uri.lastPathSegment
        else -> null
    }

    companion object {
        /**
         * Asset routes are tried before playback routes, and null means the string matches neither
         * set.
         */
        fun fromAction(action: String): DeeplinkWebActions? =
            AssetActions.fromPath(action) ?: PlaybackActions.fromPath(action)
    }

    /**
     * Returns null when there are fewer than two segments, for example a path that is only
     * "preview".
     */
    private fun Uri.secondToLastPathSegment(): String? =
        this.pathSegments.takeIf { it.size >= 2 }?.let { it[it.size - 2] }

    private fun Uri.hasPdpAddWatchlistAction(): Boolean = this.getQueryParameter("action") == DeeplinkActionType.PdpAddWatchlist.value

    sealed class PlaybackActions(open val path: String) : DeeplinkWebActions(path) {
        data object Vod : PlaybackActions("/watch/playback/vod")

        data object Clip : PlaybackActions("/watch/playback/clip")

        data object Linear : PlaybackActions("/watch/playback/live")

        data object Trailer : PlaybackActions("/watch/playback/preview")

        data object Sle : PlaybackActions("/watch/playback/event")

        companion object {
            /**
             * No two of these prefixes overlap, so each playback path resolves to exactly one
             * object.
             */
            fun fromPath(action: String): PlaybackActions? = when {
                action.startsWith(Linear.path) -> Linear
                action.startsWith(Vod.path) -> Vod
                action.startsWith(Clip.path) -> Clip
                action.startsWith(Trailer.path) -> Trailer
                action.startsWith(Sle.path) -> Sle
                else -> null
            }
        }
    }
}
