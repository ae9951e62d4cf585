/*
 * Renders the profile picker as a full-screen radial gradient behind a scrollable column with the
 * top bar, a heading, the avatar list and, on compact windows, footer buttons. Everything shown
 * comes from WhosWatchingUiState, and every user action, including system back, becomes a
 * WhosWatchingEvent passed to onEvent. The only local state is the focused avatar color: the
 * avatar list writes it and the gradient reads it, so moving focus recolors the background without
 * a new UI state.
 */
package com.galratec.feature.profiles.ui.whoswatching

import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.galratec.feature.profiles.ui.components.ProfilesTopBar
import com.galratec.feature.profiles.ui.components.AccountAndDataSettingsButtons
import com.galratec.feature.profiles.ui.whoswatching.components.WhosWatchingEvent
import com.galratec.feature.profiles.ui.whoswatching.components.Persona
import com.galratec.feature.profiles.ui.whoswatching.components.WhosWatchingUiState
import com.galratec.feature.profiles.ui.whoswatching.components.PersonaView
import com.galratec.feature.profiles.ui.whoswatching.components.WhosWatchingAvatarList
import com.dortano.ui.design.components.RadialGradientBackground
import com.dortano.ui.design.components.GradientOffsets
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.formattedLabelComposable
import com.dortano.ui.labels.LabelStringIds
import responsive.grid.getWindowWidthSizeClass
import responsive.responsiveValue

@Composable
fun WhosWatchingScreen(
    state: WhosWatchingUiState,
    onEvent: (WhosWatchingEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // While this screen is composed, system back is intercepted and reported as BackClick, so the
    // caller decides what back does.
    BackHandler {
        dispatchBackClick(onEvent)
    }

    Box(
        modifier = modifier
            .fillMaxSize()
            .testTag("whos-watching-screen"),
    ) {
        // Starts as Unspecified until the avatar list reports a focus color, and is kept across
        // recompositions. The gradient reads it through a lambda, so it sees the current value
        // each time the lambda runs rather than a value captured once.
        val avatarColor = remember { mutableStateOf(Color.Unspecified) }

        // --- Gradient Background ---
        RadialGradientBackground(
            centerOffset = GradientOffsets.centerOffset,
            modifier = Modifier.fillMaxSize(),
            fromColor = { avatarColor.value },
            toColor = DefaultColorProvider
        )

        Column(
            modifier = Modifier
                .fillMaxSize()
                .systemBarsPadding()
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The top bar and the footer buttons send the same MyAccountClick and
            // DataSettingsClick events, and the bar's expanded state follows hasDataSettings.
            ProfilesTopBar(
                appLogo = state.appLogo,
                isExpanded = state.hasDataSettings,
                isLoading = state.isLoading,
                onAccountClick = { dispatchEditClick(onEvent) },
                onDataSettingsClick = { dispatchDeleteClick(onEvent) },
            )
            Spacer(Modifier.height(16.dp))
            Text(
                text = LabelStringIds.whosWatchingTitle.formattedLabelComposable(),
                style = Theme.typography.titleLarge,
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .semantics { heading() }
                    .testTag("whos-watching-title")
            )
            // responsiveValue picks one of three weights, and only the first depends on
            // hasDataSettings. With the weight-1 spacer below, a chosen weight of 0.5f puts one
            // third of the leftover height above the avatar list and two thirds below it, while 1f
            // splits the space evenly.
            Spacer(Modifier.weight(responsiveValue(if (state.hasDataSettings) 1f else 0.5f, 0.75f, 0.5f)))
            // Focus color changes come back through onFocusColorChange and drive the background
            // gradient, and renderPersonaItem draws each item.
            WhosWatchingAvatarList(
                personas = state.personas,
                index = state.currentIndex,
                avatarColors = state.avatarColors,
                focusColor = state.fallbackGradientColor,
                onEvent = onEvent,
                modifier = Modifier.fillMaxWidth(),
                onFocusColorChange = { avatarColor.value = it },
            ) { persona, itemSize, isPressed, scaleAnimation ->
                renderPersonaItem(persona, itemSize, onEvent, isPressed, scaleAnimation)
            }
            Spacer(Modifier.weight(1f))
            // Footer actions, shown only when data settings are available on compact windows
            val showFooter = state.hasDataSettings && getWindowWidthSizeClass() == WindowWidthSizeClass.Compact
            // Without data settings or on a non-compact window, these actions are reachable only
            // from the top bar. The buttons stay disabled while loading.
            if (showFooter) {
                AccountAndDataSettingsButtons(
                    onAccountClick = { dispatchEditClick(onEvent) },
                    onDataSettingsClick = { dispatchDeleteClick(onEvent) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 48.dp),
                    isEnabled = !state.isLoading
                )
            }
        }
    }
}

/**
 * Sends BackClick and is called only from the BackHandler above.
 */
private fun dispatchBackClick(onEvent: (WhosWatchingEvent) -> Unit) =
    onEvent(WhosWatchingEvent.BackClick)

@Composable
private fun renderPersonaItem(
    persona: Persona,
    itemSize: Dp,
    onEvent: (WhosWatchingEvent) -> Unit,
    isPressed: State<Boolean>?,
    scale: State<Float>
) {
    // baseScale gets itemSize as a raw float of its dp value, so 96.dp becomes 96f. isPressed may
    // be null and is passed on unchanged as isInFocus.
    PersonaView(
        persona = persona,
        baseScale = itemSize.value,
        onEvent = onEvent,
        isInFocus = isPressed,
        scaleAnimation = scale
    )
}

/**
 * Sends MyAccountClick for both the top bar and footer account actions.
 */
private fun dispatchEditClick(onEvent: (WhosWatchingEvent) -> Unit) = onEvent(WhosWatchingEvent.MyAccountClick)

/**
 * Sends DataSettingsClick for both the top bar and footer data settings actions.
 */
private fun dispatchDeleteClick(onEvent: (WhosWatchingEvent) -> Unit) = onEvent(WhosWatchingEvent.DataSettingsClick)
