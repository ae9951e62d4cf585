/*
 * Shows a binge widget in a view that renders with Compose. Render collects BingeCarouselState
 * from the presenter and uses its bingeCardType to pick a single card or a carousel, both animated
 * by state.visible. Single cards slide in vertically. The carousel slides in horizontally over a
 * fading, half-transparent black scrim. Events from every composable go through the onEvent
 * lambda, which turns each known event into one presenter call. The presenter must be assigned
 * before the view is used, and it is disposed when the hosting lifecycle is destroyed or the view
 * leaves its window.
 */
package com.dortano.player.ui.binge.presentation.vod

import android.content.Context
import android.util.AttributeSet
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.galratec.ui.binge.carousel.BingeCarouselCompose
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.core.compose.viewport.viewportTracker
import responsive.responsiveValue
import ui.binge.AssetImageEntity
import ui.binge.BingeCardCompose
import ui.binge.BingeCardEvent
import ui.binge.BingeCardType
import ui.binge.BingeCardV2Compose
import ui.binge.BingeCarouselState
import ui.common.getTimedRule

/**
 * Passes 0 as the third base-class argument and observes the hosting lifecycle itself, so it can
 * release the presenter without help from the owner.
 */
@Instrumented
class VodBingeWidgetView(
    context: Context,
    attrs: AttributeSet?,
) : VodBingeWidgetViewBase(context, attrs, 0),
    DefaultLifecycleObserver {

    /**
     * Render, onEvent and the lifecycle callbacks all read this, so reading it before assignment
     * throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: VodBingeWidgetActions

    @Composable
    override fun Render() {
        // Until presenter.state emits, the screen shows a state built from isInEditMode.
        // Collection follows the composition's LifecycleOwner, so updates pause while that
        // lifecycle is below STARTED.
        val state: BingeCarouselState by presenter.state.collectAsStateWithLifecycle(
            initialValue = BingeCarouselState(isInEditMode),
        )
        // A null asset is replaced, so both card composables always get a non-null entity.
        val asset = state.asset
            ?: AssetImageEntity(isInEditMode)

        // The two single-card types share one vertical slide wrapper, and the carousel gets its
        // own layered animation.
        when (state.bingeCardType) {
            BingeCardType.BingeCard,
            BingeCardType.BingeCardV2,
            -> {
                SlideInAndOutVerticalAnimation(
                    state.visible,
                ) {
                    // Kotlin requires this when to cover the whole enum. The outer branch admits
                    // only the two card types, so the BingeCarousel case here does nothing.
                    when (state.bingeCardType) {
                        BingeCardType.BingeCard -> {
                            BingeCardCompose(
                                asset,
                                onEvent,
                                cornerRadius = responsiveValue(64.dp, 96.dp),
                                titleTextSize = responsiveValue(12.sp, 16.sp),
                                countdownTextSize = responsiveValue(14.sp, 20.sp),
                                subtitleTextSize = responsiveValue(12.sp, 16.sp),
                                paddingExtraSmall = responsiveValue(12.dp, 16.dp),
                                playerIconHeight = responsiveValue(24.dp, 32.dp),
                                modifier = Modifier
                                    .padding(end = 40.dp, bottom = 40.dp)
                                    .width(responsiveValue(112.dp, 176.dp))
                                    .viewportTracker(
                                        rule = getTimedRule(),
                                        emitInitialState = true,
                                    ) {
                                        // When the viewport tracker invokes this callback, an
                                        // Impression with all three indices at 0 is sent through
                                        // onEvent, the same as for the other two layouts.
                                        onEvent(BingeCardEvent.Impression(0, 0, 0))
                                    },
                            )
                        }

                        // Unlike the first card type, this card fills the available width and
                        // takes none of the responsive sizes or paddings.
                        BingeCardType.BingeCardV2 -> {
                            BingeCardV2Compose(
                                asset,
                                onEvent,
                                modifier =
                                Modifier
                                    .fillMaxWidth()
                                    .viewportTracker(
                                        rule = getTimedRule(),
                                        emitInitialState = true,
                                    ) {
                                        onEvent(BingeCardEvent.Impression(0, 0, 0))
                                    },
                            )
                        }

                        BingeCardType.BingeCarousel -> Unit
                    }
                }
            }

            BingeCardType.BingeCarousel -> {
                // Only visible and items are read from state here, so any asset on the state is
                // ignored for this type.
                BingeCarouselWithLayeredAnimation(
                    visible = state.visible,
                    items = state.items,
                    onEvent = onEvent,
                )
            }
        }
    }

    @Composable
    private fun BingeCarouselWithLayeredAnimation(
        visible: Boolean,
        items: List<AssetImageEntity>,
        onEvent: (BingeCardEvent) -> Unit,
    ) {
        // Box stacks its children in order. The scrim declared first is drawn underneath, and the
        // carousel declared second is drawn on top.
        Box(Modifier.fillMaxWidth()) {
            FadeInAndOutAnimation(
                visible = visible,
                content = {
                    Box(
                        Modifier
                            .fillMaxSize()
                            .background(Color.Black.copy(alpha = 0.5f)),
                    )
                },
            )
            // The scrim and the carousel read the same visible flag. When it changes, the scrim
            // fades while the carousel slides in or out from the side at the same time.
            SlideInAndOutHorizontalAnimation(
                visible = visible,
            ) {
                BingeCarouselCompose(
                    models = items,
                    onEvent = onEvent,
                    modifier = Modifier
                        .fillMaxWidth()
                        .viewportTracker(
                            rule = getTimedRule(),
                            emitInitialState = true,
                        ) {
                            onEvent(BingeCardEvent.Impression(0, 0, 0))
                        },
                    false,
                )
            }
        }
    }

    @Composable
    private fun FadeInAndOutAnimation(
        visible: Boolean,
        content: @Composable AnimatedVisibilityScope.() -> Unit,
    ) {
        // The fade uses the default fadeIn and fadeOut specs, unlike the slide wrappers, which use
        // the shared spring.
        AnimatedVisibility(
            visible = visible,
            enter = fadeIn(),
            exit = fadeOut(),
            content = content,
        )
    }

    // The constant offset moves the content in from and out to beyond the screen edge.
    @Composable
    private fun SlideInAndOutHorizontalAnimation(
        visible: Boolean,
        content: @Composable AnimatedVisibilityScope.() -> Unit,
    ) {
        AnimatedVisibility(
            visible = visible,
            enter = slideInHorizontally(animationSpec = offsetSpec, initialOffsetX = { 2500 }),
            exit = slideOutHorizontally(animationSpec = offsetSpec, targetOffsetX = { 2500 }),
            content = content,
        )
    }

    /**
     * Works like the horizontal wrapper but along Y. A positive offset brings cards up from below
     * and sends them back down.
     */
    @Composable
    private fun SlideInAndOutVerticalAnimation(
        visible: Boolean,
        content: @Composable AnimatedVisibilityScope.() -> Unit,
    ) {
        AnimatedVisibility(
            visible = visible,
            enter = slideInVertically(animationSpec = offsetSpec, initialOffsetY = { 2500 }),
            exit = slideOutVertically(animationSpec = offsetSpec, targetOffsetY = { 2500 }),
            content = content,
        )
    }

    /**
     * The lambda is a property initializer, so it exists from construction. It reads presenter
     * only when an event arrives, which means the lateinit only has to be set before the first
     * event. Events with no matching branch are ignored.
     */
    private val onEvent: (BingeCardEvent) -> Unit = { event ->
        when (event) {
            BingeCardEvent.BingeCardOpen -> presenter.onOpenClick()
            BingeCardEvent.BingeCardDismiss -> presenter.onBackClick()
            is BingeCardEvent.BingeCardClickAtIndex -> presenter.onQueueNextAssetClick(event.index)
            BingeCardEvent.BingeCardAutoplayEnd -> presenter.onCloseClick()
            BingeCardEvent.MyStuffDismiss -> presenter.onReplayClick()
            is BingeCardEvent.MyStuffClickAtIndex -> presenter.onMyStuffToggle(event.index)
            is BingeCardEvent.Impression -> presenter.onTileClick(event.gridRowIndex, event.gridColumnIndex, event.tileIndex)
            is BingeCardEvent.SelectedItemChanged -> presenter.onTileFocused(event.index)
            BingeCardEvent.BingeCardTimerEnded -> presenter.onTimerEnded()
            BingeCardEvent.MyStuffOpen -> presenter.onCollapseClick()
            else -> Unit
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The view registers itself with the nearest view-tree lifecycle owner, if there is one.
        // Without an owner, nothing is registered and only onDetachedFromWindow disposes the
        // presenter.
        findViewTreeLifecycleOwner()?.lifecycle?.addObserver(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // If the lifecycle is destroyed while the view is still attached, the presenter is
        // disposed from here.
        presenter.dispose()
    }

    override fun onDetachedFromWindow() {
        // Removing the observer first means a lifecycle destroy that happens after detaching no
        // longer reaches onDestroy for this view.
        findViewTreeLifecycleOwner()?.lifecycle?.removeObserver(this)
        presenter.dispose()
        super.onDetachedFromWindow()
    }

    companion object {
        /**
         * Both slide wrappers share this one spring, so horizontal and vertical moves settle at
         * the same pace. The IntOffset threshold matches the integer offsets the slide transitions
         * animate.
         */
        private val offsetSpec = spring(
            stiffness = 50f,
            visibilityThreshold = IntOffset.VisibilityThreshold,
        )
    }
}
