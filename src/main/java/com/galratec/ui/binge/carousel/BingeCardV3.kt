/*
 * Draws one carousel card whose look (scale, translation, z-order, start padding, image size,
 * background and dimming) comes from a precomputed CarouselPage, while its text, image, button and
 * timer come from BingeCardState. BingeCardV3 lays out the image, the button and the caller's
 * bottomContent slot, and BingeCardContent draws the title and metadata rows. The hero page alone
 * gets the focus requester, accessibility semantics and a merged spoken description from
 * buildMetadataAccessibilityDescription and buildAccessibilityMetadata. Every other page is hidden
 * from accessibility and sends BingeCardOpen when tapped. The button area's measured width is kept
 * in a MutableState handed to bottomContent.
 */
package com.galratec.ui.binge.carousel

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.hideFromAccessibility
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.traversalIndex
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import binge.BingeCardButton
import binge.BingeCardEvent
import ui.binge.BingeCardState
import binge.BingeMetadataRow
import ui.binge.BingeWidgetData
import binge.ProgressBarOverlay
import com.dortano.ui.collections.tilecomponents.PremiumBadge
import com.dortano.ui.collections.tilecomponents.TileBackgroundImage
import com.dortano.ui.core.compose.AspectRatio
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.labelComposable
import com.dortano.ui.labels.pluralLabelComposable
import images.ImageWidth
import kotlin.math.roundToInt

/**
 * Fills the clipped 3:4 image box behind TileBackgroundImage, so the box shows this colour
 * wherever no image is drawn.
 */
private val ImagePlaceholderColor = Color(0xFF272727)

/**
 * Carousel card that renders a single [CarouselPage] with all geometry and
 * timing state pre-computed.
 */
