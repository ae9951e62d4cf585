/*
 * Renders the live image detail screen. It shows loading, error or loaded content depending on the
 * DataState in LiveImageDetailUiState, and reports back clicks and sponsor-ad outcomes through
 * onEvent. At widths other than expanded, a top bar with back button, title and sponsor logo sits
 * above a full-width, vertically scrolling image. At expanded width the top bar is dropped and a
 * side panel with the same elements sits beside the image. One ScrollState, created at screen
 * level, drives a fade at the bottom of the image. Each image goes through Coil or the legacy
 * loader, depending on the Coil feature flag read during composition.
 */
package com.dortano.feature.browse.ui.screens.liveimagedetail

import responsive.grid.whenWindowHeightSizeClass as adaptiveHeightValue
import responsive.responsiveValue as adaptiveValue
import responsive.grid.getWindowWidthSizeClass as windowWidthSizeClass
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.traversalIndex
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import chromecast.ConnectionState
import coil3.request.ImageRequest
import app.coil.AsyncImage as CoilImage
import app.coil.buildImageRequest
import app.coil.setCacheSignature
import com.dortano.core.common.extensions.isNotNullOrBlank
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.ui.arch.DataState
import com.dortano.ui.collections.tiles.liveimage.LiveImageUrlTransformerKey
import com.dortano.ui.core.compose.featureflags.isEnabled as isEnabledAsState
import com.dortano.ui.design.Theme
import com.dortano.ui.image.compose.AsyncImage as LegacyImage
import com.dortano.ui.image.compose.JumbotronAsyncImage as LegacyPlaceholderImage
import com.dortano.ui.labels.LabelStringIds as LabelIds
import com.dortano.ui.labels.formattedLabelComposable as labelString
import ui.topbar.DetailTopBar
import app.features.FeatureFlag2 as FeatureFlag
import app.features.FeatureFlags
import app.collections.ui.LiveImageDetailUiModel
import navigation.components.SubNavBackButton
import browse.ui.components.ErrorScreen
import app.loading.Loading as LoadingScreen
import app.ui.visibility.TrackComponentDisplay as ComponentDisplayTracker

/**
 * Sponsor logo height, used by both the top bar logo and the side panel logo; the responsive
 * helper picks one of the values from the current window size.
 */
private val topBarSponsorHeight: Dp
    @Composable get() = adaptiveValue(16.dp, 24.dp, 16.dp)

private val headingTitleStyle: TextStyle
    @Composable get() = adaptiveValue(Theme.typography.headingS, Theme.typography.headingL)

/**
 * This and the next three getters pick their value by window height size class. They are used only
 * in the side panel, which is composed only at expanded width, so height is the dimension that
 * still varies there.
 */
private val sidePanelHeadingTitleStyle: TextStyle
    @Composable get() = adaptiveHeightValue(
        Theme.typography.titleSmall,
        Theme.typography.titleMedium,
        Theme.typography.headingL,
    )

private val sidePanelIconSize: Dp
    @Composable get() = adaptiveHeightValue(48.dp, 48.dp, 64.dp)

private val sidePanelSponsorTitlePaddingTop: Dp
    @Composable get() = adaptiveHeightValue(8.dp, 8.dp, 16.dp)

private val sidePanelIconPaddingTop: Dp
    @Composable get() = adaptiveHeightValue(16.dp, 16.dp, 32.dp)

/**
 * Start and top insets for the back button; the start value is used by both the top bar and the
 * side panel buttons.
 */
private val backButtonPaddingStart: Dp
    @Composable get() = adaptiveValue(16.dp, 16.dp, 32.dp)

private val backButtonPaddingTop: Dp
    @Composable get() = adaptiveValue(8.dp, 8.dp, 28.dp)

// region Screen

