/*
 * Builds the compact-width Chromecast drawer as a Material 3 bottom sheet that rests partially
 * expanded and opens on tap or on a menu event. CompactChromecastDrawer collects the drawer state
 * and owns the sheet state and a coroutine scope. It turns menu Open events and the isVisible flag
 * into expand and collapse calls. CompactChromecastDrawerElements adds back handling and reports
 * sheet changes as events. It also layers the cast prompt, the DraleBex prompt and the info dialog
 * beside the scaffold, whose content is laid out by SheetContent. User actions leave as
 * ChromecastDrawerEvent values passed to the drawer view model's emitEvent.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.dortano.feature.chromecast.ui.controller.drawer.windowsizeclass.compact

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberBottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LocalLifecycleOwner
import castprompt.CastPrompt
import chromecastmenu.ChromecastDrawerMenuEvent
import chromecastmenu.ChromecastDrawerMenuHandler
import com.dortano.feature.chromecast.ui.controller.drawer.ChromecastDrawerEvent
import com.dortano.feature.chromecast.ui.controller.drawer.ChromecastDrawerNavigation
import com.dortano.feature.chromecast.ui.controller.drawer.ChromecastDrawerState
import com.dortano.feature.chromecast.ui.controller.drawer.ChromecastDrawerViewModel
import com.dortano.feature.chromecast.ui.controller.drawer.DraleBexActionClicked
import com.dortano.feature.chromecast.ui.controller.drawer.DraleBexCancelled
import com.dortano.feature.chromecast.ui.controller.drawer.DraleBexSubmitted
import com.dortano.feature.chromecast.ui.controller.drawer.collapsedDrawerHeight
import com.dortano.feature.chromecast.ui.controller.drawer.drawerHeaderHeight
import com.dortano.feature.chromecast.ui.controller.drawer.windowsizeclass.common.ChromecastDrawerHandle
import com.dortano.feature.chromecast.ui.controller.drawer.windowsizeclass.common.ChromecastDrawerScaffold
import com.dortano.feature.chromecast.ui.controller.drawer.windowsizeclass.common.OnSheetCollapsed
import com.dortano.feature.pin.ui.compose.components.DraleBexScreen
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.collectUiState
import com.dortano.ui.core.extensions.collectWithLifecycle
import com.dortano.ui.labels.LabelKeys
import com.dortano.ui.labels.labelString
import chromecast.ChromecastDrawerButton
import drawerbutton.ChromecastDrawerButtonType
import drawernavigation.DrawerNavigationItems
import infodialog.CastInfoDialog
import kotlinx.coroutines.launch
import dralebex.DraleBexConfig
import dralebex.DraleBexResult
import primarysetting.PrimaryStreamingSetting
import secondarysetting.SecondaryStreamingSetting

@Composable
fun CompactChromecastDrawer(
    isVisible: Boolean,
    viewModel: NavigationHandler<ChromecastDrawerNavigation>,
    chromecastDrawerMenuHandler: ChromecastDrawerMenuHandler,
    drawerViewModel: ChromecastDrawerViewModel = hiltViewModel(),
) {
    // Both the drawer view model and the navigation handler go to collectUiState, and every child
    // below reads this single state value.
    val state by collectUiState(drawerViewModel, viewModel)
    val scaffoldState = rememberBottomSheetScaffoldState()
    val scope = rememberCoroutineScope()

    // partialExpand is a suspending, animated call, so it is launched in the composition-bound
    // scope. That lets plain click and back callbacks collapse the sheet to its partial height
    // rather than hiding it.
    val collapseDrawer: () -> Unit = {
        scope.launch {
            scaffoldState.bottomSheetState.partialExpand()
        }
    }

    // Same pattern as collapseDrawer: the suspending expand animation is launched so
    // non-suspending callers can trigger it.
    val expandDrawer: () -> Unit = {
        scope.launch {
            scaffoldState.bottomSheetState.expand()
        }
    }

    // Read during composition, because the LaunchedEffect block below is not composable and cannot
    // read CompositionLocals itself.
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on Unit, so menu events are collected once for as long as this drawer stays in
    // composition. Only Open reacts, by expanding, and every other menu event is ignored here.
    LaunchedEffect(key1 = Unit) {
        chromecastDrawerMenuHandler.menuEvents().collectWithLifecycle(lifecycleOwner) {
            if (it == ChromecastDrawerMenuEvent.Open) {
                expandDrawer()
            }
        }
    }

    // Re-runs whenever isVisible flips and also on first composition. Only false acts, collapsing
    // the sheet; turning true does not expand it.
    LaunchedEffect(key1 = isVisible) {
        if (!isVisible) {
            collapseDrawer()
        }
    }

    // emitEvent is passed as a bound reference, so every event from the children reaches this
    // drawer view model instance.
    CompactChromecastDrawerElements(
        state = state,
        viewModel = viewModel,
        scaffoldState = scaffoldState,
        onEvent = drawerViewModel::emitEvent,
        collapseDrawer = collapseDrawer,
        expandDrawer = expandDrawer,
    )
}

/**
 * Wires sheet state to events and overlays. It reads currentValue for settled behaviour and
 * targetValue for where an ongoing drag or animation is heading.
 */
