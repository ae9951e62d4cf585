/*
 * Renders a binge card: a clickable rounded card with a tile image, a title, a metadata row, a
 * watch or subscribe button and a caller-supplied slot below. bingeCardV2 reads BingeCardState,
 * builds a VodTileUiModel for the tile, and hands the text rows to bingeCardContent and the button
 * to bingeCardButton. When the timer is on and no premium badge is shown, progressBarOverlay dims
 * the button from its end as progress changes. The card, the tile and the button all send
 * BingeCardEvent.BingeCardOpen through the same onEvent callback. The button container's measured
 * width is kept in a MutableState and passed to the slot.
 */
package ui.binge

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.traversalIndex
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.tiles3.TileUiModel
import app.tiles3.TrackableItem
import app.tiles3.VodTileUiModel

import com.dortano.ui.design.Theme
import com.dortano.ui.design.components.button.ButtonLocked
import com.dortano.ui.design.components.button.ButtonPrimaryBadge
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import com.dortano.ui.labels.labelComposable

import drawableres.DrawableResourceIds

import tilecomponents.tile

// Dims the end part of its parent; the darkened width follows the animated progress fraction.
@Composable
fun progressBarOverlay(progress: Float, modifier: Modifier = Modifier) {
    // Each new progress value starts a 250 ms tween from the value currently shown, so jumps in
    // progress appear as smooth changes rather than snaps.
    val animatedProgress by animateFloatAsState(
        targetValue = progress,
        label = "BingeCardSimplifiedAnimatedProgress",
        animationSpec = tween(durationMillis = 250),
    )

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.End,
    ) {
        // Arrangement.End pins this box to the right. For example, progress 0.4 on a 200 dp button
        // gives an 80 dp box covering the last 80 dp.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth(animatedProgress)
                .background(Color.Black.copy(alpha = 0.30f)),
        )
    }
}

/**
 * Shows the locked subscribe button only when showPremiumBadge is exactly true. Null data or a
 * false flag gives the play button instead. Both buttons send the same open event, so the receiver
 * must tell the cases apart from its own state.
 */
