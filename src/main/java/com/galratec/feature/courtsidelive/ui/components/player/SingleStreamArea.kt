/*
 * Shows one player surface for a navigation item in a centered box and passes each size change of
 * the box to the caller. When the surface provides its view provider, an attach event carrying it
 * and the item goes out through onEvent, and a ready flag lets areaContent compose. When the
 * surface is destroyed, a detach event for the same item is sent.
 */
package com.galratec.feature.courtsidelive.ui.components.player

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize
import com.galratec.feature.courtsidelive.ui.AttachData
import com.galratec.feature.courtsidelive.ui.Detach
import com.galratec.feature.courtsidelive.ui.PlayerUiEvent
import com.galratec.feature.courtsidelive.ui.components.navigation.NavigationItem
import com.dortano.player.ui.PlayerSurface
import responsive.responsiveValue
import app.playback.FitMode

@Composable
fun SingleStreamArea(
    navigationItem: NavigationItem,
    onEvent: (PlayerUiEvent) -> Unit,
    modifier: Modifier = Modifier,
    onSizeChange: (IntSize) -> Unit = {},
    areaContent: @Composable () -> Unit = {},
) {
    // Lets the surface callbacks reach the newest onEvent passed in, even after recomposition
    // supplies a new lambda.
    val currentOnEvent by rememberUpdatedState(onEvent)
    // Set to true only in onController and remembered across recompositions.
    var surfaceReady by remember { mutableStateOf(false) }
    Box(
        modifier = modifier.onSizeChanged { onSizeChange(it) },
        contentAlignment = Alignment.Center,
    ) {
        // Fills the box; responsiveValue chooses between fitting by height or by width.
        PlayerSurface(
            id = navigationItem.playerItem,
            onController = { viewIdProvider ->
                currentOnEvent(AttachData(viewIdProvider, navigationItem))
                surfaceReady = true
            },
            onDestroy = {
                currentOnEvent(Detach(navigationItem))
            },
            modifier = Modifier.fillMaxSize(),
            videoSizeMode = responsiveValue(FitMode.FitHeight, FitMode.FitWidth),
        )
        // The overlay content appears only once the surface has handed over its view provider
        if (surfaceReady) {
            areaContent()
        }
    }
}
