/*
 * Draws an "up next" binge card: a clickable white card with a cropped background image under a
 * scrim gradient, an optional premium badge and an up-next label, then subtitle, title, an
 * optional age rating badge, and a timer progress bar or a spacer. An optional dismiss button sits
 * below the card. BingeCardCompose wraps everything in BingeCardTheme and passes every size down
 * to BingeCardContentBody, which splits BingeCardState across the private render helpers. Card
 * actions reach the caller as BingeCardEvent values through onEvent. The Coil feature flag is read
 * in two places: it picks the image loader and decides whether the Glide preload runs.
 */
package ui.binge

import android.annotation.SuppressLint
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import app.coil.AsyncImage as CoilAsyncImage
import app.coil.imageRequestData
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.image.ImageSize
import app.coil.ImageRequest
import com.dortano.core.common.extensions.isNotNullOrBlank
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.persistence.image.PersistedImageRequest
import com.dortano.ui.collections.tilecomponents.PremiumBadge
import com.dortano.ui.core.compose.boldStyle
import com.dortano.ui.core.compose.bookStyle
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.design.Theme
import com.dortano.ui.design.components.button.ButtonSecondaryDark
import com.dortano.ui.image.compose.AsyncImage
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable

/**
 * SpacingSmall sets the horizontal insets and the card's corner radius; SpacingMedium is used only
 * as the subtitle's top padding.
 */
private val SpacingSmall = 8.dp
private val SpacingMedium = 10.dp

/**
 * Fills the parent with a cropped image and picks the loader from the Coil flag. The URL lambda is
 * called at composition, and the Coil path calls it a second time when useTransform is set. In
 * that case Coil gets a persistedImages transformation for the same URL; otherwise it gets an
 * empty transformation list. The non-Coil path passes useTransform on as useTransformations.
 */
@Composable
private fun renderAssetImage(imageUrl: () -> String, useTransform: Boolean = false) {
    if (FeatureFlags.isEnabled(FeatureFlag.Coil).value) {
        CoilAsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(
                    imageRequestData(imageUrl()) {
                        // Downloaded assets are resolved from the persisted image store
                        transformations(
                            if (useTransform) {
                                // The persisted request lists just this single URL.
                                persistedImages(PersistedImageRequest(listOf(imageUrl())))
                            } else {
                                emptyList()
                            },
                        )
                    },
                )
                .build(),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(),
            contentScale = ContentScale.Crop,
        )
    } else {
        AsyncImage(
            imageUrl = imageUrl(),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(),
            imageSize = ImageSize(100),
            contentScale = ContentScale.Crop,
            useTransformations = useTransform,
        )
    }
}

/**
 * Makes the whole card one click target that calls onClick, and marks it with Role.Button so
 * accessibility services announce it as a button. The corner radius is always SpacingSmall and the
 * container is forced to white, whatever the cornerRadius parameter or theme say; cornerRadius
 * reaches only the premium badge.
 */
@Composable
private fun renderBingeCard(
    onClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .testTag("binge-card")
            .semantics {
                role = Role.Button
            },
        shape = RoundedCornerShape(SpacingSmall),
        colors = CardDefaults.cardColors().copy(containerColor = Color.White),
    ) {
        content()
    }
}

/**
 * Public entry point with no default sizes: the caller supplies every height, font size and
 * spacing, and the body is composed inside BingeCardTheme.
 */
@Composable
fun BingeCardCompose(
    state: BingeCardState,
    onEvent: (BingeCardEvent) -> Unit,
    imageHeight: Dp,
    upNextFontSize: TextUnit,
    subtitleFontSize: TextUnit,
    titleFontSize: TextUnit,
    spacing: Dp,
    cornerRadius: Dp,
    modifier: Modifier = Modifier,
) {
    BingeCardTheme {
        BingeCardContentBody(
            state = state,
            onEvent = onEvent,
            modifier = modifier,
            spacing = spacing,
            cornerRadius = cornerRadius,
            imageHeight = imageHeight,
            upNextFontSize = upNextFontSize,
            subtitleFontSize = subtitleFontSize,
            titleFontSize = titleFontSize,
        )
    }
}

