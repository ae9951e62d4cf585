/*
 * Shows the Chromecast controller drawer for medium window sizes as a bottom sheet that expands on
 * a drawer menu Open action and collapses when the drawer stops being visible.
 * MediumChromecastDrawer gets the view model state, the sheet state and coroutine-backed expand
 * and collapse lambdas, then passes them to MediumChromecastDrawerElements, which stacks the mini
 * drawer, dialogs, PIN prompt and draggable sheet in one Box. A shared collapsed-format flag is
 * flipped by the mini drawer tap and by both close callbacks, and each change is reported to the
 * view model as a Collapsed or Expanded event.
 */
package com.dortano.feature.chromecast.ui.controller.drawer.windowsizeclass.medium

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberBottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.hilt.navigation.compose.hiltViewModel
import com.dortano.feature.chromecast.ui.controller.drawer.ChromecastDrawerEvent
import com.dortano.feature.chromecast.ui.controller.drawer.ChromecastDrawerNavigation
import com.dortano.feature.chromecast.ui.controller.drawer.ChromecastDrawerState
import com.dortano.feature.chromecast.ui.controller.drawer.ChromecastDrawerViewModel
import com.dortano.feature.chromecast.ui.controller.drawer.DrawerOpenEvent
import com.dortano.feature.chromecast.ui.controller.drawer.ForgottenPinClick
import com.dortano.feature.chromecast.ui.controller.drawer.PinAttemptEvent
import com.dortano.feature.chromecast.ui.controller.drawer.chromecastMiniDrawerHeight
import com.dortano.feature.chromecast.ui.controller.drawer.windowsizeclass.common.ChromecastDraggableBottomSheetWrapper
import com.dortano.feature.chromecast.ui.controller.drawer.windowsizeclass.common.ChromecastDrawerHandle
import com.dortano.feature.chromecast.ui.controller.drawer.windowsizeclass.common.ChromecastDrawerMiniDrawerHost
import com.dortano.feature.chromecast.ui.controller.drawer.windowsizeclass.common.OnSheetStateChanged
import com.dortano.feature.pin.ui.compose.components.DraleBexScreen
import app.dralebex.DraleBexEvent
import app.dralebex.DraleBexUiState
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.subscribeNavigationState
import com.dortano.ui.core.extensions.collectWithLifecycle
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.labelComposable
import app.chromecast.sportsconsent.SportsConsentDialog
import stillwatching.AreYouStillWatchingDialog
import drawermenu.DrawerMenuAction
import drawermenu.ChromecastDrawerMenuHandler
import kotlinx.coroutines.launch

@Composable
internal fun MediumChromecastDrawer(
    isVisible: Boolean,
    navigationHandler: NavigationHandler<ChromecastDrawerNavigation>,
    chromecastDrawerMenuHandler: ChromecastDrawerMenuHandler,
    viewModel: ChromecastDrawerViewModel = hiltViewModel(),
) {
    val state = viewModel.subscribeNavigationState(navigationHandler)
    val sheetState = rememberBottomSheetScaffoldState()
    val scope = rememberCoroutineScope()
    // partialExpand and expand suspend, so each lambda launches them in the composition's scope.
    // Keying remember on scope and sheetState keeps the same lambda instances across
    // recompositions while those two stay the same.
    val collapseDrawer: () -> Unit = remember(scope, sheetState) { { scope.launch { sheetState.bottomSheetState.partialExpand() } } }
    val expandDrawer: () -> Unit = remember(scope, sheetState) { { scope.launch { sheetState.bottomSheetState.expand() } } }

    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on Unit, so the collector starts once per entry into composition and is bound to
    // lifecycleOwner. Only DrawerMenuAction.Open is handled; every other action is ignored.
    LaunchedEffect(Unit) {
        chromecastDrawerMenuHandler.actions.collectWithLifecycle(lifecycleOwner) { action ->
            if (action == DrawerMenuAction.Open) {
                expandDrawer()
            }
        }
    }

    // Runs again on each change of isVisible. Turning false moves the sheet to its partially
    // expanded state, while turning true does nothing, so the sheet is not reopened automatically.
    LaunchedEffect(isVisible) {
        if (!isVisible) {
            collapseDrawer()
        }
    }

    MediumChromecastDrawerElements(
        state = state.value,
        navigationHandler = navigationHandler,
        scaffoldState = sheetState,
        onEvent = viewModel::emitEvent,
        collapseDrawer = collapseDrawer,
        expandDrawer = expandDrawer,
    )
}

