/*
 * Lays out a three-section template screen over either a background video or a dimmed image
 * carousel, and ties playback to the host lifecycle. DorriLorView derives one pager state, the
 * responsive video URL and the padding, then stacks the top, middle and bottom sections in a
 * column, where the middle or the bottom section takes the leftover height. A DisposableEffect
 * registers an observer that sends StartPlayback on resume and StopPlayback on pause. Its result
 * sends StopPlayback and unregisters when the owner or URL changes or the view leaves composition.
 */
package dorrilor

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.dortano.ui.core.compose.elements.BackgroundImage
import com.dortano.ui.core.compose.elements.BackgroundImagesCarousel
import app.navigation.route.DorriLor
import responsive.responsiveValue
import bravilor.TemplateEvent

/**
 * Renders a sectioned template widget with background image/video,
 * and three stacked content sections (top, middle, bottom).
 */
@Composable
fun DorriLorView(
    widgetState: DorriLor,
    onEvent: (TemplateEvent) -> Unit,
    modifier: Modifier = Modifier,
    showVideo: Boolean = false
) {
    // All three sections receive this same pager state; a carouselSize of zero or less yields null
    // instead.
    val pagerState = if (widgetState.carouselSize > 0) {
        createPagerState(widgetState.carouselSize)
    } else {
        null
    }

    // Chooses between the compact and medium URLs through responsiveValue; both are null when
    // backgroundVideo is null.
    val videoUrl = responsiveValue(
        compact = widgetState.backgroundVideo?.compactUrl,
        medium = widgetState.backgroundVideo?.mediumUrl
    )

    val lifecycleOwner = LocalLifecycleOwner.current
    // Lets the observer call the latest onEvent without restarting the effect each time the lambda
    // changes.
    val currentOnEvent = rememberUpdatedState(onEvent)
    // A change of owner or URL disposes the old observer, which sends StopPlayback, and registers
    // a new one; addObserver replays events up to the current state, so on a resumed owner the new
    // URL starts at once.
    DisposableEffect(lifecycleOwner, videoUrl) {
        registerLifecycleObserver(lifecycleOwner, videoUrl, currentOnEvent)
    }

    val horizontalPadding = responsiveValue(
        compact = 24.dp,
        medium = 32.dp
    )

    // Video or background images sit behind the column holding the sections.
    Box(
        modifier = modifier.testTag("sectioned-template-widget"),
        contentAlignment = Alignment.Center
    ) {
        // Inspection mode, used by previews, never creates the player view.
        if (!LocalInspectionMode.current && showVideo) {
            BraviLorVideo()
        }

        // Images show only when video is off and the list has at least one entry.
        if (!showVideo && widgetState.backgroundImages.isNotEmpty()) {
            BackgroundImagesCarousel(
                backgroundImages = widgetState.backgroundImages.map { image ->
                    BackgroundImage(
                        portrait = image.portrait,
                        landscape = image.portrait,
                        accessibility = image.accessibility
                    )
                }
            )
            // A black layer at 40% alpha dims the carousel beneath the sections.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.4f))
            )
        }

        // Only the sections get system-bar insets; the backgrounds above stay full-bleed.
        Column(modifier = Modifier.systemBarsPadding().fillMaxSize()) {
            // Top section — normal layout
            if (widgetState.sectionTop.rows.isNotEmpty()) {
                Section(
                    section = widgetState.sectionTop,
                    pagerState = pagerState,
                    onEvent = onEvent,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = horizontalPadding, top = 16.dp, end = horizontalPadding)
                )
            }

            // Middle section — weight(1f) when present, filling the remaining height
            val isMiddleEmpty = widgetState.sectionMiddle.rows.isEmpty()
            // A middle section with no Carousel pane scrolls horizontally with padding. One that
            // holds a carousel gets neither.
            val useScroll = widgetState.sectionMiddle.isIconOnly()
            // Called before the if, so this remembered slot doesn't depend on whether the middle
            // section is shown.
            val scrollState = rememberScrollState()
            if (!isMiddleEmpty) {
                val middleModifier = Modifier
                    .fillMaxWidth()
                    .let {
                        // Scroll comes before padding, so the padding sits inside the scrolling
                        // content and moves with it.
                        if (useScroll) it.horizontalScroll(scrollState)
                            .padding(horizontal = horizontalPadding)
                        else it
                    }
                // weight(1f) gives this section the height left after the top and bottom are
                // measured; SpaceBetween spreads its rows across it.
                Section(
                    section = widgetState.sectionMiddle,
                    pagerState = pagerState,
                    onEvent = onEvent,
                    modifier = middleModifier.weight(1f),
                    verticalArrangement = Arrangement.SpaceBetween
                )
            }

            // Bottom section — weight(1f) only when the middle section is empty
            if (widgetState.sectionBottom.rows.isNotEmpty()) {
                // With a middle section the bottom wraps its content; without one it takes
                // weight(1f) and fills the leftover height. Bottom padding is 54dp compact or 28dp
                // medium.
                val bottomModifier = if (!isMiddleEmpty) {
                    // Middle absorbed the leftover height; keep bottom in normal layout
                    Modifier.fillMaxWidth().wrapContentHeight()
                        .padding(
                            start = horizontalPadding,
                            end = horizontalPadding,
                            bottom = responsiveValue(compact = 54.dp, medium = 28.dp)
                        )
                } else {
                    Modifier
                        .fillMaxSize()
                        .padding(
                            start = horizontalPadding,
                            end = horizontalPadding,
                            bottom = responsiveValue(compact = 54.dp, medium = 28.dp)
                        )
                        .weight(1f)
                }
                Section(
                    section = widgetState.sectionBottom,
                    pagerState = pagerState,
                    onEvent = onEvent,
                    modifier = bottomModifier
                )
            }
        }
    }
}

