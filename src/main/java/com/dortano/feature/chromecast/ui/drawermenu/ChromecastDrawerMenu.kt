/*
 * Shows a bottom drawer that slides up over a dimmed backdrop and holds either a device list or a
 * disconnect menu, chosen by the DrawerMenuItem passed in. A single animated fraction from 0 to 1
 * drives both the dim strength and the drawer's vertical shift, so the two stay in step over the
 * same 500 ms. The menu content goes through a NavHost whose route strings match DrawerMenuItem
 * names, and a LaunchedEffect switches the route whenever the item changes. Each menu wrapper gets
 * its view model from Hilt, passes events to it and then calls onClose, while inspection mode
 * builds the menus from fixed sample states.
 */
package com.dortano.feature.chromecast.ui.drawermenu

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.lerp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController

import app.cast.model.CastableDevice
import com.dortano.feature.chromecast.ui.drawermenu.devicelist.ChromecastDrawerMenuDeviceList
import com.dortano.feature.chromecast.ui.drawermenu.devicelist.ChromecastDrawerMenuDeviceListState
import com.dortano.feature.chromecast.ui.drawermenu.devicelist.ChromecastDrawerMenuDeviceListViewModel
import com.dortano.feature.chromecast.ui.drawermenu.devicelist.DevicesListEvent
import com.dortano.feature.chromecast.ui.drawermenu.disconnect.ChromecastDrawerMenuDisconnectState
import com.dortano.feature.chromecast.ui.drawermenu.disconnect.ChromecastDrawerMenuDisconnectViewModel
import com.dortano.feature.chromecast.ui.drawermenu.disconnect.DisconnectEvent
import com.dortano.feature.chromecast.ui.drawermenu.disconnect.ChromecastDrawerMenuDisconnect
import com.dortano.ui.arch.subscribeNavigation

import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.delay

@Composable
internal fun ChromecastDrawerMenu(
    drawerMenuItem: DrawerMenuItem,
    onClose: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The value is 0 for None and 1 for any shown item, and it is passed on as lambdas so that
    // drawing and placement read it rather than the composition of the children.
    val drawerVisibleOffset by animateFloatAsState(
        targetValue = if (drawerMenuItem == DrawerMenuItem.None) 0f else 1f,
        animationSpec = tween(durationMillis = 500),
        label = "DrawerVisibleOffset"
    )

    // Back closes the drawer only while a menu is shown; with None the back press goes to other
    // handlers.
    BackHandler(enabled = drawerMenuItem != DrawerMenuItem.None) { onClose() }

    Box(
        modifier = modifier
    ) {
        // The dim is placed first in the Box, so the drawer column draws above it.
        BackgroundDim(
            drawerMenuItem = drawerMenuItem,
            onClose = onClose,
            visibleOffset = { drawerVisibleOffset }
        )

        // At fraction 0.25 a column 400 px high is placed 300 px lower, and at 0 it sits a full
        // height below its resting place.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .verticalOffset { drawerVisibleOffset },
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            DragHandle()

            // In inspection mode the menu content is rendered directly instead of through navigation.
            if (LocalInspectionMode.current) {
                PreviewComponents(drawerMenuItem = drawerMenuItem)
                // Leaving the lambda here means no NavController, NavHost or effect is created in
                // inspection mode.
                return@Column
            }

            val navController = rememberNavController()

            // The routes must equal the DrawerMenuItem names, because navigate is called with
            // drawerMenuItem.name; "None" is an empty screen.
            NavHost(
                navController = navController,
                startDestination = "None",
                enterTransition = { fadeIn(tween(500)) },
                exitTransition = { fadeOut() }
            ) {
                composable("DevicesList") {
                    DevicesList(onClose = onClose)
                }
                composable("DisconnectDevice") {
                    DisconnectMenu(onClose = onClose)
                }
                composable("None") {
                }
            }

            // Replaces the current destination with the selected menu item; closing waits one second first.
            LaunchedEffect(drawerMenuItem) {
                // The old content stays on screen while the drawer slides away (500 ms); if a new
                // item arrives during the delay, the keyed effect is cancelled and starts again
                // with the new key.
                if (drawerMenuItem == DrawerMenuItem.None) delay(1.seconds)
                // The current entry is popped before navigating, so the back stack keeps one entry
                // instead of growing with each switch.
                navController.popBackStack()
                navController.navigate(drawerMenuItem.name)
            }
        }
    }
}