@Composable
private fun CompactChromecastDrawerElements(
    state: ChromecastDrawerState,
    viewModel: NavigationHandler<ChromecastDrawerNavigation>,
    scaffoldState: BottomSheetScaffoldState,
    onEvent: (ChromecastDrawerEvent) -> Unit,
    collapseDrawer: () -> Unit,
    expandDrawer: () -> Unit,
) {
    Box {
        // derivedStateOf makes readers recompose only when the settled sheet value actually
        // changes, not on every animation frame.
        val sheetCurrentValue by remember { derivedStateOf { scaffoldState.bottomSheetState.currentValue } }
        val sheetTargetValue by remember { derivedStateOf { scaffoldState.bottomSheetState.targetValue } }
        val isDraleBexVisible = state.ageRating != null
        // Long-lived callers such as the OnSheetCollapsed block and the LaunchedEffect below go
        // through this wrapper, so they always call the newest onEvent.
        val latestOnEvent by rememberUpdatedState(onEvent)

        // Back first collapses an expanded sheet, otherwise it dismisses the PIN prompt
        BackHandler(
            enabled = sheetCurrentValue == SheetValue.Expanded ||
                sheetTargetValue == SheetValue.Expanded ||
                isDraleBexVisible,
        ) {
            // Example: the sheet is partially expanded and heading nowhere while ageRating is set,
            // so DraleBexCancelled is emitted. If the sheet is expanded or already animating
            // toward Expanded, it collapses instead.
            if (sheetCurrentValue != SheetValue.Expanded && sheetTargetValue != SheetValue.Expanded) {
                if (isDraleBexVisible) {
                    onEvent(DraleBexCancelled)
                }
            } else {
                collapseDrawer()
            }
        }

        // Each of the three expansion flags is checked on its own, so several collapse events can
        // fire in order. With the menu and primary setting both expanded, CollapseMenu is sent and
        // then CollapsePrimarySetting.
        OnSheetCollapsed(scaffoldState.bottomSheetState) {
            if (state.isSecondarySettingExpanded) {
                latestOnEvent(ChromecastDrawerEvent.CollapseSecondarySetting)
            }
            if (state.isMenuExpanded) {
                latestOnEvent(ChromecastDrawerEvent.CollapseMenu)
            }
            if (state.isPrimarySettingExpanded) {
                latestOnEvent(ChromecastDrawerEvent.CollapsePrimarySetting)
            }
        }

        // Restarts on every change of the settled value, including the initial one. Hidden and
        // PartiallyExpanded both report Sheet.Collapsed; only Expanded reports Sheet.Expanded.
        LaunchedEffect(sheetCurrentValue) {
            when (sheetCurrentValue) {
                SheetValue.Expanded -> latestOnEvent(ChromecastDrawerEvent.Sheet.Expanded)
                else -> latestOnEvent(ChromecastDrawerEvent.Sheet.Collapsed)
            }
        }

        // The prompt is always composed and only its visibility comes from state. Each callback
        // tags its event with the prompt type captured in this composition.
        state.castPrompt.let { castPrompt ->
            val isCastPromptVisible = rememberUpdatedState(castPrompt.isVisible).value
            CastPrompt(
                isVisible = isCastPromptVisible,
                type = castPrompt.type,
                onConfirm = { onEvent(ChromecastDrawerEvent.CastPromptAction.Confirmed(castPrompt.type)) },
                onCancel = { onEvent(ChromecastDrawerEvent.CastPromptAction.Cancelled(castPrompt.type)) },
                onDismiss = { onEvent(ChromecastDrawerEvent.CastPromptAction.Dismissed(castPrompt.type)) },
            )
        }

        // The PIN prompt is shown exactly while ageRating is non-null, the same condition that
        // enables the back handler.
        if (isDraleBexVisible) {
            // Resolved once and reused, so ActionClicked carries the same text that the button
            // displays.
            val actionLabel = labelString(LabelKeys.draleBexAction)
            DraleBexScreen(
                config = DraleBexConfig(
                    state.ageRating,
                    state.contentTitle,
                    title = labelString(LabelKeys.draleBexTitle),
                    message = labelString(LabelKeys.draleBexMessage, "ageRating" to state.ageRating),
                    actionLabel = actionLabel,
                ),
                onResult = { pin ->
                    onEvent(
                        when (pin) {
                            // Each result is mapped to one drawer event; a submission forwards
                            // both its code and its source unchanged.
                            DraleBexResult.Cancelled -> DraleBexCancelled
                            is DraleBexResult.Submitted -> DraleBexSubmitted(pin.code, pin.source)
                            DraleBexResult.ActionClicked -> DraleBexActionClicked(actionLabel)
                        },
                    )
                },
            )
        }

        // Like the cast prompt, the dialog stays composed and only visibility changes. Dismissing
        // it sends InfoDialogDismissed.
        val isInfoDialogVisible = rememberUpdatedState(state.isInfoDialogVisible).value
        CastInfoDialog(
            isVisible = isInfoDialogVisible,
            onDismiss = { onEvent(ChromecastDrawerEvent.InfoDialogDismissed) },
        )

        // The handle's expanded look follows targetValue, so it switches as soon as the sheet
        // starts moving. Tapping it always collapses the sheet.
        ChromecastDrawerScaffold(
            scaffoldState = scaffoldState,
            sheetDragHandle = { _, _ ->
                ChromecastDrawerHandle(
                    isExpanded = sheetTargetValue == SheetValue.Expanded,
                    onClick = collapseDrawer,
                )
            },
            sheetContent = { fullDrawerHeightPx, draggingProgress ->
                SheetContent(
                    sheetValue = sheetCurrentValue,
                    expandDrawer = expandDrawer,
                    draggingProgress = draggingProgress,
                    fullDrawerHeightPx = fullDrawerHeightPx,
                    state = state,
                    onEvent = onEvent,
                    collapseDrawer = collapseDrawer,
                    viewModel = viewModel,
                )
            },
        )
    }
}

