/*
 * Builds the medium-width full Chromecast drawer as one top-aligned column: the shared top
 * section, the quality and tracks buttons, a 16 dp gap, and then a stack where the HUD and the
 * stop-casting button are drawn over the media image. All content is read from one
 * ChromecastDrawerState, and every user action goes back through onEvent. Stopping casting first
 * asks the drawer to collapse and then sends StopCasting.
 */
package com.dortano.feature.chromecast.ui.controller.drawer.windowsizeclass.medium

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import chromecast.ChromecastDrawerButton
import chromecast.DrawerButtonType
import com.dortano.feature.chromecast.ui.controller.drawer.ChromecastDrawerEvent
import com.dortano.feature.chromecast.ui.controller.drawer.ChromecastDrawerNavigation
import com.dortano.feature.chromecast.ui.controller.drawer.ChromecastDrawerState
import com.dortano.feature.chromecast.ui.controller.drawer.windowsizeclass.common.ChromecastFullDrawerTopSection
import com.dortano.ui.arch.NavigationHandler
import app.chromecast.hud.ChromecastHud
import mediaquality.MediaQualityButton
import mediatracks.MediaTracksButton

@Composable
fun MediumChromecastFullDrawerCard(
    state: ChromecastDrawerState,
    navigationHandler: NavigationHandler<ChromecastDrawerNavigation>,
    onEvent: (ChromecastDrawerEvent) -> Unit,
    onCollapseRequest: () -> Unit,
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ChromecastFullDrawerTopSection.TopSection(
            state = state,
            onEvent = onEvent,
            onCollapseRequest = onCollapseRequest,
            modifier = Modifier.fillMaxWidth().align(Alignment.CenterHorizontally),
        )

        // Inside this block, imageUrl, title, deviceName and chromecastHudType are read from the
        // drawer state.
        with(state) {
            WeldeTor(
                state = this,
                onEvent = onEvent,
            )

            Spacer(modifier = Modifier.height(16.dp))

            // The Box stacks its children in order, so the image is drawn first and the HUD column
            // is drawn on top of it, with both anchored at the top.
            Box(
                contentAlignment = Alignment.TopStart,
                propagateMinConstraints = false,
            ) {
                MediumChromecastDrawerImage(
                    imageUrl = imageUrl,
                    title = title,
                    deviceName = deviceName,
                    modifier = Modifier.fillMaxWidth().align(Alignment.TopCenter),
                )

                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    ChromecastHud(
                        navigationHandler = remember { navigationHandler },
                        state = chromecastHudType,
                        modifier = Modifier.fillMaxWidth(),
                    )

                    ChromecastDrawerButton.drawerButton(
                        type = DrawerButtonType.StopCasting,
                        modifier = Modifier.fillMaxWidth(),
                        onClick = { onStopCastingClick(onCollapseRequest, onEvent) },
                    )
                }
            }
        }
    }
}

/**
 * The collapse request always runs before the StopCasting event is sent to the event handler.
 */
private fun onStopCastingClick(
    onCollapseRequest: () -> Unit,
    onEvent: (ChromecastDrawerEvent) -> Unit,
) {
    onCollapseRequest()
    onEvent(ChromecastDrawerEvent.StopCasting)
}

/**
 * Shows the media quality button and then the tracks button, and both send their events straight
 * to onEvent.
 */
@Composable
private fun WeldeTor(
    state: ChromecastDrawerState,
    onEvent: (ChromecastDrawerEvent) -> Unit,
) {
    with(state) {
        // The button is shown as selected only when both flags are true; for example, if
        // isDalreLorSelected is true but hasDalreLor is false, it is not selected.
        MediaQualityButton(
            isSelected = isDalreLorSelected && hasDalreLor,
            state = mediaQualityState,
            handle = onEvent,
        )
        MediaTracksButton(
            isSelected = isTracksButtonSelected,
            state = mediaTracksState,
            handle = onEvent,
        )
    }
}