@Composable
private fun BingeCardContentBody(
    state: BingeCardState,
    onEvent: (BingeCardEvent) -> Unit,
    modifier: Modifier,
    spacing: Dp,
    cornerRadius: Dp,
    imageHeight: Dp,
    upNextFontSize: TextUnit,
    subtitleFontSize: TextUnit,
    titleFontSize: TextUnit,
) {
    // The Glide preload runs only when Coil is off, so with Coil on this composable never sends
    // MyStuffOpen.
    if (!FeatureFlags.isEnabled(FeatureFlag.Coil).value) {
        handleImagePreload(
            state.bingeData?.backgroundUrl,
            state.preLoadImage,
            { onEvent(BingeCardEvent.MyStuffOpen) },
        )
    }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .testTag("binge-card-column"),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A tap anywhere on the card sends BingeCardOpen.
        renderBingeCard(
            onClick = { onEvent(BingeCardEvent.BingeCardOpen) },
            content = {
                renderCardLayout(
                    state = state,
                    cornerRadius = cornerRadius,
                    imageHeight = imageHeight,
                    upNextFontSize = upNextFontSize,
                    subtitleFontSize = subtitleFontSize,
                    titleFontSize = titleFontSize,
                    spacing = spacing,
                )
            },
        )

        // The dismiss button appears only when the state asks for an in-layout one, separated from
        // the card by the caller's spacing.
        if (state.hasInLayoutDismissButton) {
            Spacer(Modifier.height(spacing))
            // Autoplay on with the timer off selects label L8; any other mix selects D1. For
            // example, autoplay on and timer on gives D1.
            val label = if (state.isProfileSettingsBingeAutoplayEnabled && !state.isTimerEnabled) {
                formattedLabelComposable(LabelStringIds.L8)
            } else {
                formattedLabelComposable(LabelStringIds.D1)
            }
            renderDismissButton(label, { onEvent(BingeCardEvent.BingeCardDismiss) })
        }
    }
}

/**
 * Stacks the image box, the text section and the bottom strip. The 4dp spacer used when the timer
 * is off matches the 4dp progress bar, so the card keeps the same height either way.
 */
@Composable
private fun renderCardLayout(
    state: BingeCardState,
    cornerRadius: Dp,
    imageHeight: Dp,
    upNextFontSize: TextUnit,
    subtitleFontSize: TextUnit,
    titleFontSize: TextUnit,
    spacing: Dp,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
    ) {
        // A null bingeData counts as no badge, because null == true is false.
        val hasPremiumBadge = state.bingeData?.showPremiumBadge == true
        val upNextLabel = formattedLabelComposable(LabelStringIds.F1)
        // A null bingeData or a null URL becomes an empty string. The transform path is used only
        // for downloaded assets.
        renderImageBox(
            imageUrl = { state.bingeData?.backgroundUrl.orEmpty() },
            showBadge = hasPremiumBadge,
            cornerRadius = cornerRadius,
            text = upNextLabel,
            height = imageHeight,
            fontSize = upNextFontSize,
            useTransform = state.isDownloadedAsset,
        )

        renderContentSection(
            state = state,
            subtitleFontSize = subtitleFontSize,
            titleFontSize = titleFontSize,
            spacing = spacing,
        )

        if (state.isTimerEnabled) {
            renderProgressBar(progress = state.progress)
        } else {
            Spacer(Modifier.height(4.dp))
        }
    }
}

/**
 * Lays out subtitle, title and the optional age rating inside a SpacingSmall horizontal inset.
 */
@Composable
private fun renderContentSection(
    state: BingeCardState,
    subtitleFontSize: TextUnit,
    titleFontSize: TextUnit,
    spacing: Dp,
) {
    Column(
        modifier = Modifier.padding(horizontal = SpacingSmall),
    ) {
        // Each text falls back to an empty string, so a null bingeData renders blank lines instead
        // of skipping the layout.
        val data = state.bingeData
        renderSubTitle(
            text = data?.subtitle.orEmpty(),
            accessibilityLabel = data?.seasonEpisodeAccessibilityLabel,
            fontSize = subtitleFontSize,
        )
        Spacer(Modifier.height(2.dp))
        renderTitle(
            text = data?.title.orEmpty(),
            useCondensedText = state.useCondensedText,
            fontSize = titleFontSize,
        )
        Spacer(Modifier.height(spacing))

        // The age rating is shown only behind its flag, and only when its text or its pictogram is
        // non-blank. Its trailing spacer is added only with the badge, so no extra gap appears
        // without one.
        if (FeatureFlags.isEnabled(FeatureFlag.AgeRatingBadgeBrowseTiles).value) {
            val ageRating = data?.ageRating
            if (ageRating?.text.isNotNullOrBlank() || ageRating?.pictogram.isNotNullOrBlank()) {
                BingeCardAgeRatingBadge(
                    pChar = ageRating?.pictogram,
                    contentRating = ageRating?.text,
                )
                Spacer(Modifier.height(spacing))
            }
        }
    }
}

/**
 * Stacks four layers in a Box of fixed height. The badge is declared first, but zIndex
 * Float.MAX_VALUE draws it above everything else. The image comes next, then a scrim that matches
 * the Box size, then the white up-next label at the bottom-start corner. The scrim keeps that
 * label readable over bright images.
 */
