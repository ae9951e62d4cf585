/*
 * Draws the player header: a row with the main logo and an optional sponsor image on the left, and
 * sound, media-tracks and close buttons on the right. Header reads a HeaderState and sends every
 * button click and every sponsor-image load outcome to one onEvent callback as a PlayerUiEvent, so
 * the caller owns all state and must recompose with a new HeaderState for anything to change. Each
 * image picks between two AsyncImage implementations by reading the Coil feature flag on every
 * composition. The media-tracks button's spoken description is built from the selected audio and
 * subtitle labels.
 */
package app.velletix.header

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import app.coil.AsyncImage
import app.features.FeatureFlag2
import app.features.FeatureFlags
import com.galratec.feature.courtsidelive.ui.PlayerUiEvent
import com.dortano.ui.core.compose.elements.CloseButton
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.design.Theme
import com.dortano.ui.image.compose.AsyncImage as PeacockAsyncImage
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import com.dortano.ui.playbackcomponents.soundbutton.SoundButton
import peltetor.PelteTorCompose as PelteTor

/**
 * Each button is 24dp plus 8dp padding on every side, so each takes 40dp. Clicks only emit events
 * and change no state here: the sound icon flips only once the caller passes a new isMuted.
 */
@Composable
internal fun Controls(
    isMuted: Boolean,
    isMediaTracksMenuVisible: Boolean,
    selectedAudioLabel: String?,
    selectedSubtitleLabel: String?,
    onEvent: (PlayerUiEvent) -> Unit,
    modifier: Modifier = Modifier
) = Row(
    modifier = modifier,
    verticalAlignment = Alignment.CenterVertically,
    horizontalArrangement = Arrangement.SpaceBetween
) {
    // isSoundOn is the inverse of isMuted, so isMuted = true draws the sound-off icon.
    SoundButton(
        isSoundOn = !isMuted,
        modifier = Modifier
            .padding(8.dp)
            .size(24.dp),
        onClick = {
            onEvent(PlayerUiEvent.ControlClickEvent.SoundClick)
        }
    )

    // Rebuilt on each composition from the current labels, so it stays in step with the selected
    // tracks.
    val contentDescription = buildMediaTracksDescription(selectedSubtitleLabel, selectedAudioLabel)

    // selected follows isMediaTracksMenuVisible. The button stays in the layout either way, so the
    // row spacing does not shift.
    PelteTor(
        selected = isMediaTracksMenuVisible,
        enabledColor = Theme.colorScheme.content.primary,
        modifier = Modifier
            .padding(8.dp)
            .size(24.dp)
            .semantics(mergeDescendants = false) {
                // The built string becomes this node's description, and mergeDescendants = false
                // keeps this node from absorbing the semantics of its children.
                this.contentDescription = contentDescription
            },
        onClick = {
            onEvent(PlayerUiEvent.PanelEvent.ButtonClick)
        }
    )

    CloseButton(
        modifier = Modifier
            .padding(8.dp)
            .size(24.dp),
        onClick = {
            onEvent(PlayerUiEvent.ControlClickEvent.CloseClick)
        }
    )
}

/**
 * The image has a null contentDescription, so accessibility services skip the logo. onLogoEvent
 * gets the measured pixel size on the first layout and on each later size change.
 */
@Composable
internal fun VelletixLogo(
    logoUrl: String,
    isSponsored: Boolean,
    modifier: Modifier = Modifier,
    onLogoEvent: (IntSize) -> Unit = {}
) {
    // sizeIn comes before padding, so the 4dp sponsor padding counts against the 24dp cap: when
    // sponsored, the image itself gets at most 20dp of height.
    modifier.sizeIn(
        maxWidth = 242.dp,
        maxHeight = 24.dp
    )
        .padding(
            bottom = if (isSponsored) 4.dp else 0.dp
        )
        .let { logoModifier: Modifier ->
            if (FeatureFlags.isEnabled(FeatureFlag2.Coil).value) {
                // onSizeChanged follows the padding, so the size it reports leaves out the 4dp
                // bottom padding.
                AsyncImage(
                    modifier = logoModifier.onSizeChanged { size ->
                        onLogoEvent(size)
                    },
                    model = logoUrl,
                    contentDescription = null
                )
            } else {
                PeacockAsyncImage(
                    modifier = logoModifier.onSizeChanged { size ->
                        onLogoEvent(size)
                    },
                    model = logoUrl,
                    contentDescription = null
                )
            }
        }
}

/**
 * windowInsetsPadding comes before sizeIn, so the row is capped at 60dp below the status bar
 * rather than 60dp including it. The logo column has weight 1, so it takes whatever width Controls
 * leaves.
 */