@Composable
fun LiveImageDetailScreen(state: LiveImageDetailUiState, onEvent: (BrowseEvent) -> Unit) {
    // Created here and passed to whichever layout is shown, so that layout and its gradient read
    // one shared scroll position.
    val scrollState = rememberScrollState()
    val containerColor = Theme.colorScheme.background.primary
    // The AnimatedContent inside keys each state by content: a Success by its detail id, any
    // Failure by -1 and every other state by 0. A fade runs only when the key changes, for example
    // loading (0) to a success with id 42. A refreshed Success with the same id swaps in place
    // without fading. The null SizeTransform means the container size is not animated between
    // states.
    Scaffold(
        modifier = Modifier
            .semantics {
                // Groups the traversal indices set further down so they sort within this screen:
                // title -3, sponsor logo -2, image -1, back button 1. Screen readers therefore
                // reach the title first and the back button last in both layouts.
                isTraversalGroup = true
                testTag = "live-image-detail-screen"
            }
            .fillMaxSize()
            .navigationBarsPadding(),
        topBar = {
            if (windowWidthSizeClass() != WindowWidthSizeClass.Expanded) {
                // No top bar is composed at expanded width; the side panel in
                // HorizontalLiveImageDetail supplies the back button, title and sponsor logo
                // instead.
                LiveImageDetailTopNav(state, onEvent)
            }
        },
        containerColor = containerColor,
    ) { rootPadding ->
        AnimatedContent(
            targetState = state.detail,
            modifier = Modifier.fillMaxSize(),
            transitionSpec = { (fadeIn() togetherWith fadeOut()) using null },
            label = "LiveImageDetail",
            contentKey = { asyncDetail ->
                when (asyncDetail) {
                    is DataState.Success -> asyncDetail.value.id
                    is DataState.Failure -> -1
                    else -> 0
                }
            },
        ) { asyncDetail ->
            when (asyncDetail) {
                is DataState.Success -> {
                    // The width class is checked again inside the content, so a resize across the
                    // expanded boundary switches between side-panel and stacked layouts while a
                    // detail is shown.
                    if (windowWidthSizeClass() == WindowWidthSizeClass.Expanded) {
                        HorizontalLiveImageDetail(detail = asyncDetail.value, scrollState = scrollState, onEvent = onEvent)
                    } else {
                        // Only the stacked layout receives rootPadding, because its image sits
                        // under the Scaffold top bar; the side-panel layout has no top bar to
                        // clear.
                        VerticalLiveImageDetail(detail = asyncDetail.value, rootPadding = rootPadding, scrollState = scrollState)
                    }
                }

                is DataState.Failure -> ErrorScreen()

                else -> LoadingScreen()
            }
        }
    }
}

// endregion Screen

// region Top Nav