@Composable
private fun renderImageBox(
    imageUrl: () -> String,
    showBadge: Boolean,
    cornerRadius: Dp,
    text: String,
    height: Dp,
    fontSize: TextUnit,
    useTransform: Boolean = false,
) {
    Box(
        modifier = Modifier.height(height),
    ) {
        if (showBadge) {
            PremiumBadge(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .zIndex(Float.MAX_VALUE),
                radius = cornerRadius,
            )
        }

        renderAssetImage(imageUrl = imageUrl, useTransform = useTransform)

        // The gradient stops come from ScrimGradientStops as an array and are spread into
        // verticalGradient's vararg.
        Box(
            modifier = Modifier
                .matchParentSize()
                .background(Brush.verticalGradient(*ScrimGradientStops())),
        )

        renderUpNextText(text, fontSize)
    }
}

/**
 * Public so other layouts can reuse it. The caller's modifier is applied first, then a fixed 40dp
 * size and the test tag. The button text also serves as its content description. The condensed
 * form clips to a circle and paints an opaque primary surface behind the button.
 */
@Composable
fun renderDismissButton(
    text: String,
    onDismissCallback: () -> Unit,
    modifier: Modifier = Modifier,
    useCondensed: Boolean = false,
) {
    val m = if (useCondensed) {
        modifier
            .clip(CircleShape)
            .background(Theme.colors.surface.primary.copy(alpha = 1f))
    } else {
        modifier
    }
    ButtonSecondaryDark(
        onClick = onDismissCallback,
        text = text,
        contentDescription = text,
        modifier = m
            .size(40.dp)
            .testTag("binge-card-dismiss-button"),
    )
}

/**
 * Animates each progress change over 250ms instead of jumping; for example, a change from 0.4 to
 * 0.5 glides over that time. The progress value is the indicator's 0 to 1 fraction. The empty
 * drawStopIndicator suppresses the end marker, and the track is white.
 */
@Composable
private fun renderProgressBar(progress: Float) {
    val animatedProgress by animateFloatAsState(
        targetValue = progress,
        animationSpec = tween(durationMillis = 250),
        label = "AnimatedProgress",
    )

    LinearProgressIndicator(
        progress = { animatedProgress },
        modifier = Modifier
            .fillMaxWidth()
            .height(4.dp),
        color = ProgressIndicatorColor(),
        trackColor = Color.White,
        drawStopIndicator = {},
    )
}

/**
 * Shows the subtitle on one ellipsized line. When an accessibility label is given, it is set as
 * the content description so screen readers get it instead of the visible text; a null label
 * leaves the default semantics alone.
 */
@Composable
private fun renderSubTitle(text: String, accessibilityLabel: String?, fontSize: TextUnit) {
    Text(
        text = text,
        modifier = Modifier
            .padding(top = SpacingMedium, end = SpacingSmall)
            .semantics {
                if (accessibilityLabel != null) {
                    this.contentDescription = accessibilityLabel
                }
            },
        fontSize = fontSize,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = bookStyle(),
    )
}

/**
 * The title wraps to two lines, or to one in condensed mode, and is ellipsized past that.
 */
@Composable
private fun renderTitle(text: String, useCondensedText: Boolean, fontSize: TextUnit) {
    Text(
        text = text,
        modifier = Modifier.testTag("binge-card-title"),
        fontSize = fontSize,
        style = boldStyle(),
        maxLines = if (useCondensedText) 1 else 2,
        overflow = TextOverflow.Ellipsis,
    )
}

/**
 * The BoxScope receiver is what allows align to pin the label to the image's bottom-start corner.
 */
@Composable
private fun BoxScope.renderUpNextText(text: String, fontSize: TextUnit) {
    Text(
        text = text,
        modifier = Modifier
            .padding(start = SpacingSmall, bottom = 8.dp)
            .align(Alignment.BottomStart),
        color = Color.White,
        fontSize = fontSize,
        style = boldStyle(),
    )
}

/**
 * The annotation allows a lowercase name for a Unit-returning composable. SideEffect runs after
 * every successful composition, so each recomposition in which shouldPreload is true and the URL
 * is non-empty issues another Glide preload and another callback. Glide is bound to the current
 * View's lifecycle. preload() only starts the request, so the callback fires before the image has
 * finished loading.
 */
@SuppressLint("ComposableNaming")
@Composable
fun handleImagePreload(
    imageUrl: String?,
    shouldPreload: Boolean,
    onPreloadedCallback: () -> Unit,
) {
    val view = LocalView.current
    SideEffect {
        if (shouldPreload && imageUrl.isNotNullOrEmpty()) {
            com.bumptech.glide.Glide.with(view).load(imageUrl).preload()
            onPreloadedCallback()
        }
    }
}
