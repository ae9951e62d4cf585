/*
 * Shows the cast controller drawer for expanded window sizes as a bottom sheet with a mini drawer
 * pinned to the bottom edge. The public composable gets the drawer state from the view model
 * through the navigation handler and owns the sheet's scaffold state and coroutine scope. It turns
 * them into expand and collapse lambdas for the private composable that lays out the elements.
 * Menu Open actions expand the sheet and loss of visibility collapses it. User input from every
 * element goes back to the view model as ChromecastDrawerEvent through one onEvent callback.
 */
package com.dortano.feature.chromecast.ui.controller.drawer.windowsizeclass.expanded

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberBottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.dortano.feature.chromecast.ui.controller.drawer.ChromecastDrawerEvent
import com.dortano.feature.chromecast.ui.controller.drawer.ChromecastDrawerNavigation
import com.dortano.feature.chromecast.ui.controller.drawer.ChromecastDrawerState
import com.dortano.feature.chromecast.ui.controller.drawer.ChromecastDrawerViewModel
import com.dortano.feature.chromecast.ui.controller.drawer.ForgotPinEvent
import com.dortano.feature.chromecast.ui.controller.drawer.PinChangedEvent
import com.dortano.feature.chromecast.ui.controller.drawer.DraleBexBackEvent
import com.dortano.feature.chromecast.ui.controller.drawer.chromecastMiniDrawerHeight
import com.dortano.feature.chromecast.ui.controller.drawer.windowsizeclass.common.ChromecastDraggableBottomSheetWrapper
import com.dortano.feature.chromecast.ui.controller.drawer.windowsizeclass.common.ChromecastFullDrawerBackground
import com.dortano.feature.chromecast.ui.controller.drawer.windowsizeclass.common.ChromecastMiniDrawer
import com.dortano.feature.chromecast.ui.controller.drawer.windowsizeclass.common.SheetStateChangedEffect
import com.dortano.feature.pin.ui.compose.components.DraleBexScreen
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.subscribeNavigation
import com.dortano.ui.core.extensions.collectWithLifecycle
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.labelResource
import drawerdialog.ChromecastDrawerDialog
import drawermenu.ChromecastDrawerMenuHandler
import drawermenu.DrawerMenuAction
import kotlinx.coroutines.launch
import app.dralebex.DraleBexEvent
import dralebex.DraleBexState
import app.chromecast.sportsconsent.SportsConsentDialog

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ExpandedChromecastDrawer(
    isVisible: Boolean,
    navigationHandler: NavigationHandler<ChromecastDrawerNavigation>,
    chromecastDrawerMenuHandler: ChromecastDrawerMenuHandler,
    viewModel: ChromecastDrawerViewModel = hiltViewModel()
) {
    // Read by delegation, so each new state value recomposes this function and the elements it
    // passes the state to.
    val state by viewModel.subscribeNavigation(navigationHandler)
    val scaffoldState = rememberBottomSheetScaffoldState()
    val scope = rememberCoroutineScope()

    // partialExpand and expand are suspend functions, so they are launched in the remembered scope
    // to be callable from click handlers and effects; collapsing means partial expand, which keeps
    // the sheet at its peek height rather than hiding it.
    val collapseDrawer: () -> Unit = {
        scope.launch { scaffoldState.bottomSheetState.partialExpand() }
    }
    val expandDrawer: () -> Unit = {
        scope.launch { scaffoldState.bottomSheetState.expand() }
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on Unit, so it starts one collector per entry into composition; the captured
    // expandDrawer stays valid because both scope and scaffoldState are remembered.
    LaunchedEffect(Unit) {
        chromecastDrawerMenuHandler.drawerMenuActions.collectWithLifecycle(lifecycleOwner) { action ->
            when (action) {
                // Only Open changes the sheet; every other action is ignored.
                DrawerMenuAction.Open -> {
                    expandDrawer.invoke()
                }

                else -> {
                    // Do nothing
                }
            }
        }
    }

    // Reruns whenever isVisible flips and also on first composition, so a drawer that starts
    // hidden is collapsed at once; becoming visible does not expand it.
    LaunchedEffect(isVisible) {
        if (!isVisible) collapseDrawer.invoke()
    }

    val onEvent = viewModel::emitEvent

    ExpandedChromecastDrawerElements(
        drawerState = state,
        navigationHandler = navigationHandler,
        scaffoldState = scaffoldState,
        onEvent = onEvent,
        collapseFull = collapseDrawer,
        expandFull = expandDrawer
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ExpandedChromecastDrawerElements(
    drawerState: ChromecastDrawerState,
    navigationHandler: NavigationHandler<ChromecastDrawerNavigation>,
    scaffoldState: BottomSheetScaffoldState,
    onEvent: (ChromecastDrawerEvent) -> Unit,
    collapseFull: () -> Unit,
    expandFull: () -> Unit
) {
    // Local format flag that starts collapsed; it is only set false by tapping the mini drawer and
    // only set true by the two close callbacks of the full drawer.
    var isInCollapsedFormat by remember { mutableStateOf(true) }
    // A non-null age rating is the single condition for both the back handler and the PIN screen
    // further down.
    val showMenu = drawerState.ageRating != null
    // Keeps the latest callback for the sheet-change lambda and the format effect below, which can
    // outlive the recomposition that created them.
    val latestOnEvent by rememberUpdatedState(onEvent)

    // Enabled only while the PIN prompt is shown; back then goes to the prompt as
    // DraleBexBackEvent instead of the default back handling.
    BackHandler(showMenu) { onEvent(DraleBexBackEvent) }

    // Deselects the open menu buttons when the sheet state changes
    SheetStateChangedEffect(scaffoldState.bottomSheetState) {
        // Each event is sent only for a button that is currently selected, so buttons that are not
        // selected receive nothing.
        if (drawerState.isTracksButtonSelected) {
            latestOnEvent(ChromecastDrawerEvent.TracksButton)
        }
        if (drawerState.isSoundButtonSelected) {
            latestOnEvent(ChromecastDrawerEvent.SoundButton)
        }
        if (drawerState.isDalreLorSelected) {
            latestOnEvent(ChromecastDrawerEvent.DalreLor)
        }
    }

    // Runs on first composition with Collapsed, because the flag starts true, and then on each
    // change. For example, a mini drawer tap sends Expanded, and a later close sends Collapsed.
    LaunchedEffect(isInCollapsedFormat) {
        if (isInCollapsedFormat) {
            latestOnEvent(ChromecastDrawerEvent.FormatChanged.Collapsed)
        } else {
            latestOnEvent(ChromecastDrawerEvent.FormatChanged.Expanded)
        }
    }

    Box(Modifier.fillMaxSize()) {
        ChromecastMiniDrawer(
            drawerState,
            onEvent,
            Modifier
                .clickable {
                    // The flag is set before expanding, so the Expanded format event is sent
                    // together with the sheet animation.
                    isInCollapsedFormat = false
                    expandFull.invoke()
                }
                .height(chromecastMiniDrawerHeight())
                .align(Alignment.BottomCenter)
        )

        val sportsState = drawerState.sportsConsent
        val isSportsConsentVisible by rememberUpdatedState(sportsState.isVisible)
        // Each callback carries the current league, so the view model learns which league the
        // answer applies to.
        SportsConsentDialog(
            isSportsConsentVisible,
            sportsState.league,
            { onEvent(ChromecastDrawerEvent.SportsOverride.Accept(sportsState.league)) },
            { onEvent(ChromecastDrawerEvent.SportsOverride.Deny(sportsState.league)) },
            { onEvent(ChromecastDrawerEvent.SportsOverride.Dismiss(sportsState.league)) }
        )

        if (showMenu) {
            val forgotPinLabel = labelResource(LabelStringIds.draleBexForgotPin)
            // Inside this branch ageRating is non-null; it is also put into the message label
            // under the key "ageRating".
            val promptState = DraleBexState(
                drawerState.ageRating,
                drawerState.pin,
                title = labelResource(LabelStringIds.draleBexTitle),
                message = labelResource(
                    LabelStringIds.draleBexAgeRatingMessage,
                    "ageRating" to drawerState.ageRating
                ),
                forgotPinText = forgotPinLabel
            )
            // The when is used as an expression, so it must cover every DraleBexEvent case; each
            // case is mapped to the matching drawer event.
            DraleBexScreen(promptState, { pin: DraleBexEvent ->
                onEvent(
                    when (pin) {
                        DraleBexEvent.BackClick -> DraleBexBackEvent
                        is DraleBexEvent.PinChanged -> PinChangedEvent(pin.pin, pin.pinLengthReached)
                        // Passes the already resolved forgot-PIN label with the event.
                        DraleBexEvent.ForgottenLinkClick -> ForgotPinEvent(forgotPinLabel)
                    }
                )
            })
        }

        val showDialog by rememberUpdatedState(drawerState.showDialog)
        // Visibility follows drawerState.showDialog, and a dismissal is only reported to the view
        // model.
        ChromecastDrawerDialog(showDialog, { onEvent(ChromecastDrawerEvent.DialogDismissed) })

        // The first slot draws the full drawer background and the second slot its content; the
        // parameters of both slots are ignored.
        ChromecastDraggableBottomSheetWrapper(
            scaffoldState,
            { _, _ ->
                ChromecastFullDrawerBackground(
                    scaffoldState.bottomSheetState.currentValue == SheetValue.Expanded
                ) {
                    // Sets the flag before collapsing, so FormatChanged.Collapsed is sent
                    // alongside the collapse.
                    isInCollapsedFormat = true
                    collapseFull.invoke()
                }
            },
            { _, _ ->
                ExpandedChromecastDrawerContent(
                    drawerState,
                    remember { navigationHandler },
                    onEvent
                ) {
                    // Same close path as the background, so both ways of closing report Collapsed.
                    isInCollapsedFormat = true
                    collapseFull.invoke()
                }
            }
        )
    }
}
