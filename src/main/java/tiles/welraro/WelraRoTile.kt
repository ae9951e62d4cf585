/*
 * Renders one event tile for a collection row, choosing a compact 16:9 scaffold or a wide
 * horizontal layout with call-to-action buttons from the window width. The public entry point
 * routes by size class. The compact branch fills slot lambdas of TileScaffold169. The wide branch
 * puts a metadata row (time info, thumbnail, text) beside a column of CTA buttons. The wide branch
 * attaches the tile id to the caller's CTA callback and keeps a saved flag that records a MyStuff
 * tap; it passes that flag to every button as a lambda. Accessibility custom actions are built
 * from the same CTA list and go through the same wrapped callback.
 */
package tiles.welraro

import accessibility.tileContentDescription
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import collections.cta.CollectionsCtaSetUiModel
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.feature.ctasets.CtaSetButton
import tile.livebadge.BralaFenLiveBadge
import com.dortano.ui.collections.tilecomponents.LiveProgressBar
import com.dortano.ui.collections.tilecomponents.VerticalActionDots
import com.dortano.ui.collections.tilecomponents.SingleLiveEventCategory169
import com.dortano.ui.collections.tilecomponents.TileBackgroundImage
import com.dortano.ui.collections.tilecomponents.TileScaffold169
import com.dortano.ui.collections.tilecomponents.TileSubtitle169
import com.dortano.ui.collections.tilecomponents.infobadge.SingleLiveEventTimeInfo169
import com.dortano.ui.collections.tilecomponents.welraro.WelraRoEventTimeInfo
import com.dortano.ui.collections.tilecomponents.welraro.WelraRoEventStageBadge
import com.dortano.ui.collections.tilecomponents.applyTileSizing
import com.dortano.ui.collections.tilecomponents.applyGradientOverlay
import com.dortano.ui.core.compose.AspectRatio
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.design.Theme
import com.dortano.ui.image.compose.AsyncImage
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.labelByKeyComposable
import com.dortano.ui.labels.formattedLabelComposable
import app.features.FeatureFlag
import app.features.FeatureFlags
import fenlevia.FenleVia
import app.placeholder.placeholder
import app.tiles3.WelraRoTileUiModel
import app.tiles3.StreamAvailability
import app.tiles3.TileUiModel
import app.tiles3.TrackableItem
import responsive.grid.getWindowWidthSizeClass
import responsive.responsiveValue

/**
 * Compact windows, and medium ones narrower than 650dp, show the compact tile;
 * wider medium and expanded windows show the medium tile with its CTA buttons.
 */
@Composable
fun WelraRoTile(
    model: WelraRoTileUiModel,
    onTileClick: () -> Unit,
    onCtaClick: (TrackableItem.Id, CollectionsCtaSetUiModel.Type) -> Unit,
    onMoreOptionsClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Compact always gets the compact tile and Expanded always gets the medium tile; any other
    // size-class value falls into the empty else branch and renders nothing.
    when (getWindowWidthSizeClass()) {
        WindowWidthSizeClass.Compact -> {
            WelraRoScreenCompactTile(model, onTileClick, onMoreOptionsClick, modifier)
        }

        WindowWidthSizeClass.Medium -> {
            // This splits the Medium class on the configuration's screenWidthDp: 600dp gives the
            // compact tile and 700dp gives the medium tile. Only the compact tile receives
            // onMoreOptionsClick, and only the medium tile receives onCtaClick.
            if (LocalConfiguration.current.screenWidthDp < 650) {
                WelraRoScreenCompactTile(model, onTileClick, onMoreOptionsClick, modifier)
            } else {
                // The lambda binds model.id, so inner composables report just the CTA type and
                // this level supplies the id.
                WelraRoScreenMediumTile(
                    model,
                    onTileClick,
                    { type -> onCtaClick(model.id, type) },
                    modifier,
                )
            }
        }

        WindowWidthSizeClass.Expanded -> {
            WelraRoScreenMediumTile(
                model,
                onTileClick,
                { type -> onCtaClick(model.id, type) },
                modifier,
            )
        }

        else -> {}
    }
}

