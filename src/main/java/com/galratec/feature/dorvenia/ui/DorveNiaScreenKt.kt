/*
 * Shows a horizontally paged collection of items inside a draggable sheet, where the sheet's
 * progress and the selected item's size shape a background gradient. DorveNiaScreen unwraps the
 * model list and hands it to PdpCollection. PdpCollection owns the pager state, an expansion
 * progress animatable, and the measured sizes of the pager and of the selected page. Those sizes
 * flow back into Collection, which derives the gradient stop from the item size and adds a scrim
 * on non-compact widths. All outgoing events use one onEvent callback: page changes, a viewed
 * report for the starting page, and a collapse when the sheet targets Closed.
 */
package com.galratec.feature.dorvenia.ui

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.platform.WindowInfo
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LifecycleResumeEffect
import audio.AudioState
import com.galratec.feature.dorvenia.ui.bottomsheet.PdpBottomSheet
import com.dortano.core.lazyload.LazyItem
import com.dortano.core.lazyload.LazyItemList
import com.dortano.player.ui.ViewId
import com.dortano.ui.core.compose.elements.AnchorDraggableState
import com.dortano.ui.core.compose.elements.AnchorDraggableState.AnchorState
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.labelByKeyComposable
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import mathutils.interpolate
import mathutils.interpolateToSize
import pdpmodifiers.PagerScrim
import pdpmodifiers.applyGradient
import pdpmodifiers.pageSemantics
import pdputils.accessibilityActions
import pdputils.calculateCardPeekRatio
import pdputils.calculateItemAlpha
import pdputils.calculatePageOffset
import pdputils.calculatePageScale
import pdputils.formattedAsAccessibilityLabel
import responsive.responsiveValue
import responsive.windowWidthClass
import windowsize.WidthClass

@Composable
fun DorveNiaScreen(
    state: DorveNiaUiState,
    playerState: Flow<Map<ViewId, DorveNiaUiModel.PlayerState>>,
    onEvent: (DorveNiaEvent) -> Unit,
) {
    // When the state holds no model list, nothing is composed at all.
    val models = state.model ?: return
    PdpCollection(models, state.pageId, state, playerState, onEvent)
}

@Composable
private fun PdpCollection(
    models: LazyItemList<DorveNiaUiModel>,
    pageId: Int,
    dorveNiaUiState: DorveNiaUiState,
    playerState: Flow<Map<ViewId, DorveNiaUiModel.PlayerState>>,
    onEvent: (DorveNiaEvent) -> Unit,
) {
    // Effects and lambdas created once call the newest onEvent through this, without restarting
    // when the caller passes a new lambda.
    val latestOnEvent by rememberUpdatedState(onEvent)
    // The pager opens on pageId and reads its page count from models.size() on demand, so the
    // count follows the list.
    val pagerState = rememberPagerState(pageId) { models.size() }
    var pagerSize by remember { mutableStateOf(IntSize.Zero) }
    // Only the current page writes this value. It starts at IntSize.Zero until that page is first
    // measured, and it feeds the gradient stop in Collection.
    var selectedItemSize by remember { mutableStateOf(IntSize.Zero) }
    // Holds the expansion progress between PROGRESS_COLLAPSED_VALUE and PROGRESS_EXPANDED_VALUE,
    // and drives corner radius and minimum height below.
    val animatable = remember { Animatable(0f) }

    // Keyed on isExpanded, so each toggle restarts a 250 ms linear animation toward 1f or 0f from
    // the current value. A toggle that arrives mid-animation therefore reverses from where the
    // progress stands.
    LaunchedEffect(dorveNiaUiState.isExpanded) {
        animatable.animateTo(
            targetValue = if (dorveNiaUiState.isExpanded) PROGRESS_EXPANDED_VALUE else PROGRESS_COLLAPSED_VALUE,
            animationSpec = tween(250, easing = LinearEasing),
        )
    }
    // snapshotFlow emits the current page first, so the starting page is reported too;
    // distinctUntilChanged drops repeats of the same page.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }
            .distinctUntilChanged()
            .collect { latestOnEvent(DorveNiaEvent.PageChanged(it)) }
    }

    Collection(
        itemSize = selectedItemSize,
        isNavigating = dorveNiaUiState.isNavigating,
        pagerSize = pagerSize,
        onEvent = latestOnEvent,
        modifier = Modifier.testTag("mini-pdp-screen"),
    ) { drawableState ->
        PdpPager(
            pagerState,
            models,
            animatable,
            { pagerSize = it },
            drawableState,
        ) { lazyItem, page ->
            PdpBottomSheet(
                lazyItem,
                drawableState,
                page,
                getPageScale = pagerState::calculatePageScale,
                getCurrentItemScale = pagerState::calculatePageOffset,
            ) { item ->
                val windowInfo = LocalWindowInfo.current
                val accessibilityActions = item.accessibilityActions(latestOnEvent)
                val contentAlpha = ContentAlpha
                val focusRequester = remember { FocusRequester() }
                // Both the corner radius and the minimum height are read from the same animatable
                // on each recomposition, so they change together while expanding or collapsing.
                val cornerRadius = animatable.value.interpolate(0f, 16f).dp
                val minHeight = animatable.value.interpolateToSize(510f, windowInfo.containerSize.height).dp
                // Keyed on the current page, so each page change reruns this; only the page that
                // just became current requests focus, keeping focus on the visible card.
                LaunchedEffect(pagerState.currentPage) {
                    if (page == pagerState.currentPage) {
                        focusRequester.requestFocus()
                    }
                }

                // The page index is zero-based, so the third of five pages is announced with index
                // 3 and numberOfItems 5.
                val accessibilityLabel = "${item.formattedAsAccessibilityLabel()}, ${
                    labelByKeyComposable(
                        LabelStringIds.ItemPosition,
                        "index" to (page + 1).toString(),
                        "numberOfItems" to pagerState.pageCount.toString(),
                    )
                }"
                val isSelected = page == pagerState.currentPage
                val isMuted = dorveNiaUiState.audioState == AudioState.Muted
                val isExpanded = dorveNiaUiState.isExpanded
                // Background and clip use the same rounded shape, so both the surface colour and
                // the item's content follow the animated radius.
                var itemModifier = Modifier
                    .heightIn(min = minHeight)
                    .pageSemantics(page, pagerState, accessibilityActions, accessibilityLabel)
                    .focusRequester(focusRequester)
                    .focusable()
                    .fillMaxWidth()
                    .background(Theme.current.colors.surface, RoundedCornerShape(cornerRadius))
                    .clip(RoundedCornerShape(cornerRadius))
                // Only the selected page reports its size
                if (page == pagerState.currentPage) {
                    // Only the current page's measurement is stored. Otherwise neighbouring pages,
                    // which are also composed, would overwrite the size used for the gradient.
                    itemModifier = itemModifier.onSizeChanged { selectedItemSize = it }
                }
                DorveNiaItem(
                    item,
                    dorveNiaUiState,
                    isSelected,
                    isMuted,
                    isExpanded,
                    playerState,
                    pagerState,
                    onEvent,
                    itemModifier,
                    { pagerState.calculateItemAlpha(page, contentAlpha) },
                    page,
                )
            }
            // This compares against the initial pageId, not the current page, so only the page the
            // screen opened on reports a view.
            if (page == pageId) {
                RenderReport(lazyItem, onEvent)
            }
        }
    }
}