/**
 * Drag progress and full height arrive as lambdas, so they are read only where invoked and not at
 * this function's composition.
 */
@Composable
private fun SheetContent(
    sheetValue: SheetValue,
    expandDrawer: () -> Unit,
    draggingProgress: () -> Float,
    fullDrawerHeightPx: () -> Float,
    state: ChromecastDrawerState,
    onEvent: (ChromecastDrawerEvent) -> Unit,
    collapseDrawer: () -> Unit,
    viewModel: NavigationHandler<ChromecastDrawerNavigation>,
) {
    // The click has no ripple and only expands a partially expanded sheet. Taps on an expanded
    // sheet pass through without effect here.
    BoxWithConstraints(
        modifier = Modifier
            .navigationBarsPadding()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                enabled = true,
                onClick = {
                    if (sheetValue == SheetValue.PartiallyExpanded) {
                        expandDrawer()
                    }
                },
            ),
    ) {
        val density = LocalDensity.current
        val collapsedHeight = collapsedDrawerHeight()
        // Pixel sizes are converted once per entry into composition, using the density current at
        // that time.
        val collapsedHeightPx = remember { with(density) { collapsedHeight.toPx() } }
        val headerHeight = drawerHeaderHeight()
        val headerHeightPx = remember { with(density) { headerHeight.toPx() } }
        // One spacing value is shared by the background and the column's spacedBy, so their
        // layouts agree.
        val spacing = remember { 16.dp }
        // Both heights start at 0 until WeldeTor reports measurements. The background reads their
        // sum lazily through settingsHeightPx.
        var secondarySettingHeight by remember { mutableFloatStateOf(0f) }
        var primarySettingHeight by remember { mutableFloatStateOf(0f) }

        // maxHeightPx comes from this BoxWithConstraints' incoming constraints and is read lazily
        // as a lambda, like the other size inputs.
        CompactDrawerBackground(
            modifier = Modifier.fillMaxWidth(),
            title = state.title,
            subtitle = state.subtitle,
            imageUrl = state.imageUrl,
            spacing = spacing,
            draggingProgress = draggingProgress,
            maxHeightPx = { constraints.maxHeight.toFloat() },
            headerHeightPx = headerHeightPx,
            fullDrawerHeightPx = fullDrawerHeightPx,
            settingsHeightPx = { secondarySettingHeight + primarySettingHeight },
        )

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(spacing, Alignment.Top),
        ) {
            Column {
                // The header receives the precomputed collapsed height in pixels together with the
                // shared drag progress.
                CompactDrawerHeader(state, draggingProgress, collapsedHeightPx, onEvent, collapseDrawer)
                WeldeTor(
                    state = state,
                    onEvent = onEvent,
                    draggingProgress = draggingProgress,
                    onPrimarySettingHeightChanged = { primarySettingHeight = it },
                    onSecondarySettingHeightChanged = { secondarySettingHeight = it },
                )
            }
            // The handler is remembered, so this list keeps the first viewModel instance even if a
            // different one is passed later.
            DrawerNavigationItems(
                items = state.navigationItems,
                navigationHandler = remember { viewModel },
                modifier = Modifier.fillMaxWidth(),
            )
            StopCastingButton(onEvent, collapseDrawer)
        }
    }
}