@Composable
private fun BackgroundDim(
    drawerMenuItem: DrawerMenuItem,
    onClose: () -> Unit,
    visibleOffset: () -> Float
) {
    var bgDimModifier: Modifier = Modifier.fillMaxSize()
    // The full-screen box handles taps only while a menu is open, and then a tap outside the
    // drawer closes it.
    if (drawerMenuItem != DrawerMenuItem.None) {
        bgDimModifier = bgDimModifier.clickable { onClose() }
    }

    Box(
        modifier = bgDimModifier.drawWithCache {
            onDrawWithContent {
                drawContent()
                // The lerp runs on Dp and uses only the number, so fraction 0.5 gives 0.35.dp and
                // thus an alpha of 0.35, with a top of 0.7.
                drawRect(
                    color = Color.Black,
                    alpha = lerp(0.dp, 0.7.dp, visibleOffset()).value
                )
            }
        }
    )
}

@Composable
private fun DeviceListMenu(
    state: ChromecastDrawerMenuDeviceListState,
    onEvent: (DevicesListEvent) -> Unit = {}
) {
    ChromecastDrawerMenuDeviceList(
        state = state,
        click = { device ->
            onEvent(DevicesListEvent.DeviceSelected(device))
        }
    )
}

@Composable
private fun DevicesList(
    viewModel: ChromecastDrawerMenuDeviceListViewModel = hiltViewModel(),
    onClose: () -> Unit
) {
    val state by viewModel.subscribeNavigation()

    // Each event, a device selection included, is sent to the view model and then closes the
    // drawer.
    DeviceListMenu(
        state = state,
        onEvent = { event ->
            viewModel.sendEvent(event)
            onClose()
        }
    )
}

/**
 * This overload only renders a given state, and its events default to doing nothing.
 */
@Composable
private fun DisconnectMenu(
    state: ChromecastDrawerMenuDisconnectState,
    onEvent: (DisconnectEvent) -> Unit = {}
) {
    ChromecastDrawerMenuDisconnect(
        state = state,
        disconnectClick = {
            onEvent(DisconnectEvent.DisconnectClick)
        },
        startWatchingClick = {
            onEvent(DisconnectEvent.StartWatchingClick)
        }
    )
}

@Composable
private fun DisconnectMenu(
    viewModel: ChromecastDrawerMenuDisconnectViewModel = hiltViewModel(),
    onClose: () -> Unit
) {
    val state by viewModel.subscribeNavigation()

    // Because state is passed by name, this call goes to the stateless overload and not back into
    // this one.
    DisconnectMenu(
        state = state,
        onEvent = { event ->
            viewModel.sendEvent(event)
            onClose()
        }
    )
}

@Composable
private fun DragHandle() {
    // Clipping comes before background, so the white fill takes the rounded pill shape, and the
    // gradient then darkens only the lower half.
    Box(
        modifier = Modifier
            .padding(vertical = 8.dp)
            .width(32.dp)
            .height(4.dp)
            .clip(RoundedCornerShape(28.dp))
            .background(Color.White)
            .drawWithCache {
                onDrawWithContent {
                    drawContent()
                    drawRect(
                        brush = Brush.verticalGradient(
                            0.5f to Color.Transparent,
                            1.0f to Color.Black.copy(alpha = 0.5f)
                        )
                    )
                }
            }
            .shadow(1.dp)
    )
}

@Composable
private fun PreviewComponents(drawerMenuItem: DrawerMenuItem) {
    // The sample states stand in for view-model data, so each item can be shown without Hilt or
    // navigation.
    when (drawerMenuItem) {
        DrawerMenuItem.None -> {}
        DrawerMenuItem.DevicesList -> {
            DeviceListMenu(
                state = ChromecastDrawerMenuDeviceListState(
                    castableDevices = listOf(
                        CastableDevice(id = "id1", name = "name1"),
                        CastableDevice(id = "id2", name = "name2")
                    )
                ),
                onEvent = {}
            )
        }
        DrawerMenuItem.DisconnectDevice -> {
            DisconnectMenu(
                state = ChromecastDrawerMenuDisconnectState(
                    deviceName = "Very Cool Name",
                    startWatchingVisible = true
                )
            )
        }
    }
}

// Moves the content down by the not yet visible fraction of its height.
private fun Modifier.verticalOffset(offsetPercent: () -> Float): Modifier =
    layout { measurable, constraints ->
        val placeable = measurable.measure(constraints)
        // The layout keeps the measured size, so the column takes the same space and only its
        // placement moves; the maximum zIndex draws it above its siblings.
        layout(placeable.width, placeable.height) {
            placeable.placeRelative(
                0,
                ((1 - offsetPercent()) * placeable.measuredHeight).toInt(),
                zIndex = Float.MAX_VALUE
            )
        }
    }