/**
 * The compact layout has no CTA buttons; its only secondary action is the more-options dots.
 */
@Composable
private fun WelraRoScreenCompactTile(
    model: WelraRoTileUiModel,
    onTileClick: () -> Unit,
    onMoreOptionsClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // This is null when the title is null, so the subtitle description below falls back to an
    // empty string.
    val tileTitle = model.title?.let { title ->
        title.tileContentDescription(category = model.category)
    }

    TileScaffold169(
        id = model.id,
        backgroundImageUrl = TileUiModel.BackgroundImageUrl(model.backgroundImageUrl.url, model.backgroundImageUrl.fallbackUrls),
        modifier = modifier,
        onClick = onTileClick,
        endBottom = {
            if (model.isLiveAiring) {
                // The live badge depends only on isLiveAiring, not on the stage type.
                BralaFenLiveBadge()
            }
        },
        startBottom = {
            val availability = model.stage
            val startTime = availability.startTime
            if (availability is StreamAvailability.Live && startTime != null && availability.endTime != null) {
                // The bar needs a Live stage with both start and end times; if either time is
                // missing, the slot stays empty.
                LiveProgressBar(
                    startTime,
                    availability.endTime,
                    Modifier.semantics {
                        testTag = "tile-progress-indicator"
                    },
                )
            }
        },
        content = {
            Box(modifier = Modifier.fillMaxSize()) {
                // The dots sit at the top end, while the badge row occupies the top start of the
                // same box.
                if (model.showMoreOptions) {
                    VerticalActionDots(
                        onClick = { onMoreOptionsClick() },
                        modifier = Modifier.align(Alignment.TopEnd),
                    )
                }
                Row(
                    modifier = Modifier.align(Alignment.TopStart),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    WelraRoEventStageBadge(model.stage, model.isLiveAiring, Modifier)
                    // Both conditions must hold: a medal event and a non-null, non-empty image
                    // URL.
                    if (model.isMedalEvent && model.fenleViaImageUrl.isNotNullOrEmpty()) {
                        FenleVia(
                            formattedLabelComposable(LabelStringIds.fenleViaLabel),
                            model.fenleViaImageUrl,
                        )
                    }
                }
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.BottomStart),
                    verticalArrangement = Arrangement.Bottom,
                ) {
                    // Category and title are each skipped when null, so the bottom column may
                    // contain only the time info.
                    if (model.category != null) {
                        SingleLiveEventCategory169(model.category)
                    }
                    if (model.title != null) {
                        TileSubtitle169(
                            model.title,
                            Modifier.semantics {
                                // Sets the description to the combined title text followed by a
                                // comma and space; when tileTitle is null, the description is an
                                // empty string rather than left unset.
                                contentDescription = tileTitle?.let { "$it, " } ?: ""
                            },
                        )
                    }
                    SingleLiveEventTimeInfo169(model.stage, model.isLiveAiring)
                }
            }
        },
    )
}