@Composable
private fun WeldeTor(
    state: ChromecastDrawerState,
    onEvent: (ChromecastDrawerEvent) -> Unit,
    draggingProgress: () -> Float,
    onPrimarySettingHeightChanged: (Float) -> Unit,
    onSecondarySettingHeightChanged: (Float) -> Unit,
) {
    // The primary setting opens only when it is both expanded and available. The secondary setting
    // depends only on its expanded flag.
    PrimaryStreamingSetting(
        isExpanded = state.isPrimarySettingExpanded && state.isPrimarySettingAvailable,
        setting = state.primarySetting,
        onEvent = onEvent,
        draggingProgress = draggingProgress,
        onHeightChanged = onPrimarySettingHeightChanged,
    )
    SecondaryStreamingSetting(
        isExpanded = state.isSecondarySettingExpanded,
        setting = state.secondarySetting,
        onEvent = onEvent,
        draggingProgress = draggingProgress,
        onHeightChanged = onSecondarySettingHeightChanged,
    )
}

@Composable
private fun StopCastingButton(
    onEvent: (ChromecastDrawerEvent) -> Unit,
    collapseDrawer: () -> Unit,
) {
    // The StopCasting event is emitted before the sheet is told to collapse.
    ChromecastDrawerButton(
        type = ChromecastDrawerButtonType.StopCasting,
        onClick = {
            onEvent(ChromecastDrawerEvent.StopCasting)
            collapseDrawer()
        },
        modifier = Modifier.fillMaxWidth(),
    )
}