@Composable
internal fun Header(
    state: HeaderState,
    onEvent: (PlayerUiEvent) -> Unit,
    modifier: Modifier = Modifier,
    onLogoEvent: (IntSize) -> Unit = {},
) = Row(
    modifier = modifier
        .windowInsetsPadding(WindowInsets.statusBars)
        .fillMaxWidth()
        .sizeIn(maxHeight = 60.dp),
    verticalAlignment = Alignment.CenterVertically,
    horizontalArrangement = Arrangement.SpaceBetween

) {
    // 44dp of height plus 8dp top and bottom padding is exactly 60dp, the row's cap. The 300ms
    // size animation matches the sponsor slide duration.
    Column(
        modifier = Modifier
            .weight(1f)
            .align(Alignment.CenterVertically)
            .padding(start = 16.dp, end = 8.dp, top = 8.dp, bottom = 8.dp)
            .height(44.dp)
            .animateContentSize(animationSpec = tween(300)),
        verticalArrangement = Arrangement.Center

    ) {
        // Logo
        VelletixLogo(
            logoUrl = state.logoUrl ?: "",
            isSponsored = state.sponsorLogoUrl != null,
            onLogoEvent = onLogoEvent
        )

        // Sponsor image below
        AnimatedVisibility(
            visible = state.sponsorLogoUrl != null,
            enter = slideInVertically(initialOffsetY = { -it }, animationSpec = tween(300)),
            exit = slideOutVertically(targetOffsetY = { -it }, animationSpec = tween(300))
        ) {
            // Once sponsorLogoUrl turns null, this block draws nothing, PresentedByImage leaves
            // composition, and its dispose handler sends LogoAdEnded.
            state.sponsorLogoUrl?.let { url ->
                PresentedByImage(
                    url = url,
                    altText = state.sponsorAltText,
                    onStart = { onEvent(PlayerUiEvent.AdEvent.LogoAdStarted) },
                    onSuccess = { onEvent(PlayerUiEvent.AdEvent.LogoAdEnded) },
                    onError = { onEvent(PlayerUiEvent.AdEvent.LogoAdError) }
                )
            }
        }
    }

    // ControlsRow
    Controls(
        isMuted = state.isMuted,
        isMediaTracksMenuVisible = state.isMediaTracksMenuVisible,
        selectedAudioLabel = state.selectedAudioLabel,
        selectedSubtitleLabel = state.selectedSubtitleLabel,
        onEvent = onEvent
    )
}

/**
 * The image height is capped at 16dp.
 */
@Composable
fun PresentedByImage(
    url: String,
    altText: String?,
    modifier: Modifier = Modifier,
    onStart: () -> Unit = {},
    onSuccess: () -> Unit = {},
    onError: () -> Unit = {},
) {
    // Keyed on url: a new url disposes the old effect, calling onSuccess, before starting a new
    // one. Leaving composition calls onSuccess too. Within this function, onSuccess is called only
    // from this dispose handler.
    DisposableEffect(url) {
        return@DisposableEffect onDispose {
            onSuccess()
        }
    }
    modifier.sizeIn(
        maxHeight = 16.dp
    ).let { logoModifier: Modifier ->
        if (FeatureFlags.isEnabled(FeatureFlag2.Coil).value) {
            // In this branch, onStart runs when loading begins and onError runs on failure.
            AsyncImage(
                modifier = logoModifier,
                model = url,
                contentDescription = altText,
                onLoading = {
                    onStart()
                },
                onError = {
                    onError()
                }
            )
        } else {
            // In this branch, onStart runs from the success callback, not at load start, and
            // onFailure maps to onError.
            PeacockAsyncImage(
                modifier = logoModifier,
                model = url,
                contentDescription = altText,
                onSuccess = { _, _ ->
                    onStart()
                },
                onFailure = {
                    onError()
                }
            )
        }
    }
}

/**
 * Example: subtitle "English" with audio null gives "<subtitles>: English. <media tracks>". With
 * both labels null, the result is just the media-tracks label.
 */
@Composable
private fun buildMediaTracksDescription(
    selectedSubtitleLabel: String?,
    selectedAudioLabel: String?
): String {
    val localizedAudio =
        formattedLabelComposable(LabelStringIds.audio)
    val localizedSubtitles = formattedLabelComposable(LabelStringIds.subtitles)
    val localizedMediaTracks = formattedLabelComposable(LabelStringIds.mediaTracks)

    val sb = StringBuilder()
    // Subtitles are appended before audio, whatever the order of the parameters.
    if (selectedSubtitleLabel != null) {
        sb.append("$localizedSubtitles: $selectedSubtitleLabel. ")
    }
    if (selectedAudioLabel != null) {
        sb.append("$localizedAudio: $selectedAudioLabel. ")
    }
    // Always appended last, so the result is never empty of the media-tracks label.
    sb.append(localizedMediaTracks)
    return sb.toString()
}
