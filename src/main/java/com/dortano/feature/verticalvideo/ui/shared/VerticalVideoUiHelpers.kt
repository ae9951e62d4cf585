package com.dortano.feature.verticalvideo.ui.shared

import colorres.ColorResourceIds
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.ui.core.compose.elements.AnchorDraggableState
import com.dortano.ui.core.compose.elements.AnchorDraggableState.Anchor.Closed
import com.dortano.ui.labels.LabelStringIds
import collections.cta.CollectionsCtaSetUiModel
import drawableres.DrawableResourceIds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.time.Clock
import kotlin.time.Duration

/**
 * Closes the drawer if the CTA set is of type Play or Premium.
 *
 * @param scope The CoroutineScope to use for launching the animateTo job.
 * @param anchorDraggableState The state of the anchor bottom drawer.
 */
internal fun CollectionsCtaSetUiModel.closeDrawerIfNeeded(
    scope: CoroutineScope,
    anchorDraggableState: AnchorDraggableState,
) {
    // Only Play and Premium close the drawer; every other CTA type leaves it where it is.
    when (type) {
        is CollectionsCtaSetUiModel.Type.Play, is CollectionsCtaSetUiModel.Type.Premium -> {
            // animateTo suspends for the length of the animation, so it runs in the given scope
            // instead of blocking the caller.
            scope.launch { anchorDraggableState.animateTo(Closed()) }
        }

        else -> Unit
    }
}

/**
 * Resolves the appropriate overlay state based on the current UI conditions.
 *
 * This function evaluates the media tracks menu visibility and scrubbing state
 * to determine which overlay should be displayed to the user.
 *
 * @param isMediaTracksMenuVisible Whether the media tracks menu is currently visible
 * @param scrubbingState The current scrubbing state of the video player
 * @param inFocusInnerIndex The inner index of the item currently in focus
 * @param currentInnerIndex The inner index of the current item
 * @return The appropriate [ControlsOverlay] to display
 */
internal fun resolveOverlayState(
    isMediaTracksMenuVisible: Boolean,
    scrubbingState: VerticalVideoState.ScrubbingState,
    inFocusInnerIndex: Int,
    currentInnerIndex: Int,
): ControlsOverlay = when {
    // The media tracks menu wins over scrubbing, so an open menu hides the scrub overlay even
    // mid-scrub.
    isMediaTracksMenuVisible -> {
        ControlsOverlay.MediaTracks
    }
    // Scrubbing shows the scrub overlay only on the item in focus; other items keep their bottom
    // metadata while the focused one is scrubbed.
    scrubbingState is VerticalVideoState.ScrubbingState.Scrubbing && inFocusInnerIndex == currentInnerIndex -> {
        ControlsOverlay.Scrub
    }
    else -> {
        // Default when no menu is open and this item is not being scrubbed.
        ControlsOverlay.BottomMetadata
    }
}

/**
 * Creates a standardized info notification.
 */
internal fun createInfoNotification() = InAppNotification(
    icon = InAppNotification.Icon.Custom(
        iconRes = DrawableResourceIds.drawableRes37,
        colourRes = ColorResourceIds.colorRes14,
    ),
    null,
    message = InAppNotification.Label.StringResource(
        textRes = LabelStringIds.infoNotificationMessage,
    ),
    timeout = InAppNotification.Timeout.Timed.TimedDefault,
    false,
    null,
    null,
    timestamp = Clock.System.now(),
)

/**
 * Creates a standardized warning notification.
 */
internal fun createWarningNotification() = InAppNotification(
    icon = InAppNotification.Icon.Custom(
        iconRes = DrawableResourceIds.drawableRes37,
        colourRes = ColorResourceIds.colorRes14,
    ),
    null,
    message = InAppNotification.Label.StringResource(
        textRes = LabelStringIds.warningNotificationMessage,
    ),
    timeout = InAppNotification.Timeout.Timed.TimedDefault,
    false,
    null,
    null,
    timestamp = Clock.System.now(),
)

/**
 * Formats this duration as `h:mm:ss`, or as `m:ss` when it has no whole hours.
 *
 * @return The formatted time string.
 */
internal fun Duration.formatPlaybackTime(): String = toComponents { hours, minutes, seconds, _ ->
    if (hours > 0) {
        "%d:%02d:%02d".format(hours, minutes, seconds)
    } else {
        "%d:%02d".format(minutes, seconds)
    }
}
