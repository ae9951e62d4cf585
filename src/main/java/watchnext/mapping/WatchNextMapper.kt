/*
 * Maps a watch-next response into a WatchNextLegacy result: only Episode assets succeed, and
 * playback starts when user and asset segments overlap, otherwise upsell.
 */
package watchnext.mapping

import app.catalog2.Episode
import app.mapper5.toAssetAtom
import common.result.Result
import watch.next.WatchNextLegacy
import watchnext.GetWatchNextLegacyInput
import watchnext2.WatchNextResponse

fun WatchNextResponse.mapToWatchNext(
    input: GetWatchNextLegacyInput,
): Result<WatchNextLegacy, Throwable> {
    val userSegments = input.userSegments

    val atom = asset?.toAssetAtom()

    // A null asset also fails here, and the message then ends with null.
    if (atom !is Episode) {
        return Result.Failure(
            Throwable("WatchNext only supports Episode assets, while this is a ${atom?.let { it::class.simpleName }}"),
        )
    }

    val nextAction = if (hasOverlappingSegments(userSegments, atom.tags)) {
        WatchNextLegacy.NextAction.StartPlayback
    } else {
        WatchNextLegacy.NextAction.GoToUpsell
    }

    return Result.Success(
        WatchNextLegacy(
            nextAction = nextAction,
            streamPosition = streamPosition,
            asset = atom,
        ),
    )
}

private fun hasOverlappingSegments(
    userContentSegments: List<String>?,
    assetContentSegments: List<String>?,
): Boolean {
    // Missing or empty segments on either side count as overlapping and allow playback; for
    // example, user [a] and asset [b, a] also overlap.
    if (userContentSegments.isNullOrEmpty() || assetContentSegments.isNullOrEmpty()) {
        return true
    }

    return assetContentSegments.any { userContentSegments.contains(it) }
}