@Composable
private fun LiveImageDetailTopNav(state: LiveImageDetailUiState, onEvent: (BrowseEvent) -> Unit, modifier: Modifier = Modifier) {
    // Read once here and painted by drawBehind, giving the bar an opaque backdrop that hides the
    // image as it scrolls up beneath it.
    val backgroundColor = Theme.colorScheme.background.primary
    val focusRequester = remember { FocusRequester() }
    // Set to true by the title's onGloballyPositioned and never reset. The effect below therefore
    // requests focus once, after the title is first placed and its FocusRequester is attached.
    val isTitleShown = remember { mutableStateOf(false) }
    // Becomes true only when the sponsor logo loads successfully; the display tracker reads it
    // through a lambda, so it sees the latest value.
    var isSponsorLogoLoaded by remember { mutableStateOf(false) }
    // Moves focus to the title once it has been laid out
    LaunchedEffect(isTitleShown.value) {
        // Calling requestFocus before the requester is attached to a focusable node throws, which
        // is why the request waits for the title to be positioned.
        if (isTitleShown.value) {
            focusRequester.requestFocus()
        }
    }
    Column(
        modifier = modifier
            .padding(bottom = 24.dp)
            .drawBehind { drawRect(backgroundColor) },
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // This screen passes the cast button a fixed Unavailable connection state and an empty
        // click handler.
        DetailTopBar(
            chromecastButtonConnectionState = ConnectionState.Unavailable,
            onChromecastButtonClick = {},
            modifier = Modifier
                .fillMaxWidth()
                .windowInsetsPadding(WindowInsets.statusBars),
            subNavFirstContent = {
                BackButton(
                    onEvent = onEvent,
                    modifier = Modifier
                        .align(Alignment.Top)
                        .testTag("live-image-detail-back-button")
                        .padding(top = 8.dp, start = backButtonPaddingStart)
                        .size(adaptiveValue(32.dp, 48.dp))
                        .background(Theme.colorScheme.surface.buttonBackground, CircleShape),
                )
            },
            subNavSecondContent = {
                Column(
                    modifier = Modifier
                        .align(Alignment.Bottom)
                        .padding(bottom = 4.dp),
                ) {
                    // A null current, or a null or blank title, composes no Text. In that case
                    // there is no focus target, isTitleShown stays false and focus is never
                    // requested.
                    val title = state.detail.current?.title
                    if (title.isNotNullOrBlank()) {
                        Text(
                            text = title,
                            modifier = Modifier
                                .testTag("live-image-detail-title")
                                .align(Alignment.CenterHorizontally)
                                .onGloballyPositioned { isTitleShown.value = true }
                                .focusRequester(focusRequester)
                                .focusable()
                                .semantics { traversalIndex = -3f },
                            textAlign = TextAlign.Center,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = headingTitleStyle,
                        )
                    }

                    // The tracker receives onDisplay and an enabled lambda returning
                    // isSponsorLogoLoaded. A logo that fails to load never sets that flag and
                    // sends OnSponsorAdFailed instead.
                    if (state.detail.current?.sponsorAd != null) {
                        ComponentDisplayTracker(
                            onDisplay = { onEvent(BrowseEvent.OnSponsorAdDisplayed) },
                            enabled = { isSponsorLogoLoaded },
                        ) {
                            val sponsorLogoModifier = Modifier
                                .semantics {
                                    testTag = "live-image-detail-sponsor-logo"
                                    traversalIndex = -2f
                                }
                                .align(Alignment.CenterHorizontally)
                                .height(topBarSponsorHeight)
                            val sponsorName = state.detail.current?.sponsorAd?.name
                            // A missing sponsor name becomes an empty string, so the label still
                            // receives its sponsorName argument.
                            val contentDescription = labelString(
                                LabelIds.SponsorImageDescription,
                                "sponsorName" to (sponsorName ?: ""),
                            )
                            // Both branches share the modifier, description and callbacks; only
                            // the loader differs. Reading the flag's value here makes the logo
                            // recompose when the flag changes.
                            if (FeatureFlags.isEnabledAsState(FeatureFlag.Coil).value) {
                                CoilImage(
                                    model = state.detail.current?.sponsorAd?.sponsorImageUrl,
                                    contentDescription = contentDescription,
                                    modifier = sponsorLogoModifier,
                                    onSuccess = { isSponsorLogoLoaded = true },
                                    onError = { onEvent(BrowseEvent.OnSponsorAdFailed) },
                                )
                            } else {
                                LegacyImage(
                                    model = state.detail.current?.sponsorAd?.sponsorImageUrl,
                                    contentDescription = contentDescription,
                                    modifier = sponsorLogoModifier,
                                    loading = null,
                                    onSuccess = { _, _ -> isSponsorLogoLoaded = true },
                                    onFailure = { onEvent(BrowseEvent.OnSponsorAdFailed) },
                                )
                            }
                        }
                    }
                }
            },
        )
    }
}

// endregion Top Nav

// region Vertical Layout Screen