@Composable
internal fun BingeCardV3(
    state: BingeCardState,
    page: CarouselPage,
    onEvent: (BingeCardEvent) -> Unit,
    modifier: Modifier = Modifier,
    focusRequester: FocusRequester? = null,
    fillWidth: Boolean = false,
    bottomContent: @Composable (MutableState<Dp>) -> Unit = {},
) {
    // Modifier order matters here: focus and input are attached first, and then semantics, z-order
    // and the graphics layer that scales, shifts and clips the whole card.
    Card(
        modifier = modifier
            .testTag("binge-card-v3")
            .then(
                if (page.isHero && focusRequester != null) {
                    // Only the hero page registers the requester, so requesting focus always
                    // targets the front card.
                    Modifier.focusRequester(focusRequester)
                } else {
                    Modifier
                }
            )
            .pointerInput(page.isHero) {
                // Hero cards install no tap detector, so taps on them reach their own button
                // rather than opening the card.
                if (!page.isHero) {
                    detectTapGestures(onTap = { onEvent(BingeCardEvent.BingeCardOpen) })
                }
            }
            .then(
                if (page.isHero) {
                    Modifier
                } else {
                    // Non-hero pages are removed from the semantics tree, so a screen reader meets
                    // only the hero card.
                    Modifier.clearAndSetSemantics { hideFromAccessibility() }
                }
            )
            .zIndex(page.zIndex)
            .graphicsLayer {
                scaleX = page.containerScaleX
                scaleY = page.containerScaleY
                translationX = page.xTranslation
                clip = true
                shape = page.cardShape(16.dp, true)
            },
        colors = CardDefaults.cardColors().copy(
            containerColor = if (page.showBackground) Color(0xD9252525) else Color.Transparent,
        ),
    ) {
        // Stacks the content Row and, drawn after it and therefore on top, the optional dim
        // overlay.
        Box(modifier = Modifier.fillMaxSize()) {
            // Content has its own scale, separate from the container scale, so the inner layout
            // can shrink independently of the card frame; padding comes after the layer, so it is
            // scaled too.
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .graphicsLayer {
                        scaleX = page.contentScaleX
                        scaleY = page.contentScaleY
                    }
                    .padding(top = 12.dp, end = 12.dp, bottom = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The start inset comes from this spacer instead of padding, so it can change per
                // page while top, end and bottom stay at 12.dp.
                Spacer(Modifier.width(page.startPadding).fillMaxHeight())

                // Hero image
                Box(
                    modifier = Modifier
                        .height(page.imageHeight)
                        .aspectRatio(AspectRatio.ThreeByFour.ratio)
                        .clip(RoundedCornerShape(8.dp))
                        .background(ImagePlaceholderColor)
                ) {
                    // The image is requested at the page's pixel width rounded to a whole number,
                    // for example 180.6 px becomes ImageWidth(181); with no bingeData the url is
                    // null.
                    TileBackgroundImage(
                        url = state.bingeData?.titleUrl,
                        imageWidth = ImageWidth(page.imageWidthPx.roundToInt()),
                        isLoading = state.isLoading,
                    )

                    // Comparing with true handles the nullable data, so a missing bingeData shows
                    // no badge.
                    if (state.bingeData?.isPremium == true) {
                        PremiumBadge(Modifier.align(Alignment.TopStart))
                    }
                }

                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(start = 10.dp),
                    verticalArrangement = Arrangement.Center,
                ) {
                    BingeCardContent(
                        state = state,
                        isHero = page.isHero,
                        itemIndex = page.itemIndex,
                        itemCount = page.itemCount,
                    )

                    Spacer(Modifier.height(8.dp))

                    // Width of the button area, reported to [bottomContent]
                    val buttonWidth = remember { mutableStateOf(0.dp) }
                    val density = LocalDensity.current
                    Box(
                        modifier = Modifier.onSizeChanged {
                            // Converts the measured pixel width to dp with the current density,
                            // for example 300 px at density 2.0 becomes 150.dp; the value stays
                            // 0.dp until the first measurement.
                            buttonWidth.value = with(density) { it.width.toDp() }
                        }
                    ) {
                        // Traversal index 1 makes screen readers reach the button after the
                        // metadata block, which uses index 0.
                        val buttonModifier = Modifier.semantics { traversalIndex = 1f }
                        // With fillWidth the button stretches to the Column's width; otherwise it
                        // keeps its own size.
                        BingeCardButton(
                            state.bingeData,
                            onEvent,
                            if (fillWidth) buttonModifier.then(Modifier.fillMaxWidth()) else buttonModifier,
                        )

                        // The overlay shares the button's Box and uses matchParentSize, so it
                        // covers the button exactly without changing its measured size.
                        if (state.timerEnabled && state.bingeData?.isPremium != true) {
                            ProgressBarOverlay(
                                state.progress,
                                Modifier
                                    .matchParentSize()
                                    .clip(CircleShape),
                            )
                        }
                    }

                    Spacer(Modifier.height(8.dp))

                    // The state object is passed rather than its value, so bottomContent
                    // recomposes when the button width is measured or changes.
                    bottomContent(buttonWidth)
                }
            }

            // At zero alpha the overlay is skipped entirely instead of drawing a fully transparent
            // box.
            if (page.dimAlpha > 0f) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color(0xFF252525).copy(alpha = page.dimAlpha))
                )
            }
        }
    }
}

/**
 * Shows the one-line title and one-line metadata row; for the hero card the whole column becomes a
 * single accessibility node whose description comes from buildMetadataAccessibilityDescription.
 */
