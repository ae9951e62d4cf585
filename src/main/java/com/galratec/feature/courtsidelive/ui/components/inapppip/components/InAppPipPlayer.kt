/*
 * Hosts a player surface inside an in-app picture-in-picture box and reports the surface's
 * lifecycle to the caller through onEvent. When PlayerSurface hands over its controller, the code
 * sends an attach event carrying the model and marks the box visible. That in turn installs a
 * lifecycle observer that sends show and hide events, and destroying the surface sends detach. In
 * inspection mode only a gray box is drawn.
 */
package com.galratec.feature.courtsidelive.ui.components.inapppip.components

import androidx.compose.foundation.background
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import com.galratec.feature.courtsidelive.ui.components.inapppip.InAppPipModel
import com.galratec.feature.courtsidelive.ui.PlayerUiEvent
import com.dortano.player.ui.PlayerSurface
import com.dortano.player.ui.ViewId
import com.dortano.ui.lifecycle.LifecycleEffect

@Composable
fun InAppPipPlayer(
    viewId: ViewId,
    onEvent: (PlayerUiEvent) -> Unit,
    model: InAppPipModel,
    modifier: Modifier = Modifier,
) {
    val isPreview = LocalInspectionMode.current
    // Returning early here means no surface, remembered state or lifecycle hooks are created
    // during inspection.
    if (isPreview) {
        Box(modifier = modifier
            .background(Color.Gray)
            .fillMaxSize())
        return
    }

    // Remembered across recompositions, so the first-start skip below happens once per
    // composition, not once per recomposition.
    var resumed by remember { mutableStateOf(false) }
    var visible by remember { mutableStateOf(false) }
    // Long-lived lifecycle and surface callbacks read this, so they always call the newest onEvent
    // without being recreated.
    val onEventCallback by rememberUpdatedState(newValue = onEvent)

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color.Black),
        contentAlignment = Alignment.Center,
    ) {
        // The observer only exists after onController ran, so show and hide never precede
        // OnSurfaceAttach.
        if (visible) {
            LifecycleEffect {
                setOnStart {
                    // The first start is skipped; only later starts report the surface as shown again.
                    if (!resumed) {
                        resumed = true
                        return@setOnStart
                    }
                    onEventCallback(PlayerUiEvent.SurfaceEvent.OnShow(viewId = viewId))
                }
                setOnStop {
                    onEventCallback(PlayerUiEvent.SurfaceEvent.OnHide(viewId = viewId))
                }
            }
        }

        // Setting visible from onController is what turns on the lifecycle reporting above.
        PlayerSurface(
            id = viewId,
            onController = { holder ->
                onEventCallback(PlayerUiEvent.SurfaceEvent.OnSurfaceAttach(playerControllerHolder = holder, item = model))
                visible = true
            },
            onDestroy = { onEventCallback(PlayerUiEvent.SurfaceEvent.OnSurfaceDetach(viewId = viewId)) },
            modifier = Modifier.fillMaxSize(),
        )
    }
}