@Composable
private fun VerticalLiveImageDetail(detail: LiveImageDetailUiModel, rootPadding: PaddingValues, scrollState: ScrollState) {
    // Passed a State rather than a Brush. The draw lambda below reads its value, so scrolling only
    // redraws, and only when canScrollForward flips.
    val gradientBrush = liveImageGradientBrush(scrollState, Theme.colorScheme.background.primary)
    // Keyed on detail, so a new detail resets this to false and the test tag returns to loading
    // until the new image succeeds.
    val isLoaded = remember(detail) { mutableStateOf(false) }
    val imageErrorDescription = labelString(LabelIds.unavailable)
    // Also keyed on detail. It starts as the model's description, is replaced by the unavailable
    // label after a load error, and resets when a new detail arrives.
    val contentDescription = remember(detail) { mutableStateOf(detail.liveImageContentDescription) }
    // -1 places the image after the title (-3) and sponsor logo (-2) but before the back button
    // (1) in screen reader order.
    val semanticsModifier = Modifier.semantics { traversalIndex = -1f }
    val taggedModifier = if (isLoaded.value) {
        semanticsModifier.testTag("live-image-detail-loaded")
    } else {
        semanticsModifier.testTag("live-image-detail-loading")
    }
    // Modifier order matters here. drawWithContent sits outside verticalScroll, so the gradient
    // covers the visible viewport and stays pinned to its bottom while the image scrolls. The top
    // padding comes after the scroll, so it belongs to the scrolled content and moves up with the
    // image.
    val imageModifier = taggedModifier
        .fillMaxWidth()
        .drawWithContent {
            // The image is drawn first and the brush on top of it. With the 0.8 stop, a 1000 px
            // tall viewport is untouched down to 800 px, then fades to the background color over
            // the last 200 px.
            drawContent()
            val brush = gradientBrush.value
            if (brush != null) {
                drawRect(brush)
            }
        }
        .verticalScroll(scrollState)
        .padding(top = rootPadding.calculateTopPadding())

    // The same request and callbacks are built in both layouts; only the vertical one sets
    // ContentScale.FillWidth on each loader.
    if (FeatureFlags.isEnabledAsState(FeatureFlag.Coil).value) {
        CoilImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(buildImageRequest(detail.liveImageUrl, LiveImageUrlTransformerKey(detail.sponsorAd?.campaignTrackingId)))
                .setCacheSignature(detail.lastUpdatedAt, true)
                .build(),
            contentDescription = contentDescription.value,
            modifier = imageModifier,
            onSuccess = { isLoaded.value = true },
            onError = { contentDescription.value = imageErrorDescription },
            contentScale = ContentScale.FillWidth,
        )
    } else {
        // The legacy loader takes non-null strings, so a missing URL or description is passed as
        // an empty string. urls comes from listOfNotNull: a null fallback gives an empty list and
        // a present one gives a single-element list.
        LegacyPlaceholderImage(
            urlTemplate = detail.liveImageUrl.orEmpty(),
            fallbackUrl = detail.liveImageFallbackUrls.orEmpty(),
            contentDescription = contentDescription.value.orEmpty(),
            modifier = imageModifier,
            contentScale = ContentScale.FillWidth,
            urls = listOfNotNull(detail.liveImageFallbackUrls),
            onSuccess = { _, _ -> isLoaded.value = true },
            onError = { contentDescription.value = imageErrorDescription },
        )
    }
}

// endregion Vertical Layout Screen

// region Horizontal Layout Screen