@Composable
private fun RenderReport(lazyItem: LazyItem<DorveNiaUiModel>, onEvent: (DorveNiaEvent) -> Unit) {
    val latestOnEvent by rememberUpdatedState(onEvent)
    // Reruns on every resume and whenever lazyItem changes. A placeholder sends nothing, and the
    // Viewed event follows once the item becomes Loaded.
    LifecycleResumeEffect(lazyItem) {
        if (lazyItem is LazyItem.Loaded) {
            latestOnEvent(DorveNiaEvent.Viewed)
        }

        // Nothing needs undoing on pause or disposal.
        onPauseOrDispose {}
    }
}

@Composable
private fun Collection(
    itemSize: IntSize,
    isNavigating: Boolean,
    pagerSize: IntSize,
    onEvent: (DorveNiaEvent) -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable (AnchorDraggableState) -> Unit,
) {
    val latestOnEvent by rememberUpdatedState(onEvent)
    val scope = rememberCoroutineScope()
    // A new sheet state is built whenever isNavigating flips.
    val drawableState = drawableState(isNavigating)
    val isInspectionMode = LocalInspectionMode.current
    val gradientStop = rememberGradientStop(itemSize)
    Box(
        modifier = modifier
            .fillMaxSize()
            .applyGradient(Theme.current.colors.background, gradientStop) {
                // Progress is read inside this lambda, so the gradient follows drags without
                // recomposing the Box.
                drawableState.progress(isInspectionMode)
            },
        contentAlignment = Alignment.BottomCenter,
    ) {
        content(drawableState)
        // The scrim is drawn on top of the content, and only on width classes other than Compact.
        if (windowWidthClass() != WidthClass.Compact) {
            PagerScrim(pagerSize)
        }
        // Runs once on first composition and moves the sheet to the Collection anchor.
        LaunchedEffect(Unit) {
            drawableState.animateTo(AnchorState.Collection)
        }
        // Keyed on targetState, so the Collapsed event fires as soon as the sheet heads to Closed,
        // before the animation ends. It carries whether the user caused the close.
        LaunchedEffect(drawableState.targetState) {
            val targetState = drawableState.targetState
            if (targetState is AnchorState.Closed) {
                latestOnEvent(DorveNiaEvent.Collapsed(targetState.byUser))
            }
        }
        // Back does not leave directly. It animates the sheet to Closed, and the effect above then
        // reports Collapsed.
        BackHandler {
            scope.launch {
                drawableState.animateTo(AnchorState.Closed())
            }
        }
    }
}

@Composable
private fun drawableState(isNavigating: Boolean): AnchorDraggableState {
    val density = LocalDensity.current
    // Keyed on density and isNavigating. While navigating, the duration is zero so anchor changes
    // jump at once; otherwise they take 100 ms.
    return remember(density, isNavigating) {
        AnchorDraggableState(
            density,
            animationDuration = when (isNavigating) {
                true -> Duration.ZERO
                else -> 100.milliseconds
            },
        )
    }
}

/**
 * The getter is composable because responsiveValue picks 0.45f or 0.35f from the current window,
 * so it must be read inside composition.
 */
private val ContentAlpha: Float
    @Composable get() = responsiveValue(0.45f, 0.35f)

@Composable
private fun rememberGradientStop(
    itemSize: IntSize,
    context: Context = LocalContext.current,
    windowInfo: WindowInfo = LocalWindowInfo.current,
): Float {
    // Converts the window's pixel height to dp with the current density.
    val windowHeight = LocalDensity.current.run { windowInfo.containerSize.height.toDp() }
    // Recomputed only when the selected item's size or the window height changes; the context is
    // not a key.
    return remember(itemSize, windowHeight) {
        calculateCardPeekRatio(itemSize, windowHeight, context)
    }
}

/**
 * Animation target for the expanded state; the collapsed value below is the other end.
 */
private const val PROGRESS_EXPANDED_VALUE = 1f

private const val PROGRESS_COLLAPSED_VALUE = 0f