/**
 * videoUrl is captured when the observer is created, so a new URL needs a new observer, which the
 * effect's key provides.
 */
private fun registerLifecycleObserver(
    lifecycleOwner: LifecycleOwner,
    videoUrl: String?,
    onEvent: State<(TemplateEvent) -> Unit>
): DisposableEffectResult {
    val observer = LifecycleEventObserver { _, event ->
        when (event) {
            // A null videoUrl is still sent as StartPlayback(null).
            Lifecycle.Event.ON_RESUME -> onEvent.value(TemplateEvent.StartPlayback(videoUrl))
            Lifecycle.Event.ON_PAUSE -> onEvent.value(TemplateEvent.StopPlayback)
            else -> { /* no-op */
            }
        }
    }
    // The returned result removes this exact observer, so each registration is paired with one
    // removal.
    lifecycleOwner.lifecycle.addObserver(observer)
    return DisposableLifecycleObserver(lifecycleOwner, observer, onEvent)
}

/**
 * For more than two items pageCount is 20001×size and the start page is 10000×size, a multiple of
 * size. Example: size 3 gives 60003 pages starting at page 30000, with 30000 pages before it. Two
 * or fewer items get a plain pager of size pages starting at 0.
 */
@Composable
fun createPagerState(carouselSize: Int): PagerState = rememberPagerState(pageCount = {
    when (carouselSize > 2) {
        true -> carouselSize + carouselSize * 10000 + (carouselSize * 10000)
        false -> carouselSize
    }
}, initialPage = run {
    when (carouselSize > 2) {
        true -> carouselSize * 10000
        false -> 0
    }
})

/**
 * True when no row holds a Carousel among its left, center or right elements; other pane types
 * don't count, and a section with no rows also returns true.
 */
fun DorriLor.Section.isIconOnly(): Boolean {
    return rows.all { row ->
        row.leftElements.none { it is DorriLor.WidgetPane.Carousel } &&
            row.centerElements.none { it is DorriLor.WidgetPane.Carousel } &&
            row.rightElements.none { it is DorriLor.WidgetPane.Carousel }
    }
}
