/*
 * Declares a play-session use case returning Unit whose Params bundle the core session items to
 * play, the index to start from, and optional overrides for position, muting, autoplay, data
 * warnings, restarts, location checks, picture-in-picture and embargo handling.
 */
package playback.session

import com.dortano.player.legacy.model.session.CoreSessionItem
import core.usecase.UseCaseWithParams

interface PlaySessionUseCase : UseCaseWithParams<Unit, PlaySessionUseCase.Params> {

    data class Params(
        val coreSessionItems: List<CoreSessionItem>,
        var currentCoreSessionItemIndex: Int,
        val startPositionOverride: Long? = null,
        val startMutedOverride: Boolean? = null,
        val forceAutoPlay: Boolean = false,
        val forcePlaybackWithoutDataWarning: Boolean = false,
        val onPlaybackDataWarningResult: (Boolean) -> Unit = {},
        val shouldAutoRestart: Boolean = true,
        val ignoreLocationCheck: Boolean = false,
        private val allowPictureInPicture: Boolean = true,
        val stopSessionUponEmbargo: Boolean = false,
    ) {
        // Clamps only the upper end: with three items an index of 5 becomes 2, negative values
        // pass through, and an empty list turns any index of -1 or above into -1. copy() re-runs
        // this, but later assignments to the var do not.
        init {
            currentCoreSessionItemIndex = currentCoreSessionItemIndex.coerceAtMost(coreSessionItems.lastIndex)
        }

        // Wraps a single item as a one-element list starting at index 0, forwarding every other
        // option unchanged.
        constructor(
            coreSessionItem: CoreSessionItem,
            startPositionOverride: Long? = null,
            startMutedOverride: Boolean? = null,
            forceAutoPlay: Boolean = false,
            forcePlaybackWithoutDataWarning: Boolean = false,
            onPlaybackDataWarningResult: (Boolean) -> Unit = {},
            shouldAutoRestart: Boolean = true,
            ignoreLocationCheck: Boolean = false,
            allowPictureInPicture: Boolean = true,
            stopSessionUponEmbargo: Boolean = false,
        ) : this(
            coreSessionItems = listOf(coreSessionItem),
            currentCoreSessionItemIndex = 0,
            startPositionOverride = startPositionOverride,
            startMutedOverride = startMutedOverride,
            forceAutoPlay = forceAutoPlay,
            forcePlaybackWithoutDataWarning = forcePlaybackWithoutDataWarning,
            onPlaybackDataWarningResult = onPlaybackDataWarningResult,
            shouldAutoRestart = shouldAutoRestart,
            ignoreLocationCheck = ignoreLocationCheck,
            allowPictureInPicture = allowPictureInPicture,
            stopSessionUponEmbargo = stopSessionUponEmbargo,
        )

        // Read access for the private flag, which still takes part in equals and copy.
        fun allowPictureInPicture(): Boolean {
            return allowPictureInPicture
        }
    }
}
