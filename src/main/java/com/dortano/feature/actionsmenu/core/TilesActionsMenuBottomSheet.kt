/*
 * Shows a bottom sheet for one tile, with a title, a body chosen by the tile's asset kind, and a
 * button for each call to action. A tap does not call the caller's handler directly. It emits a
 * lambda into a shared flow, and an effect started once per composition debounces that flow before
 * running the lambda. For episodes, the visible title and the spoken title both add season and
 * episode numbers. A My Stuff tap sets a saved flag, so the next watchlist change is announced to
 * screen readers.
 */
package com.dortano.feature.actionsmenu.core

import android.view.View
import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import com.fenrario.ui.bottomactionsmenu.ActionsMenuBottomSheetScaffold
import com.fenrario.ui.bottomactionsmenu.ActionsMenuCallToAction
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.feature.ctasets.testTag
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import com.dortano.ui.labels.labelByKeyComposable
import collections.cta.CollectionsCtaSetUiModel
import drawableres.R
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import app.format.formattedAsAccessibilityLabel
import app.format.formattedAsTileTitle
import app.tiles3.TilesActionsMenuUiModel

@Composable
fun TilesActionsMenuBottomSheet(
    tile: TilesActionsMenuUiModel,
    shouldHide: Boolean,
    shouldPreventDismiss: Boolean,
    onDismiss: () -> Unit = {},
    onCallToActionClick: (TilesActionsMenuUiModel, CollectionsCtaSetUiModel.Type) -> Unit = { _, _ -> },
) {
    val view = LocalView.current
    // With no replay, one extra buffer slot and DROP_OLDEST, tryEmit never suspends. A second tap
    // made before the collector takes the first replaces the pending action instead of queuing
    // behind it.
    val debounceState = remember { MutableSharedFlow<() -> Unit>(0, 1, BufferOverflow.DROP_OLDEST) }

    ActionsMenuBottomSheetScaffold(
        title = { Title(tile) },
        isHidden = shouldHide,
        isOverlayHidden = shouldPreventDismiss,
        items = tile.ctaSet,
        itemContent = { cta ->
            CallToActionContent(
                cta,
                view,
                { model, type ->
                    debounceState.tryEmit {
                        // The lambda captures this tap's model and type, so the handler runs with
                        // those values once the debounce window has passed.
                        onCallToActionClick(model, type)
                    }
                },
                tile,
            )
        },
        emptyContent = { Body(tile) },
        onDismiss = onDismiss,
    )

    // Keyed on Unit, so the collector starts once and is not restarted when tile or
    // onCallToActionClick change.
    LaunchedEffect(Unit) {
        // Only the last action within 300ms is run, so repeated taps trigger it once
        debounceState.debounce(300)
            .collect {
                // This runs in the effect's coroutine, so an action still waiting out the 300 ms
                // is cancelled and never run if the sheet leaves composition.
                it.invoke()
            }
    }
}

@Composable
private fun RowScope.Title(model: TilesActionsMenuUiModel) {
    val formattedContentDescriptionTitle = model.accessibleTitle
    val formattedTitle = model.tileTitle
    // The title fades in over 1000 ms only once the formatted title is non-empty; until then the
    // row stays blank.
    val title = formattedTitle.isNotEmpty()

    AnimatedVisibility(
        title,
        enter = fadeIn(tween(1000)),
    ) {
        // For episodes, screen readers hear accessibleTitle, while sighted users see the tile
        // title, cut to two lines with an ellipsis.
        Text(
            text = formattedTitle,
            modifier = Modifier.semantics { contentDescription = formattedContentDescriptionTitle },
            color = Theme.colorScheme.text.primary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = Theme.typography.title,
        )
    }
}

@Composable
private fun ColumnScope.Body(model: TilesActionsMenuUiModel) {
    // A null asset draws no asset-specific body, but the synopsis below is still shown.
    when (val content = model.asset) {
        is TilesActionsMenuUiModel.ContentAsset.Episode -> EpisodeActionsMenuBody(content)
        is TilesActionsMenuUiModel.ContentAsset.Programme -> ProgrammeActionsMenuBody(content)
        is TilesActionsMenuUiModel.ContentAsset.Series -> SeriesActionsMenuBody(content)
        is TilesActionsMenuUiModel.ContentAsset.SingleLiveEvent -> SingleLiveEventActionsMenuBody(
            content
        )

        null -> {}
    }
    val description = model.synopsis
    // The synopsis appears only when it is neither null nor empty; orEmpty only meets the non-null
    // parameter type.
    AnimatedVisibility(
        description.isNotNullOrEmpty(),
    ) {
        ActionsMenuSynopsis(description.orEmpty())
    }
}