@Composable
private fun MediumChromecastDrawerElements(
    state: ChromecastDrawerState,
    navigationHandler: NavigationHandler<ChromecastDrawerNavigation>,
    scaffoldState: BottomSheetScaffoldState,
    onEvent: (ChromecastDrawerEvent) -> Unit,
    collapseDrawer: () -> Unit,
    expandDrawer: () -> Unit,
) {
    // Starts true to match the mini drawer, which is what shows first. It lives in plain remember,
    // so it resets when this composable leaves composition.
    val isInCollapsedFormatState = remember { mutableStateOf(true) }
    // The PIN prompt is shown only while ageRatingPromptPin is non-null, and the same value is
    // passed on as the prompt's pinLength.
    val showDraleBex = state.ageRatingPromptPin != null
    // Lets the sheet listener and the effect below call the newest onEvent without being restarted
    // when the caller passes a new function.
    val latestOnEvent = rememberUpdatedState(onEvent)

    // Enabled only while the PIN prompt shows, so system back then sends DrawerOpenEvent, the same
    // event as the prompt's own back click. Otherwise back falls through to other handlers.
    BackHandler(showDraleBex) { onEvent(DrawerOpenEvent) }

    // Each selected panel flag sends its own close event, so with tracks and sound both selected
    // one sheet change sends TracksClosed and then SoundClosed.
    OnSheetStateChanged(scaffoldState.bottomSheetState) {
        if (state.isTracksButtonSelected) {
            latestOnEvent.value.invoke(ChromecastDrawerEvent.TracksClosed)
        }
        if (state.isSoundButtonSelected) {
            latestOnEvent.value.invoke(ChromecastDrawerEvent.SoundClosed)
        }
        if (state.isDalreLorSelected) {
            latestOnEvent.value.invoke(ChromecastDrawerEvent.MediaQualityClosed)
        }
    }

    // Keyed on the flag's value, so it sends Collapsed on first composition and one event per real
    // flip afterwards. Assigning the value it already holds sends nothing.
    LaunchedEffect(isInCollapsedFormatState.value) {
        when {
            isInCollapsedFormatState.value -> latestOnEvent.value.invoke(
                ChromecastDrawerEvent.CollapsedFormatChanged.Collapsed,
            )
            else -> latestOnEvent.value.invoke(ChromecastDrawerEvent.CollapsedFormatChanged.Expanded)
        }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        ChromecastDrawerMiniDrawerHost(
            state,
            onEvent,
            Modifier
                .clickable {
                    // Setting the flag to false first makes the effect above send Expanded,
                    // alongside the expand animation launched by expandDrawer.
                    isInCollapsedFormatState.value = false
                    expandDrawer()
                }
                .height(chromecastMiniDrawerHeight())
                .align(Alignment.BottomCenter),
        )

        // The dialog's callbacks each capture sportsLeague from this composition, so the event
        // names the league that was on screen.
        state.sportsConsent.let { sportsConsent ->
            SportsConsentDialog(
                rememberUpdatedState(sportsConsent.isVisible).value,
                sportsConsent.sportsLeague,
                { onEvent(ChromecastDrawerEvent.SportsConsent.TopItemSelected(sportsConsent.sportsLeague)) },
                { onEvent(ChromecastDrawerEvent.SportsConsent.TopItemToggled(sportsConsent.sportsLeague)) },
                { onEvent(ChromecastDrawerEvent.SportsConsent.TopItemDismissed(sportsConsent.sportsLeague)) },
            )
        }

        if (showDraleBex) {
            // Computed once so the same text is shown as the forgotten-PIN label and sent inside
            // ForgottenPinClick.
            val title = labelComposable(LabelStringIds.draleBexForgottenPin)
            DraleBexScreen(
                uiState = DraleBexUiState(
                    pinLength = state.ageRatingPromptPin,
                    ageRating = state.draleBexAgeRating,
                    headingDescription = labelComposable(LabelStringIds.draleBexDescription),
                    title = labelComposable(LabelStringIds.draleBexTitle, "ageRating" to state.draleBexAgeRating),
                    forgottenPinLabel = title,
                ),
                onEvent = { pin ->
                    onEvent(
                        when (pin) {
                            // The when covers the three DraleBexEvent cases shown. PinChanged
                            // passes the entered pin and whether its full length was reached.
                            DraleBexEvent.BackClick -> DrawerOpenEvent
                            is DraleBexEvent.PinChanged -> PinAttemptEvent(pin.pin, pin.pinLengthReached)
                            DraleBexEvent.ForgottenLinkClick -> ForgottenPinClick(title)
                        },
                    )
                },
            )
        }

        AreYouStillWatchingDialog(
            rememberUpdatedState(state.isAreYouStillWatchingVisible).value,
            { onEvent(ChromecastDrawerEvent.AreYouStillWatchingClick) },
        )

        // The first slot draws the handle, which gets an expanded flag read from the sheet's
        // currentValue. The second slot draws the full card content.
        ChromecastDraggableBottomSheetWrapper(
            scaffoldState,
            { _, _ ->
                ChromecastDrawerHandle(
                    scaffoldState.bottomSheetState.currentValue == SheetValue.Expanded,
                    {
                        // Resetting the flag before collapsing makes the effect above send
                        // Collapsed, in step with the partialExpand started by collapseDrawer.
                        isInCollapsedFormatState.value = true
                        collapseDrawer()
                    },
                )
            },
            { _, _ ->
                // Keeps the first navigation handler across recompositions.
                val rememberedNavigationHandler = remember { navigationHandler }
                // The content's close callback does the same as the handle's: it marks the format
                // collapsed and then collapses the sheet.
                MediumChromecastFullDrawerCardContent(
                    state,
                    rememberedNavigationHandler,
                    onEvent,
                    {
                        isInCollapsedFormatState.value = true
                        collapseDrawer()
                    },
                )
            },
        )
    }
}