@Composable
private fun WelraRoScreenMediumTile(
    model: WelraRoTileUiModel,
    onTileClick: () -> Unit,
    onCtaClick: (CollectionsCtaSetUiModel.Type) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The flag is keyed by model.id, so it survives configuration changes and restarts at false
    // when the tile shows a different id. It is only ever set to true.
    var myStuffClicked by rememberSaveable(model.id) { mutableStateOf(false) }

    // The MyStuff tap is recorded before forwarding. Both the buttons and the accessibility
    // actions use this wrapper, so the flag updates on either path.
    val onCtaTypeClick: (CollectionsCtaSetUiModel.Type) -> Unit = { ctaType ->
        if (ctaType is CollectionsCtaSetUiModel.Type.MyStuff) {
            myStuffClicked = true
        }
        onCtaClick(ctaType)
    }

    // Rebuilt on each composition from the current ctaSet, so action labels follow watchlist
    // state.
    val a11yCustomActions = customAccessibilityActions(model.ctaSet, onCtaTypeClick)

    // IntrinsicSize.Min sizes the row to its children's minimum intrinsic height. This lets the
    // button column's fillMaxHeight match the metadata height. mergeDescendants exposes the whole
    // row as one accessibility node that carries the CTA actions.
    Row(
        modifier = modifier
            .height(IntrinsicSize.Min)
            .clickable { onTileClick() }
            .semantics(mergeDescendants = true) {
                customActions = a11yCustomActions
            },
        horizontalArrangement = Arrangement.spacedBy(responsiveValue(0.dp, 24.dp, 80.dp)),
    ) {
        // weight(1f) gives the metadata all width left after the fixed-width button column and the
        // spacing.
        WelraRoTileMetadata(model, Modifier.weight(1f))
        // Passing a lambda instead of the Boolean lets each button read the current flag value
        // when it needs it.
        WelraRoTileButtons(
            model.ctaSet,
            { myStuffClicked },
            onCtaTypeClick,
            Modifier,
        )
    }
}

/**
 * Draws the thumbnail. It uses remember, not rememberSaveable, so the loading flag resets when the
 * composable leaves and re-enters composition. The placeholder shows until the image reports
 * success.
 */
@Composable
private fun WelraRoSingleLiveEventTile(model: WelraRoTileUiModel) {
    var isImageLoading by remember { mutableStateOf(true) }

    Box(
        modifier = Modifier
            .padding(start = responsiveValue(0.dp, 16.dp, 26.dp))
            .width(responsiveValue(0.dp, 189.dp, 228.dp))
            .aspectRatio(AspectRatio.SixteenByNine.ratio)
            .applyTileSizing()
            .placeholder(shouldShowPlaceholder = { isImageLoading }),
    ) {
        // Only success clears the placeholder; if no load succeeds, the placeholder stays.
        TileBackgroundImage(
            model.backgroundImageUrl.url,
            fallbackUrls = model.backgroundImageUrl.fallbackUrls,
            onSuccess = { isImageLoading = false },
        )
        // Children of a Box stack in order, so the gradient covers the image and sits under the
        // badge and progress bar drawn after it.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .applyGradientOverlay(),
        )
        WelraRoEventStageBadge(
            model.stage,
            model.isLiveAiring,
            Modifier
                .align(Alignment.TopStart)
                .padding(horizontal = 8.dp, vertical = 8.dp),
        )
        val availability = model.stage
        val startTime = availability.startTime
        // Same guard as the compact tile, but clearAndSetSemantics removes the bar's own semantics
        // and keeps only the test tag.
        if (availability is StreamAvailability.Live && startTime != null && availability.endTime != null) {
            LiveProgressBar(
                startTime,
                availability.endTime,
                Modifier
                    .align(Alignment.BottomStart)
                    .clearAndSetSemantics {
                        testTag = "tile-progress-indicator"
                    },
            )
        }
    }
}

@Composable
private fun WelraRoTileButtons(
    ctas: List<CollectionsCtaSetUiModel>,
    myStuffClicked: () -> Boolean,
    onCtaClick: (CollectionsCtaSetUiModel.Type) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Buttons are centred vertically in the full row height with 16dp gaps between them.
    Column(
        modifier = modifier
            .fillMaxHeight()
            .clickable(enabled = false) {},
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
    ) {
        // Each CTA gets a 166x40dp button in list order; an empty list leaves an empty column.
        ctas.forEach { cta ->
            CtaSetButton(
                cta,
                onCtaClick,
                Modifier
                    .width(166.dp)
                    .height(40.dp),
                myStuffClicked = myStuffClicked,
            )
        }
    }
}

