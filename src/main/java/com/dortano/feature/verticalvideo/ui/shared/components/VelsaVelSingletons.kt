/*
 * Holds three shared composable lambdas: a fixed-size empty box, a rounded theme-coloured surface
 * that draws that box as its content, and a call to VelsaVel fed only with hard-coded inputs. The
 * velsaVel lambda builds four call-to-action models, a track set with two audio and three subtitle
 * entries, and an event handler that does nothing. It then hands all of them to VelsaVel in one
 * call. divider runs spacer only when the surface composes, so the two lambdas are linked at call
 * time rather than at creation.
 */
package com.dortano.feature.verticalvideo.ui.shared.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dortano.feature.verticalvideo.ui.shared.VerticalVideoEvent
import com.dortano.ui.design.Theme
import collections.cta.CollectionsCtaSetUiModel
import playback.TrackState
import app.audio.Track

/**
 * The object's properties are initialized once, on first access to the object, so each lambda is a
 * single instance shared by every caller.
 */
internal object VelsaVelSingletons {

    // Drag handle bar shown inside the rounded handle surface
    val spacer: @Composable () -> Unit = {
        Box(
            modifier = Modifier.size(width = 52.dp, height = 4.dp),
        )
    }

    /**
     * The inputs cover several cases. Only the Trailer CTA is active; the other three are not, and
     * the last has type Unknown with a Remove action. Each CTA passes null for its two positional
     * middle parameters. The selected audio track is the one built by createAudio. The selected
     * subtitle is English with id 1, not the "Off" entry. Every PanelEvent is discarded, and the
     * leading 0 is passed positionally.
     */
    val velsaVel: @Composable () -> Unit = {
        val dummyPanelEventHandler = { _: VerticalVideoEvent.PanelEvent ->
        }

        val dummyCtas = listOf(
            CollectionsCtaSetUiModel(
                key = "assetAction.watchNow.button",
                null,
                null,
                type = CollectionsCtaSetUiModel.Type.Trailer(pvid = "pvid"),
                isActive = true,
                isCTACompact = true,
                action = CollectionsCtaSetUiModel.CtaAction.Trailer,
            ),
            CollectionsCtaSetUiModel(
                key = "assetAction.moreInfo.button",
                null,
                null,
                type = CollectionsCtaSetUiModel.Type.MoreInfo,
                isActive = false,
                isCTACompact = true,
                action = CollectionsCtaSetUiModel.CtaAction.Info,
            ),
            CollectionsCtaSetUiModel(
                key = "assetAction.myStuff.button",
                null,
                null,
                type = CollectionsCtaSetUiModel.Type.MyStuff(isInMyStuff = false),
                isActive = false,
                isCTACompact = true,
                action = CollectionsCtaSetUiModel.CtaAction.InclusionToggle,
            ),
            CollectionsCtaSetUiModel(
                key = "Extra CTA",
                null,
                null,
                type = CollectionsCtaSetUiModel.Type.Unknown,
                isActive = false,
                isCTACompact = true,
                action = CollectionsCtaSetUiModel.CtaAction.Remove,
            ),
        )

        val dummyMediaTracks = TrackState.MediaTracks(
            audioTracks = listOf(
                Track.createAudio(isSelected = true, languageLabel = "Default"),
                Track.Audio(
                    id = 3,
                    languageCode = "en",
                    languageLabel = "English",
                    isSelected = false,
                    hasAudioDescription = false,
                    format = null,
                ),
            ),
            subtitleTracks = listOf(
                Track.createSubtitle(isSelected = false, languageLabel = "Off"),
                Track.Subtitle(
                    id = 1,
                    languageCode = "en",
                    languageLabel = "English",
                    isSelected = true,
                ),
                Track.Subtitle(
                    id = 2,
                    languageCode = "es",
                    languageLabel = "Spanish",
                    isSelected = false,
                ),
            ),
        )

        VelsaVel(
            0,
            showSlideAnimation = true,
            ctas = dummyCtas,
            availableTracks = dummyMediaTracks,
            onEvent = dummyPanelEventHandler,
        )
    }

    /**
     * The colour is read from Theme.colorScheme.surface.dragHandle on every composition. The
     * padding sits outside the Surface's background, so only the 52×4dp spacer box is tinted. That
     * leaves 12dp of empty space above it and 4dp below. A 28dp corner radius on a 4dp-tall bar
     * gives it fully rounded ends.
     */
    val divider: @Composable () -> Unit = {
        val color = Theme.colorScheme.surface.dragHandle
        Surface(
            modifier = Modifier.padding(
                top = 12.dp,
                bottom = 4.dp,
            ),
            shape = RoundedCornerShape(28.dp),
            color = color,
            content = spacer,
        )
    }
}
