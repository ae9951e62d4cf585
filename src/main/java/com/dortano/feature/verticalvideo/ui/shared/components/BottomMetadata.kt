/*
 * Draws the bottom overlay of a vertical video item: the item title above a row of call-to-action
 * buttons, an optional share button and, in one variant, a more-actions button. BottomMetadata
 * subcomposes and measures BottomCtaMetadataLayout. It reports the measured height plus a fixed
 * bottom allowance through a callback, then places the block at the origin.
 * BottomCtaMetadataLayout picks Content or LegacyContent from the action-sheet feature flag. Both
 * variants also read the social-sharing flag, which decides whether ShareButton appears and how
 * much width the other buttons get.
 */
package com.dortano.feature.verticalvideo.ui.shared.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.hideFromAccessibility
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.dortano.core.lazyload.listOfItems
import com.dortano.feature.ctasets.CtaSetButton
import com.dortano.feature.ctasets.CtaSetProvider
import com.dortano.feature.verticalvideo.ui.shared.Id
import com.dortano.feature.verticalvideo.ui.shared.VerticalCollectionUiModel
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.design.Theme
import com.dortano.ui.design.components.button.ButtonSecondaryDark
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.labelComposable
import collections.cta.CollectionsCtaSetUiModel
import ctamodel.CtaButtonStyle
import ctatag.testTagName
import dimens.LocalDimens
import app.features.FeatureFlag
import app.features.FeatureFlags
import java.time.Instant

/**
 * Sample collection with empty ids and the Default type, so the bottom allowance is 50dp if it is
 * passed to BottomMetadata.
 */
private val collectionPreview = VerticalCollectionUiModel(
    id = Id(""),
    atomId = Id(""),
    null,
    title = "Collection Title",
    type = VerticalCollectionUiModel.CollectionType.Default,
    lastAddedTime = Instant.now(),
    items = listOfItems(),
)

/**
 * Sample item whose long synopsis exercises truncation. Its ctas come from CtaSetProvider, and
 * distinctBy keeps the first CTA of each runtime type class.
 */
private val previewCollectionItem = VerticalCollectionUiModel.Item(
    id = Id(""),
    title = "Item Title",
    synopsis = "This is a very loooooong synopsis that can potentially overflow and be truncated. " +
            "Ok, let me repeat this text again. " +
            "This is a very loooooong synopsis that can potentially overflow and be truncated." ,
    images = VerticalCollectionUiModel.Item.Images(
        placeholderImage = "url",
        metadataImage = "url",
        fallbackImageUrl = "url",
    ),
    ctas = CtaSetProvider()
        .items()
        .toList()
        // One CTA per type
        .distinctBy { it.type::class.java },
)

/**
 * Icon-only button with empty text, so screen readers depend on the accessibility label.
 */
@Composable
private fun MoreActionsButton(
    onClick: () -> Unit,
) {
    ButtonSecondaryDark(
        onClick = onClick,
        text = "",
        icon = BottomMetadataIcons.moreActions,
        accessibilityLabel = labelComposable(LabelStringIds.moreActions),
        modifier = Modifier
            .testTag("vv-more-actions-button"),
    )
}

/**
 * Layout used when the action sheet is on; only the first CTA is ever drawn. With no CTAs and
 * sharing off, the title and the more-actions button share one 42dp row and are bottom-aligned. In
 * every other case the title sits on its own line, 16dp above a 42dp row holding the image, the
 * CTA, the share button and more-actions.
 */