@Composable
fun bingeCardButton(
    bingeData: BingeWidgetData?,
    onEvent: (BingeCardEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    if (bingeData?.showPremiumBadge == true) {
        ButtonLocked(
            label = formattedLabelComposable(LabelStringIds.subscribeNow),
            accessibilityLabel = formattedLabelComposable(LabelStringIds.subscribeNow),
            modifier = modifier.testTag("binge-simplified-subscribe-now"),
            onClick = {
                onEvent.invoke(BingeCardEvent.BingeCardOpen)
            },
        )
    } else {
        // Falls back to the watchNow label when buttonTitle is null. The accessibility label is
        // passed through even when it is null.
        ButtonPrimaryBadge(
            leadingIcon = DrawableResourceIds.ic_play_filled_22,
            label = bingeData?.buttonTitle ?: formattedLabelComposable(LabelStringIds.watchNow),
            accessibilityLabel = bingeData?.seasonEpisodeAccessibilityLabel,
            modifier = modifier.testTag("binge-simplified-watch-now"),
            onClick = {
                onEvent.invoke(BingeCardEvent.BingeCardOpen)
            },
        )
    }
}

/**
 * Lays out a single-line, ellipsized title above one metadata row. A missing bingeData makes every
 * text empty, and the age-rating and score fields null.
 */
@Composable
private fun bingeCardContent(bingeCardState: BingeCardState) {
    Column {
        Text(
            text = bingeCardState.bingeData?.title.orEmpty(),
            style = Theme.typography.titleStyle.copy(lineHeight = 16.sp),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        Row {
            // The seasons label is built first and then dropped unless the count is positive. For
            // example, 3 yields the seasonsCount text for 3, while 0, a negative value or null
            // seasons all yield an empty string.
            val seasonsText = bingeCardState.bingeData?.seasons?.toInt()?.let { seasons ->
                labelComposable(LabelStringIds.seasonsCount, seasons).let {
                    if (seasons > 0) {
                        it
                    } else {
                        null
                    }
                }
            }.orEmpty()
            // Duration and genre are always formatted, even when the raw value is empty, because
            // orEmpty runs before the label call.
            val durationText = bingeCardState.bingeData?.duration.orEmpty().let {
                formattedLabelComposable(LabelStringIds.durationFormat, "DURATION" to it)
            }
            val genreLabel = bingeCardState.bingeData?.genre.orEmpty().let { genre ->
                formattedLabelComposable(LabelStringIds.genreFormat, "GENRE" to genre)
            }
            // Each pair holds the raw value (empty when missing) and then its display text. For
            // seasons, both halves hold the same already-filtered text.
            val labels = listOf(
                bingeCardState.bingeData?.genre.orEmpty() to genreLabel,
                seasonsText to seasonsText,
                bingeCardState.bingeData?.duration.orEmpty() to durationText,
            )
            BingeMetadataRow(
                texts = labels,
                imdbScore = bingeCardState.bingeData?.rating,
                imdbScoreIcon = bingeCardState.bingeData?.ratingIconUrl,
                rating = bingeCardState.bingeData?.ageRating?.text,
                ratingIconUrl = bingeCardState.bingeData?.ageRating?.pictogram,
            )
        }
    }
}

@Composable
fun bingeCardV2(
    state: BingeCardState,
    onEvent: (BingeCardEvent) -> Unit,
    modifier: Modifier = Modifier,
    fillWidth: Boolean = false,
    content: @Composable (MutableState<Dp>) -> Unit = {},
) {
    // The card's spoken description is the bingeCardDescription label in upper case.
    val accessibilityDescription = formattedLabelComposable(LabelStringIds.bingeCardDescription).uppercase()
    // The card is at least 343 dp wide. mergeDescendants is false, so the button and texts keep
    // their own accessibility nodes beside the card's description.
    val mergedModifier = modifier
        .widthIn(min = 343.dp)
        .clickable(
            onClick = {
                onEvent.invoke(BingeCardEvent.BingeCardOpen)
            },
        )
        .semantics(mergeDescendants = false) {
            contentDescription = accessibilityDescription
        }
    // The container colour is given as an ARGB literal whose alpha is below full, so the card is
    // partly transparent over what lies behind it.
    Card(
        modifier = mergedModifier,
        colors = CardDefaults.cardColors().copy(
            containerColor = Color(0xD9252525),
        ),
        shape = RoundedCornerShape(16.dp),
    ) {
        val bingeData = state.bingeData
        val tileAssetId = TrackableItem.requireValue("binge_card_asset")
        // Autoplay is always off. The downloaded flag comes straight from state, and the
        // premium-badge flag falls back to false when data is missing.
        val tileModel = VodTileUiModel(
            id = tileAssetId,
            trackingMetadata = TrackableItem.TrackingMetadata(null, null),
            backgroundImage = TileUiModel.BackgroundImageUrl(bingeData?.titleUrl),
            emptySet(),
            wallAssetTitle = bingeData?.title,
            null,
            null,
            hidePremiumBadge = bingeData?.showPremiumBadge ?: false,
            isWallAutoPlayEnabled = false,
            downloadedAsset = state.isDownloadedAsset,
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
        ) {
            // Tapping the tile also opens the card, like tapping the card itself.
            tile(
                tileModel = tileModel,
                onClick = {
                    onEvent.invoke(BingeCardEvent.BingeCardOpen)
                },
                modifier = Modifier
                    .fillMaxHeight(),
            )
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 10.dp),
                verticalArrangement = Arrangement.Center,
            ) {
                bingeCardContent(state)
                Spacer(modifier = Modifier.height(8.dp))
                // The width starts at 0 dp and is remembered across recompositions. The slot
                // therefore sees 0 dp until the first measure, and onSizeChanged then converts the
                // pixel width to dp using the current density.
                val buttonContainerWidth = remember { mutableStateOf(0.dp) }
                val density = LocalDensity.current
                Box(
                    modifier = Modifier.onSizeChanged {
                        buttonContainerWidth.value = with(density) { it.width.toDp() }
                    },
                ) {
                    // A traversalIndex of -1 places the button before siblings with the default
                    // index of 0 in screen-reader order. fillWidth only decides whether the button
                    // stretches to the container's width.
                    val buttonModifier = Modifier.semantics(mergeDescendants = false) {
                        traversalIndex = -1f
                    }
                        .let {
                            if (fillWidth) {
                                it.fillMaxWidth()
                            } else {
                                it
                            }
                        }
                    bingeCardButton(
                        bingeData = bingeData,
                        modifier = buttonModifier,
                        onEvent = onEvent,
                    )
                    // Same condition as the locked-button choice in bingeCardButton, inverted.
                    // Null data counts as having no badge, so the overlay can appear while the
                    // default play button is shown.
                    if (state.isTimerEnabled &&
                        !(bingeData?.showPremiumBadge ?: false)
                    ) {
                        // matchParentSize makes the overlay the button's size without changing the
                        // Box's measured width. CircleShape rounds its ends.
                        progressBarOverlay(
                            progress = state.progress,
                            modifier = Modifier
                                .matchParentSize()
                                .clip(CircleShape),
                        )
                    }
                }
                Spacer(modifier = Modifier.height(8.dp))
                // This empty clickable without indication consumes taps inside the slot, so they
                // do not reach the card's clickable and do not send the open event.
                Box(
                    modifier = Modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = {},
                    ),
                ) {
                    // The slot receives the state object itself, so it can read the live button
                    // width and recompose when that width changes.
                    content(buttonContainerWidth)
                }
            }
        }
    }
}