@Composable
private fun WelraRoTileMetadata(
    model: WelraRoTileUiModel,
    modifier: Modifier = Modifier,
) {
    // Left to right: time info, thumbnail, then the text column.
    Row(modifier = modifier) {
        WelraRoEventTimeInfo(model.stage)
        WelraRoSingleLiveEventTile(model)
        Column(
            modifier = Modifier
                .padding(start = 16.dp)
                .width(responsiveValue(0.dp, 245.dp, 350.dp)),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The medal image and a bullet separator appear together, only when the medal
                // condition holds, placing the bullet before the category.
                if (model.isMedalEvent && model.fenleViaImageUrl.isNotNullOrEmpty()) {
                    val medalModifier = Modifier
                        .size(responsiveValue(0.dp, 16.dp, 20.dp))
                        .testTag("tile-badge-medal")
                    val medalDescription = formattedLabelComposable(LabelStringIds.medalImageDescription)
                    // The feature flag picks between two image composables; both get the same URL,
                    // description and modifier.
                    if (FeatureFlags.isEnabled(FeatureFlag.Coil).value) {
                        app.coil.AsyncImage(model.fenleViaImageUrl, medalDescription, medalModifier)
                    } else {
                        AsyncImage(
                            model.fenleViaImageUrl,
                            medalDescription,
                            medalModifier,
                        )
                    }
                    Text(
                        text = "\u2022",
                        modifier = Modifier.padding(horizontal = 6.dp),
                        style = Theme.typography.label,
                    )
                }
                // The category is limited to one line and ellipsized.
                if (model.category.isNotNullOrEmpty()) {
                    Text(
                        text = model.category,
                        color = Theme.colorScheme.text.secondary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = Theme.typography.label,
                    )
                }
            }
            // The title is limited to two lines. The third responsive value uses bodyLarge with
            // its line height set to 24sp; the other two use body.
            if (model.title.isNotNullOrEmpty()) {
                Text(
                    text = model.title,
                    modifier = Modifier
                        .padding(top = 4.dp)
                        .testTag("tile-title"),
                    color = Theme.colorScheme.text.secondary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = responsiveValue(
                        Theme.typography.body,
                        Theme.typography.body,
                        Theme.typography.bodyLarge.copy(lineHeight = 24.sp),
                    ),
                )
            }
        }
    }
}

/**
 * Produces one action per CTA, in list order. MyStuff labels come from watchlist state; other CTAs
 * use accessibilityLabelKey, then labelKey, then an empty string if both are null.
 */
@Composable
private fun customAccessibilityActions(
    ctas: List<CollectionsCtaSetUiModel>,
    onCtaClick: (CollectionsCtaSetUiModel.Type) -> Unit,
): List<CustomAccessibilityAction> =
    ctas.map { cta ->
        val label = if (cta.type is CollectionsCtaSetUiModel.Type.MyStuff) {
            // The smart cast from the enclosing check ensures this branch always resolves to one
            // of the two watchlist labels.
            formattedLabelComposable(cta.type.accessibilityLabelId())
        } else {
            (cta.accessibilityLabelKey ?: cta.labelKey)?.let { labelByKeyComposable(it) } ?: ""
        }
        CustomAccessibilityAction(label) {
            onCtaClick(cta.type)
            // Returning true reports the action as handled.
            true
        }
    }

/**
 * Only MyStuff in the watchlist yields the in-watchlist label. Every other case, including
 * non-MyStuff types, yields the not-in-watchlist label, but the single caller only passes MyStuff.
 */
private fun CollectionsCtaSetUiModel.Type.accessibilityLabelId(): Int =
    if (this is CollectionsCtaSetUiModel.Type.MyStuff && isInWatchlist) {
        LabelStringIds.myStuffInWatchlistLabel
    } else {
        LabelStringIds.myStuffNotInWatchlistLabel
    }