@Composable
private fun ColumnScope.Content(
    collectionItem: VerticalCollectionUiModel.Item,
    showImage: Boolean,
    onCallToActionClick: (CollectionsCtaSetUiModel) -> Unit,
    ctas: List<CollectionsCtaSetUiModel>,
    onMoreActionsClick: () -> Unit,
    onShareClick: () -> Unit,
) {
    val imageUrl = collectionItem.images.metadataImage
    val noCtas = ctas.isEmpty()

    val showShareButton = FeatureFlags.isEnabled(FeatureFlag.VerticalVideoSocialSharing).value

    if (noCtas && !showShareButton) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(42.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
            verticalAlignment = Alignment.Bottom,
        ) {
            // Weight 1f lets the title take all the width left after the more-actions button.
            Title(collectionItem, Modifier.weight(1f))
            MoreActionsButton(onClick = { onMoreActionsClick() })
        }
    } else {
        Title(collectionItem, Modifier.padding(bottom = 16.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(42.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Unlike LegacyContent, the image can appear even when there are no CTAs. A
            // whitespace-only URL is rejected here by isNotBlank.
            if (showImage && imageUrl.isNotBlank()) {
                LongFormImage(
                    imageUrl = imageUrl,
                    placeHolderImages = listOf(collectionItem.images.placeholderImage),
                    borderRadius = 2.dp,
                    modifier = Modifier
                        .fillMaxHeight()
                        .padding(end = 8.dp),
                )
            }

            // Recomputed only when ctas changes by equality. Any CTAs after the first are not
            // shown in this layout.
            val firstCta = remember(ctas) { ctas.firstOrNull() }
            firstCta?.let { cta ->
                CtaSetButton(
                    cta,
                    { onCallToActionClick(cta) },
                    Modifier
                        .weight(1f)
                        .testTag("vv-cta-" + testTagName(cta.type)),
                    false,
                )
            }

            // With no CTAs the share button is compact. It takes weight 1f and shows its label,
            // filling the space the CTA would have used. Example: empty ctas with sharing on gives
            // the row [Share label, weighted][More].
            if (showShareButton) {
                ShareButton(
                    isCompact = noCtas,
                    onShareClick = { onShareClick() },
                )
            }
            MoreActionsButton(onClick = { onMoreActionsClick() })
        }
    }
}

/**
 * Compact mode shows the text label and takes weight 1f in the row. Otherwise takeIf yields null,
 * the text falls back to "", and the button is icon-only at its own width. The accessibility label
 * is always set, so the icon-only form is still announced.
 */
@Composable
private fun RowScope.ShareButton(isCompact: Boolean, onShareClick: () -> Unit) {
    val text = labelComposable(LabelStringIds.share).takeIf { isCompact } ?: ""
    val accessibilityLabel = labelComposable(LabelStringIds.share)
    var modifier: Modifier = Modifier
        .testTag("vv-share-button")
    if (isCompact) {
        modifier = modifier.weight(1f)
    }
    ButtonSecondaryDark(
        onClick = { onShareClick() },
        text = text,
        icon = BottomMetadataIcons.share,
        accessibilityLabel = accessibilityLabel,
        modifier = modifier,
    )
}

/**
 * Title limited to two lines with an ellipsis, filling whatever width the modifier allows.
 */
@Composable
private fun Title(
    collectionItem: VerticalCollectionUiModel.Item,
    modifier: Modifier = Modifier,
) {
    Text(
        text = collectionItem.title,
        modifier = modifier
            .fillMaxWidth()
            .testTag("vv-item-title"),
        color = Theme.colors.text.primary,
        textAlign = TextAlign.Start,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
        style = Theme.typography.title,
    )
}

/**
 * Layout used when the action sheet is off. It has no more-actions button and shows up to three
 * CTAs, dropping labels from all but the first and sometimes the second.
 */
@Composable
private fun ColumnScope.LegacyContent(
    collectionItem: VerticalCollectionUiModel.Item,
    showImage: Boolean,
    onCallToActionClick: (CollectionsCtaSetUiModel) -> Unit,
    ctas: List<CollectionsCtaSetUiModel>,
    onShareClick: () -> Unit,
) {
    val title = collectionItem.title
    Text(
        text = title,
        modifier = Modifier
            .fillMaxWidth()
            .testTag("vv-item-title"),
        color = Theme.colors.text.primary,
        textAlign = TextAlign.Start,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
        style = Theme.typography.title,
    )

    val showShareButton = FeatureFlags.isEnabled(FeatureFlag.VerticalVideoSocialSharing).value

    // With no CTAs and sharing off, the row has zero height and no top padding, so only the title
    // takes space.
    val rowModifier = Modifier.fillMaxWidth()
    Row(
        modifier = if (ctas.isNotEmpty() || showShareButton) {
            rowModifier
                .padding(top = 16.dp)
                .height(42.dp)
        } else {
            rowModifier.height(0.dp)
        },
        horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.End),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The image needs at least one CTA and a non-empty URL. isNotEmpty lets a whitespace-only
        // URL through, unlike Content.
        if (ctas.isNotEmpty() && showImage && collectionItem.images.metadataImage.isNotEmpty()) {
            LongFormImage(
                imageUrl = collectionItem.images.metadataImage,
                placeHolderImages = listOf(collectionItem.images.placeholderImage),
                borderRadius = 2.dp,
                modifier = Modifier.fillMaxHeight(),
            )
        }

        // Caps the row at three CTAs; the list is rebuilt only when ctas changes.
        val ctaList = remember(ctas) { ctas.take(3) }
        val firstCta = ctaList.firstOrNull()
        val firstCtaIsSecondary = firstCta != null && !firstCta.isPrimary
        val isSingleCta = ctaList.size == 1
        val isSocialSharingEnabled = FeatureFlags.isEnabled(FeatureFlag.VerticalVideoSocialSharing).value

        // Worked case: ctas [secondary A, primary B, secondary C] with sharing off. A keeps its
        // label and is weighted. B keeps its label because A is secondary, so it is also weighted.
        // C is never labelled and wraps its content. With sharing on, B would lose its label too.
        ctaList.forEachIndexed { index, cta ->
            val buttonStyle = if (cta.isPrimary) CtaButtonStyle.Primary else CtaButtonStyle.Secondary
            // Only the first button, and the second one in some cases, keep their label
            val showLabel = index <= 1 && (index != 1 || firstCtaIsSecondary && !isSocialSharingEnabled)
            // Only the label is removed from the copy. The click still passes the original cta, so
            // the callback always receives the full label.
            val displayedCta = cta.copy(label = if (showLabel) cta.label else null)
            // Highlight applies only to a labelled secondary button in a multi-CTA row. In the
            // example above, only A is highlighted.
            val highlight = !isSingleCta && showLabel && buttonStyle == CtaButtonStyle.Secondary
            CtaSetButton(
                displayedCta,
                { onCallToActionClick(cta) },
                (if (!isSingleCta && !showLabel) Modifier.wrapContentWidth() else Modifier.weight(1f))
                    .testTag("vv-cta-" + testTagName(cta.type)),
                highlight,
                buttonStyle,
            )
        }

        if (isSocialSharingEnabled) {
            // && binds tighter than ||. The share button is compact when there are no CTAs, or
            // when there is exactly one CTA and it is secondary. Example: one secondary CTA means
            // the CTA and the labelled share button split the row equally.
            ShareButton(
                isCompact = ctas.isEmpty() || ctaList.size < 2 && firstCtaIsSecondary,
                onShareClick = { onShareClick() },
            )
        }
    }
}