@Composable
private fun HorizontalLiveImageDetail(detail: LiveImageDetailUiModel, scrollState: ScrollState, onEvent: (BrowseEvent) -> Unit) {
    val gradientBrush = liveImageGradientBrush(scrollState, Theme.colorScheme.background.primary)
    val isLoaded = remember(detail) { mutableStateOf(false) }
    val imageErrorDescription = labelString(LabelIds.unavailable)
    val contentDescription = remember(detail) { mutableStateOf(detail.liveImageContentDescription) }
    val semanticsModifier = Modifier.semantics { traversalIndex = -1f }
    val taggedModifier = if (isLoaded.value) {
        semanticsModifier.testTag("live-image-detail-loaded")
    } else {
        semanticsModifier.testTag("live-image-detail-loading")
    }
    // Unlike the stacked layout, the 32 dp top padding is applied before the draw and scroll
    // modifiers. It forms a fixed margin above the viewport, and the gradient area starts below
    // it.
    val imageModifier = taggedModifier
        .padding(top = 32.dp)
        .fillMaxWidth()
        .drawWithContent {
            drawContent()
            val brush = gradientBrush.value
            if (brush != null) {
                drawRect(brush)
            }
        }
        .verticalScroll(scrollState)

    // The side panel comes first in the Row and is measured against the full row width, so its
    // 0.25 fraction takes a quarter. For example, it takes 300 dp of a 1200 dp row, and the image
    // then fills the remaining 900 dp.
    Row {
        HorizontalLiveImageSidePanel(detail = detail, onEvent = onEvent)
        if (FeatureFlags.isEnabledAsState(FeatureFlag.Coil).value) {
            CoilImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(buildImageRequest(detail.liveImageUrl, LiveImageUrlTransformerKey(detail.sponsorAd?.campaignTrackingId)))
                    .setCacheSignature(detail.lastUpdatedAt, true)
                    .build(),
                contentDescription = contentDescription.value,
                modifier = imageModifier,
                onSuccess = { isLoaded.value = true },
                onError = { contentDescription.value = imageErrorDescription },
            )
        } else {
            LegacyPlaceholderImage(
                urlTemplate = detail.liveImageUrl.orEmpty(),
                fallbackUrl = detail.liveImageFallbackUrls.orEmpty(),
                contentDescription = contentDescription.value.orEmpty(),
                modifier = imageModifier,
                urls = listOfNotNull(detail.liveImageFallbackUrls),
                onSuccess = { _, _ -> isLoaded.value = true },
                onError = { contentDescription.value = imageErrorDescription },
            )
        }
    }
}

// endregion Horizontal Layout Screen

// region Horizontal Side Panel

