/*
 * Renders a content-rating overlay: a top row with an optional rating logo beside the age-rating
 * title, and below it a cross-fading block of rating terms packed into lines. The top title is
 * measured inside a subcomposition so its height can be passed up through the callback given to
 * the public entry point. The bottom block measures each candidate line against the available
 * width and flushes a row after three terms, on overflow or at the last term. Each text is marked
 * as a polite live region and a heading for accessibility services.
 */
package com.fenrario.feature.contentratings.ui.compose

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.fenrario.feature.contentratings.ui.PlayerContentRatingState
import com.dortano.ui.core.compose.featureflags.rememberIsFeatureEnabled
import com.dortano.ui.design.Theme
import com.dortano.ui.image.compose.PreloadImage
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabel
import com.dortano.ui.labels.formattedLabelForKey
import featureflags.FeatureFlag
import featureflags.FeatureFlags

@Composable
private fun DynamicContentRatingText(
    text: String,
    theme: PlayerContentRatingTheme,
    modifier: Modifier = Modifier,
) = Text(
    text = text,
    style = theme.termsFontStyle.style,
    color = theme.termsFontStyle.color,
    modifier = modifier.applySemantics(),
)

private fun Modifier.applySemantics() = semantics {
    liveRegion = LiveRegionMode.Polite
    heading()
}

/**
 * The topContentHeight callback is forwarded to the title, not to the whole top row, so the height
 * reported is that of the title text only.
 */
@Composable
fun TermsDescriptionContentRating(
    ageRatingData: PlayerContentRatingState.ContentRatingContent.AgeRatingData,
    bottomContainerData: PlayerContentRatingState.BottomContainerData,
    theme: PlayerContentRatingTheme,
    modifier: Modifier = Modifier,
    topContentHeight: (Dp) -> Unit,
) {
    Column(
        modifier = modifier,
    ) {
        TopContainer(ageRatingData, theme, topContentHeight)
        BottomContainer(bottomContainerData, theme)
    }
}

@Composable
private fun TopContainer(
    ageRatingData: PlayerContentRatingState.ContentRatingContent.AgeRatingData,
    theme: PlayerContentRatingTheme,
    topContentHeight: (Dp) -> Unit,
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (ageRatingData.logo.isVisible) {
            // The spoken description uses the logo's own label key when one is given; otherwise it
            // falls back to a generic logo description.
            val ratingType: String = ageRatingData.logo.accessibilityLabelKey?.let { formattedLabelForKey(it) }
                ?: formattedLabel(LabelStringIds.contentRatingLogoDescription)

            ContentRatingLogo(
                text = ageRatingData.logo.url,
                size = theme.contentRatingLogoSize,
                contentDescription = ratingType,
            )
        }

        // The title is composed even when the logo is hidden; visible only changes its leading
        // padding.
        ContentTitle(
            visible = ageRatingData.logo.isVisible,
            title = ageRatingData.ageRating,
            theme = theme,
            onHeight = topContentHeight,
        )
    }
}