/**
 * Public entry that stacks content at the bottom, with bottom padding of twice the theme spacing.
 * It chooses the variant per composition from the action-sheet flag. onMoreActionsClick reaches
 * only the Content variant.
 */
@Composable
fun BottomCtaMetadataLayout(
    collectionItem: VerticalCollectionUiModel.Item,
    showImage: Boolean,
    onCallToActionClick: (CollectionsCtaSetUiModel) -> Unit,
    ctas: List<CollectionsCtaSetUiModel>,
    onMoreActionsClick: () -> Unit,
    onShareClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .padding(bottom = LocalDimens.current.spacing * 2)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.Start,
    ) {
        if (FeatureFlags.isEnabled(FeatureFlag.VerticalVideoActionSheetEnabled).value) {
            Content(
                collectionItem = collectionItem,
                showImage = showImage,
                onCallToActionClick = onCallToActionClick,
                ctas = ctas,
                onMoreActionsClick = onMoreActionsClick,
                onShareClick = onShareClick,
            )
        } else {
            LegacyContent(
                collectionItem = collectionItem,
                showImage = showImage,
                onCallToActionClick = onCallToActionClick,
                ctas = ctas,
                onShareClick = onShareClick,
            )
        }
    }
}

@Composable
fun BottomMetadata(
    collection: VerticalCollectionUiModel,
    collectionItem: VerticalCollectionUiModel.Item,
    showImage: Boolean,
    onCallToActionClick: (CollectionsCtaSetUiModel) -> Unit,
    onVerticalOffsetForSubtitles: (Int) -> Unit,
    onMoreActionsClick: () -> Unit,
    onShareClick: () -> Unit,
    modifier: Modifier = Modifier,
) {

    // The clickable has no ripple and no interaction source, so taps anywhere on the overlay are
    // consumed silently.
    SubcomposeLayout(
        modifier = Modifier
            .clickable(
                interactionSource = null,
                indication = null,
                // Intercepts taps
                onClick = {},
            )
            .then(modifier),
    ) { constraints ->
        val metadata = subcompose("Metadata") {
            // Measured with the constraints passed in unchanged, so the metadata's size decides
            // the size of the whole layout.
            BottomCtaMetadataLayout(
                collectionItem = collectionItem,
                onCallToActionClick = onCallToActionClick,
                ctas = collectionItem.ctas,
                onMoreActionsClick = onMoreActionsClick,
                onShareClick = onShareClick,
                showImage = showImage,
            )
        }.first().measure(constraints)

        // Extra space below the metadata reserved for the bottom row, taller in playback mode.
        val bottomRowSize = when (collection.type) {
            is VerticalCollectionUiModel.CollectionType.PlaybackMode -> 150.dp
            is VerticalCollectionUiModel.CollectionType.Default -> 50.dp
        }
        // Example at density 2: metadata 200px tall in a Default collection gives 200 + 100 =
        // 300px. The same metadata in PlaybackMode gives 200 + 300 = 500px.
        val verticalSubtitleOffset = metadata.height + bottomRowSize.roundToPx()
        // Called during every measure pass with a pixel value, so the callback may run many times
        // with the same number.
        onVerticalOffsetForSubtitles(verticalSubtitleOffset)

        val layoutWidth = metadata.width
        // The layout matches the metadata's measured size exactly, with the single child at the
        // top-left.
        layout(layoutWidth, metadata.height) {
            metadata.place(0, 0)
        }
    }
}