@Composable
private fun HorizontalLiveImageSidePanel(detail: LiveImageDetailUiModel, onEvent: (BrowseEvent) -> Unit) {
    val focusRequester = remember { FocusRequester() }
    // This uses the same focus-after-placement pattern as the top bar: the title's first
    // positioning sets this flag, and the effect then requests focus once.
    val isTitleShown = remember { mutableStateOf(false) }
    var isSponsorLogoLoaded by remember { mutableStateOf(false) }
    // Moves focus to the title once it has been laid out
    LaunchedEffect(isTitleShown.value) {
        if (isTitleShown.value) {
            focusRequester.requestFocus()
        }
    }
    // Box stacks its children: the side background image is drawn first, and the Column with back
    // button, icon, title and sponsor logo is laid over it.
    Box(modifier = Modifier.fillMaxWidth(0.25f)) {
        if (FeatureFlags.isEnabledAsState(FeatureFlag.Coil).value) {
            CoilImage(
                model = detail.sideBackgroundImage,
                contentDescription = null,
                contentScale = ContentScale.FillHeight,
            )
        } else {
            LegacyImage(
                model = detail.sideBackgroundImage,
                contentDescription = null,
                contentScale = ContentScale.FillHeight,
            )
        }
        Column {
            // The size here is fixed at 48 dp, while the top bar button's size depends on the
            // window.
            BackButton(
                onEvent = onEvent,
                modifier = Modifier
                    .padding(top = backButtonPaddingTop, start = backButtonPaddingStart)
                    .size(48.dp)
                    .background(Theme.colorScheme.surface.buttonBackground, CircleShape),
            )
            val iconModifier = Modifier
                .padding(top = sidePanelIconPaddingTop, start = 32.dp, end = 32.dp)
                .size(sidePanelIconSize)
            if (FeatureFlags.isEnabledAsState(FeatureFlag.Coil).value) {
                CoilImage(
                    model = detail.iconLogoUrl,
                    contentDescription = null,
                    modifier = iconModifier,
                )
            } else {
                LegacyImage(
                    model = detail.iconLogoUrl,
                    contentDescription = null,
                    modifier = iconModifier,
                )
            }

            val title = detail.title
            // This checks only for null or empty, unlike the top bar's blank check, so a
            // whitespace-only title still renders and takes focus here. Up to two lines are shown
            // before ellipsizing.
            if (title.isNotNullOrEmpty()) {
                Text(
                    text = title,
                    modifier = Modifier
                        .semantics { traversalIndex = -3f }
                        .onGloballyPositioned { isTitleShown.value = true }
                        .focusRequester(focusRequester)
                        .focusable()
                        .padding(start = 32.dp, top = 16.dp, end = 32.dp),
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = sidePanelHeadingTitleStyle,
                )
            }

            // Gated the same way as the top bar logo: the display event depends on
            // isSponsorLogoLoaded, and a load failure sends OnSponsorAdFailed.
            if (detail.sponsorAd != null) {
                ComponentDisplayTracker(
                    onDisplay = { onEvent(BrowseEvent.OnSponsorAdDisplayed) },
                    enabled = { isSponsorLogoLoaded },
                ) {
                    // This shares traversal index -2 with the top bar logo. Only one of them is
                    // composed for a given width class, because the top bar is skipped exactly
                    // when this panel is shown.
                    val sponsorLogoModifier = Modifier
                        .semantics { traversalIndex = -2f }
                        .padding(start = 32.dp, top = sidePanelSponsorTitlePaddingTop, bottom = 8.dp)
                        .height(topBarSponsorHeight)
                    val sponsorName = detail.sponsorAd?.name
                    val contentDescription = labelString(
                        LabelIds.SponsorImageDescription,
                        "sponsorName" to (sponsorName ?: ""),
                    )
                    if (FeatureFlags.isEnabledAsState(FeatureFlag.Coil).value) {
                        CoilImage(
                            model = detail.sponsorAd?.sponsorImageUrl,
                            contentDescription = contentDescription,
                            modifier = sponsorLogoModifier,
                            onSuccess = { isSponsorLogoLoaded = true },
                            onError = { onEvent(BrowseEvent.OnSponsorAdFailed) },
                        )
                    } else {
                        LegacyImage(
                            model = detail.sponsorAd?.sponsorImageUrl,
                            contentDescription = contentDescription,
                            modifier = sponsorLogoModifier,
                            loading = null,
                            onSuccess = { _, _ -> isSponsorLogoLoaded = true },
                            onFailure = { onEvent(BrowseEvent.OnSponsorAdFailed) },
                        )
                    }
                }
            }
        }
    }
}

// endregion Horizontal Side Panel

// region Helpers

@Composable
private fun BackButton(onEvent: (BrowseEvent) -> Unit, modifier: Modifier = Modifier) {
    // BackClick is the only event this button sends. Traversal index 1 places it after the title,
    // logo and image, which all use negative indices.
    SubNavBackButton(
        onClick = { onEvent(BrowseEvent.BackClick) },
        modifier = modifier.semantics { traversalIndex = 1f },
    )
}

// Fades the bottom of the image into the given color while more content can be scrolled
@Composable
private fun liveImageGradientBrush(scrollState: ScrollState, color: Color): State<Brush?> =
    remember {
        // derivedStateOf makes readers change only when canScrollForward flips, not on every
        // scroll offset. At the end of the content the value is null and no overlay is drawn.
        derivedStateOf {
            // This is also false when the content fits without scrolling, so an image shorter than
            // the viewport never gets the fade.
            if (scrollState.canScrollForward) {
                Brush.verticalGradient(0.8f to Color.Transparent, 1f to color)
            } else {
                null
            }
        }
    }

// endregion Helpers