@Composable
private fun BottomContainer(
    bottomContainerData: PlayerContentRatingState.BottomContainerData,
    theme: PlayerContentRatingTheme,
) = BoxWithConstraints {
    // Density converts the text measurer's pixel widths into dp so they can be compared with
    // maxWidth.
    val density = LocalDensity.current.density

    // Each bottomContainerData value gets its own content, laid out from its own terms; the
    // incoming block fades in over 1500 ms while the outgoing one fades out over 1000 ms.
    AnimatedContent(
        targetState = bottomContainerData,
        transitionSpec = { fadeIn(animationSpec = tween(durationMillis = 1_500)) togetherWith fadeOut(animationSpec = tween(durationMillis = 1_000)) },
    ) { targetData ->
        Column {
            // These are plain locals, rebuilt from scratch on every composition of the column
            // rather than remembered.
            var termsText = ""
            var itemsWithoutWrap = 0
            val textMeasurer = rememberTextMeasurer()
            // Terms are joined into lines of up to three; a term that would exceed the available width starts a new line
            targetData.termsDescription?.forEachIndexed { index, term ->
                val separator = if (termsText.isNotBlank()) "  •  " else ""

                // Measures the line as it would read with this term appended, using the body
                // typography.
                val textWidth = textMeasurer.measure(
                    text = "$termsText$separator$term",
                    style = Theme.typography.body,
                ).size.width

                // Because of >=, a line exactly as wide as the container counts as overflowing,
                // and the term is not appended.
                val unsupportedTermWrap = textWidth / density >= maxWidth.value
                if (!unsupportedTermWrap) {
                    termsText += "$separator$term"
                    itemsWithoutWrap++
                }

                // Example with terms A, B, C, D that all fit: A and B raise the count to 2; C
                // makes it 3, and 3 % 3 == 0 flushes "A  •  B  •  C" and resets. D is the last
                // index, so it flushes "D". If C overflowed instead, "A  •  B" would be flushed
                // and C would start the next line.
                if (index == targetData.termsDescription.lastIndex || itemsWithoutWrap % 3 == 0 || unsupportedTermWrap) {
                    if (termsText.isNotEmpty()) {
                        Row(horizontalArrangement = Arrangement.Start) {
                            DynamicContentRatingText(
                                text = termsText,
                                theme = theme,
                            )
                        }
                    }
                    // A wrapping last term has no later iteration to flush it, so it gets its own
                    // row right after the preceding line.
                    if (unsupportedTermWrap && index == targetData.termsDescription.lastIndex) {
                        Row(horizontalArrangement = Arrangement.Start) {
                            DynamicContentRatingText(
                                text = term,
                                theme = theme,
                            )
                        }
                    }
                    // A wrapping term becomes the start of the next line and counts as one item;
                    // otherwise the next line starts empty. A single term wider than the container
                    // is carried alone and shown as its own row when the next flush happens.
                    termsText = if (unsupportedTermWrap) term else ""
                    itemsWithoutWrap = if (unsupportedTermWrap) 1 else 0
                }
            }
        }
    }
}

@Composable
private fun ContentRatingLogo(
    text: String,
    size: Dp,
    contentDescription: String,
) {
    // The feature flag chooses the image loader; both branches get the same URL, size and
    // description.
    if (rememberIsFeatureEnabled(FeatureFlags, FeatureFlag.Coil).value) {
        AsyncImage(
            model = text,
            contentDescription = contentDescription,
            modifier = Modifier.size(size),
        )
    } else {
        PreloadImage(
            url = text,
            contentDescription = contentDescription,
            modifier = Modifier.size(size),
        )
    }
}

@Composable
private fun ContentTitle(
    visible: Boolean,
    title: String,
    theme: PlayerContentRatingTheme,
    onHeight: (Dp) -> Unit,
) = SubcomposeLayout { constraints ->

    // The measured height of the title is reported to the caller
    val composable = subcompose("ContentTitle") {
        val formattedLabel: String = formattedLabel(
            LabelStringIds.contentRatingTitleDescription,
            "CERTIFICATE" to title,
        )
        // The 8 dp start padding separates the title from the logo only while the logo is shown.
        val offset = if (visible) 8.dp else 0.dp

        Text(
            modifier = Modifier
                .padding(start = offset)
                .contentTitleSemantics(formattedLabel),
            color = theme.contentTitleFontStyle.color,
            text = title,
            style = theme.contentTitleFontStyle.style,
        )
    }.first().measure(constraints)

    // Runs on every measure pass, so the caller can receive the same height more than once; toDp
    // uses the layout's density.
    onHeight(composable.height.toDp())

    // The layout takes exactly the title's measured size and places it at the origin, adding no
    // space of its own.
    layout(composable.width, composable.height) {
        composable.place(0, 0)
    }
}

/**
 * Works like applySemantics, but the spoken description is replaced by the formatted label rather
 * than the raw title.
 */
private fun Modifier.contentTitleSemantics(formattedLabel: String) = semantics {
    liveRegion = LiveRegionMode.Polite
    contentDescription = formattedLabel
    heading()
}
