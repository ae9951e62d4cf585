/*
 * Renders one player surface, with a rebuffering spinner that fades in and out on top, inside a
 * box whose own semantics replace those of its children. When the player is created,
 * PlayerSurface's callback sends an Attach event carrying the controller, the collection, its item
 * keys and activeIndex. On release it sends Detach with the same playerId. Both events go through
 * onPlayerSurfaceInfo. playerReportDependencies is composed between the surface and the spinner,
 * so the spinner draws above anything it emits.
 */
package com.dortano.feature.verticalvideo.ui.shared.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.t
import com.dortano.feature.verticalvideo.ui.shared.VerticalCollectionUiModel
import com.dortano.feature.verticalvideo.ui.shared.VerticalVideoEvent
import com.dortano.player.ui.PlayerSurface
import com.dortano.player.ui.ViewId
import app.playback.FitMode
import uikit.adaptiveValue

@Composable
internal fun VideoContent(
    playerId: ViewId,
    activeIndex: Int,
    isRebuffering: Boolean,
    collection: VerticalCollectionUiModel,
    onPlayerSurfaceInfo: (VerticalVideoEvent.PlayerAttachEvent) -> Unit,
    modifier: Modifier = Modifier,
    playerReportDependencies: @Composable () -> Unit,
) {
    // The box gets a background colour only in inspection mode, as in previews. At runtime the
    // caller's modifier is used unchanged.
    val inspectionMode = LocalInspectionMode.current

    Box(
        modifier = if (inspectionMode) {
            modifier.background(Color.f())
        } else {
            modifier
        }.clearAndSetSemantics {
            t()
        },
    ) {
        // The Attach event uses the collection and activeIndex captured by this callback. For
        // example, a collection of three items with activeIndex 1 sends three keys and
        // currentIndex 1.
        PlayerSurface(
            playerId = playerId,
            modifier = Modifier.fillMaxSize(),
            fitMode = adaptiveValue(FitMode.FitHeight, FitMode.FitWidth),
            onPlayerCreated = { playerViewController ->
                onPlayerSurfaceInfo(
                    VerticalVideoEvent.PlayerAttachEvent.Attach(
                        playerViewController = playerViewController,
                        collection = collection,
                        items = collection.items.map { it.key },
                        currentIndex = activeIndex,
                    ),
                )
            },
            onPlayerReleased = {
                onPlayerSurfaceInfo(VerticalVideoEvent.PlayerAttachEvent.Detach(playerId = playerId))
            },
        )

        playerReportDependencies()

        // As the last child of the Box, the spinner is drawn above the player surface, centred.
        RebufferingSpinner(
            isRebuffering = isRebuffering,
            modifier = Modifier.align(alignment = Alignment.Center),
        )
    }
}

@Composable
private fun RebufferingSpinner(
    isRebuffering: Boolean,
    modifier: Modifier = Modifier,
) {
    // Both the fade-in and the fade-out last 500ms with the same easing. The content is the shared
    // loading lambda, which AnimatedVisibility runs in its own scope.
    AnimatedVisibility(
        visible = isRebuffering,
        modifier = modifier,
        enter = fadeIn(animationSpec = tween(durationMillis = 500, easing = fadeEasing)),
        exit = fadeOut(animationSpec = tween(durationMillis = 500, easing = fadeEasing)),
        content = VideoImageContentSingletons.loading,
    )
}