private val TilesActionsMenuUiModel.accessibleTitle: String
    @Composable get() {
        val content = this.asset
        // Only episodes get a spoken title built from their episode and season numbers; every
        // other asset, and a null asset, uses the raw title.
        val formattedContentDescriptionTitle = if (content is TilesActionsMenuUiModel.ContentAsset.Episode) {
                title.formattedAsAccessibilityLabel(
                    episodeNumber = content.episodeNumber,
                    seasonNumber = content.seasonNumber,
                )
            } else {
                title
            }
        return formattedContentDescriptionTitle
    }

private val TilesActionsMenuUiModel.tileTitle: String
    @Composable get() {
        val content = this.asset
        // Season is passed before episode here, by position, while the accessible form names its
        // arguments.
        val formattedTitle = if (content is TilesActionsMenuUiModel.ContentAsset.Episode) {
                title.formattedAsTileTitle(
                    content.seasonNumber,
                    content.episodeNumber,
                )
            } else {
                title
            }
        return formattedTitle
    }

@Composable
private fun CallToActionContent(
    cta: CollectionsCtaSetUiModel,
    localView: View,
    invokeAction: (TilesActionsMenuUiModel, CollectionsCtaSetUiModel.Type) -> Unit,
    model: TilesActionsMenuUiModel,
    modifier: Modifier = Modifier,
) {
    // Announces My Stuff changes to screen readers after the user toggles them
    var myStuffValueChanged by rememberSaveable(model.id) { mutableStateOf(false) }
    // Replacement values are spread as format arguments. A missing label key gives empty text,
    // while a missing accessibility key leaves the content description null.
    val text = cta.labelKey?.labelByKeyComposable(*cta.replacement?.toTypedArray().orEmpty()).orEmpty()
    val contentDescription = cta.accessibilityLabelKey?.labelByKeyComposable(*cta.replacement?.toTypedArray().orEmpty())
    val type = cta.type
    // Only My Stuff actions pick an added or removed announcement, based on the current watchlist
    // state.
    if (type is CollectionsCtaSetUiModel.Type.MyStuff) {
        val announcedLabel = (
            if (type.isInWatchlist) LabelStringIds.myStuffAddedAnnouncement else LabelStringIds.myStuffRemovedAnnouncement
            ).formattedLabelComposable()
        // The effect reruns when the watchlist flag flips. On first composition the flag is false,
        // so nothing is spoken. After a tap sets it true, the next change announces the matching
        // label and clears the flag. The flag is saved per model.id, so it survives recreation and
        // starts false for another tile.
        LaunchedEffect(type.isInWatchlist) {
            if (myStuffValueChanged) {
                localView.announceForAccessibility(announcedLabel)
                myStuffValueChanged = false
            }
        }
    }

    ActionsMenuCallToAction(
        iconRes = cta.style.toIcon(type),
        text = text,
        contentDescription = contentDescription,
        enabled = cta.isEnabled,
        useInverseColors = cta.isHighlight,
        modifier = modifier.testTag(cta.type.testTag()),
    ) {
        invokeAction(model, type)
        // This is set right after the action is handed off. The debounced handler changes
        // isInWatchlist later, and that change fires the effect above.
        myStuffValueChanged = true
    }
}

@DrawableRes
@Composable
private fun CollectionsCtaSetUiModel.CtaAction?.toIcon(type: CollectionsCtaSetUiModel.Type): Int? =
    remember(this, type) {
        when (this) {
            // A null action and a Parent action show no icon.
            null -> null
            CollectionsCtaSetUiModel.CtaAction.Parent -> null
            CollectionsCtaSetUiModel.CtaAction.Upsell -> R.drawable.ic_loc
            CollectionsCtaSetUiModel.CtaAction.Play -> R.drawable.ic_play
            CollectionsCtaSetUiModel.CtaAction.InclusionToggle -> {
                // Any type other than MyStuff counts as not in My Stuff. For example,
                // isInWatchlist true gives ic_fave, while false, or a non-MyStuff type, gives
                // ic_favf.
                val isInMyStuff = (type as? CollectionsCtaSetUiModel.Type.MyStuff)?.isInWatchlist ?: false
                R.drawable.ic_fave.takeIf { isInMyStuff } ?: R.drawable.ic_favf
            }

            CollectionsCtaSetUiModel.CtaAction.Info -> R.drawable.ic_info
            // Trailer reuses the Play icon.
            CollectionsCtaSetUiModel.CtaAction.Trailer -> R.drawable.ic_play
            CollectionsCtaSetUiModel.CtaAction.Remove -> R.drawable.ic_rem
            CollectionsCtaSetUiModel.CtaAction.Open -> R.drawable.ic_button_access_channel_guide
            CollectionsCtaSetUiModel.CtaAction.LorbeRio -> R.drawable.ic_channel_guide
        }
    }