@Composable
private fun BingeCardContent(
    state: BingeCardState,
    isHero: Boolean,
    itemIndex: Int,
    itemCount: Int,
) {
    // Only the hero builds a description, because non-hero cards are already hidden from
    // accessibility.
    val accessibilityDescription = if (isHero) {
        buildMetadataAccessibilityDescription(state, itemIndex, itemCount)
    } else {
        null
    }

    Column(
        modifier = Modifier.then(
            if (accessibilityDescription != null) {
                // Merging descendants lets the screen reader focus the column as one node that
                // carries the built description, ahead of the button.
                Modifier.semantics(mergeDescendants = true) {
                    contentDescription = accessibilityDescription
                    traversalIndex = 0f
                }
            } else {
                Modifier
            }
        ),
    ) {
        // region Title row
        Text(
            text = state.bingeData?.title.orEmpty(),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = Theme.typography.title.copy(lineHeight = 16.sp),
        )
        // endregion

        // region Metadata row (genre, count, duration, rating, age rating)
        Row {
            // A count of zero gives null through takeIf and then an empty string, for example
            // count 0 gives "" while count 3 gives the plural label; a missing count also gives
            // "".
            val countText = state.bingeData?.count?.let { count ->
                pluralLabelComposable(LabelStringIds.COUNT, count).takeIf { count > 0 }
            }.orEmpty()
            // Duration is shown only for movies; for any other item it is an empty string.
            val duration = state.bingeData?.takeIf { it.isMovie }?.duration.orEmpty()
            val durationString = labelComposable(LabelStringIds.DURATION, "DURATION" to duration)
            val genre = state.bingeData?.genre.orEmpty()
            val genreString = labelComposable(LabelStringIds.GENRE, "GENRE" to genre)
            // Each feature pairs a raw value with its display text, and the count text serves as
            // both.
            BingeMetadataRow(
                features = listOf(genre to genreString, countText to countText, duration to durationString),
                rating = state.bingeData?.rating,
                score = state.bingeData?.score,
                rawRating = state.bingeData?.ageRating?.text,
                ageRatings = state.bingeData?.ageRating?.pictogram,
                horizontalArrangement = Arrangement.Start,
                maxLines = 1,
            )
        }
        // endregion
    }
}

// region Metadata accessibility description builder
@Composable
private fun buildMetadataAccessibilityDescription(
    state: BingeCardState,
    cardIndex: Int,
    totalCards: Int
): String {
    val bingeData = state.bingeData
    val typeLabel = labelComposable(LabelStringIds.BINGE_CARD_TYPE)
    val metadata = buildAccessibilityMetadata(bingeData)
    // The spoken remaining time is in seconds, from remainingTime.
    val progressAccessibility = if (state.timerEnabled && bingeData?.isPremium != true) {
        // Remaining seconds come from remainingTime, for example a 20 s card at progress 0.25
        // gives 15, and progress beyond 1 is clamped to 0.
        labelComposable(
            LabelStringIds.BINGE_CARD_PROGRESS,
            "Duration" to remainingTime(state.progress, bingeData).toString(),
            "ItemIndex" to cardIndex.toString(),
            "ItemCount" to totalCards.toString(),
        )
    } else {
        "$cardIndex of $totalCards"
    }
    // listOfNotNull drops empty metadata, so the joined text has no empty gap, for example "type,
    // 3 of 10" when no data exists.
    return listOfNotNull(
        typeLabel,
        metadata.takeIf { it.isNotEmpty() },
        progressAccessibility,
    ).joinToString(separator = ", ")
}

/**
 * Builds the spoken name, genre and, for movies, duration, joined with commas.
 */
@Composable
private fun buildAccessibilityMetadata(bingeData: BingeWidgetData?): String {
    // Missing data yields an empty string, which the caller then leaves out.
    if (bingeData == null) return ""

    // A non-blank accessibilityLabel takes priority over the title; if both are null, no name is
    // added.
    return buildList {
        (bingeData.accessibilityLabel?.takeIf { it.isNotBlank() } ?: bingeData.title)?.let(::add)

        bingeData.genre
            ?.takeIf { it.isNotBlank() }
            ?.let { genre ->
                add(labelComposable(LabelStringIds.GENRE, "GENRE" to genre))
            }

        // Duration is added only for movies, matching the visible metadata row.
        if (bingeData.isMovie) {
            bingeData.duration
                ?.takeIf { it.isNotBlank() }
                ?.let { duration ->
                    add(labelComposable(LabelStringIds.DURATION, "DURATION" to duration))
                }
        }
    }.joinToString(", ")
}

// Part of the card duration still left at the given timer progress, never below zero
private fun remainingTime(progress: Float, bingeData: BingeWidgetData?): Int =
    ((bingeData?.cardDuration?.inWholeSeconds ?: 0L) * (1f - progress)).roundToInt().coerceAtLeast(0)
// endregion
