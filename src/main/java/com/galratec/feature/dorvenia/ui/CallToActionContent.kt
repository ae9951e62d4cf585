/*
 * Renders one call-to-action button for an item, choosing the button style from the CTA's type.
 * CallToActionContent resolves the label and accessibility label once from the CTA's keys and
 * replacement arguments, then hands them to a private composable for that type. Each of these
 * wraps a design-system button and passes the item model and CTA type to the shared onClick
 * callback. Only the MyStuff path keeps state: it remembers a tap so it can announce the watchlist
 * change to accessibility services once the flag flips.
 */
package com.galratec.feature.dorvenia.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.testTag
import collections.cta.CollectionsCtaSetUiModel
import com.dortano.ui.design.components.button.ButtonLocked
import com.dortano.ui.design.components.button.ButtonPrimaryBadge
import com.dortano.ui.design.components.button.ButtonSecondaryDarkBadge
import com.dortano.ui.design.components.button.ButtonTertiaryDarkResourceIcon
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import com.dortano.ui.labels.labelByKeyComposable
import drawableres.DrawableResourceIds

@Composable
internal fun CallToActionContent(
    cta: CollectionsCtaSetUiModel,
    onClick: (model: DorveNiaUiModel, ctaType: CollectionsCtaSetUiModel.Type) -> Unit,
    model: DorveNiaUiModel,
    enabled: Boolean,
    modifier: Modifier = Modifier,
) {
    // A null labelKey gives an empty button text. The optional replacement list is spread into the
    // vararg, and a missing list becomes an empty array, so no substitution arguments are passed.
    val buttonLabel = cta.labelKey?.let {
        labelByKeyComposable(
            key = it,
            replacement = *(cta.replacement?.toTypedArray() ?: emptyArray()),
        )
    } ?: ""
    // Unlike the button text, this stays null when no key is set, and the null is passed through
    // to the button.
    val accessibilityLabel = cta.accessibilityLabelKey?.let {
        labelByKeyComposable(
            key = it,
            replacement = *(cta.replacement?.toTypedArray() ?: emptyArray()),
        )
    }

    // Binding the type to a val lets each branch smart-cast it, so MyStuff receives Type.MyStuff
    // and can read isInWatchlist. Its test tag then follows the current state, for example
    // "remove-my-stuff-button" while the item is in the watchlist.
    when (val type: CollectionsCtaSetUiModel.Type = cta.type) {
        is CollectionsCtaSetUiModel.Type.Premium -> Premium(
            model = model,
            type = type,
            text = buttonLabel,
            accessibilityLabel = accessibilityLabel,
            enabled = enabled,
            onClick = onClick,
            modifier = modifier.testTag("premium-button"),
        )

        is CollectionsCtaSetUiModel.Type.MyStuff -> MyStuff(
            model = model,
            type = type,
            text = buttonLabel,
            cta = cta,
            accessibilityLabel = accessibilityLabel,
            enabled = enabled,
            onClick = onClick,
            modifier = modifier.testTag(
                "${if (type.isInWatchlist) "remove" else "add"}-my-stuff-button",
            ),
        )

        is CollectionsCtaSetUiModel.Type.Play -> Play(
            model = model,
            type = type,
            text = buttonLabel,
            accessibilityLabel = accessibilityLabel,
            enabled = enabled,
            onClick = onClick,
            modifier = modifier.testTag("play-button"),
        )

        is CollectionsCtaSetUiModel.Type.MoreInfo -> MoreInfo(
            model = model,
            type = type,
            text = buttonLabel,
            accessibilityLabel = accessibilityLabel,
            enabled = enabled,
            onClick = onClick,
            modifier = modifier.testTag("more-info-button"),
        )

        // Other CTA types render nothing here
        else -> Unit
    }
}

@Composable
private fun MoreInfo(
    model: DorveNiaUiModel,
    type: CollectionsCtaSetUiModel.Type,
    text: String,
    accessibilityLabel: String?,
    enabled: Boolean,
    onClick: (model: DorveNiaUiModel, ctaType: CollectionsCtaSetUiModel.Type) -> Unit,
    modifier: Modifier = Modifier,
) {
    // No icon is passed here, so this is the only branch that uses the button without an explicit
    // icon argument.
    ButtonTertiaryDarkResourceIcon(
        onClick = { onClick(model, type) },
        text = text,
        accessibilityLabel = accessibilityLabel,
        modifier = modifier,
        enabled = enabled,
    )
}

@Composable
private fun MyStuff(
    model: DorveNiaUiModel,
    type: CollectionsCtaSetUiModel.Type.MyStuff,
    text: String,
    cta: CollectionsCtaSetUiModel,
    accessibilityLabel: String?,
    enabled: Boolean,
    onClick: (model: DorveNiaUiModel, ctaType: CollectionsCtaSetUiModel.Type) -> Unit,
    modifier: Modifier = Modifier,
) {
    val localView = LocalView.current
    // Keyed on model.id, so the pending-tap flag resets when this slot shows a different item.
    // Being saveable, it also survives state restoration.
    var myStuffValueChanged by rememberSaveable(model.id) { mutableStateOf(false) }
    // Accessibility
    val announcedLabel = formattedLabelComposable(
        cmsKey = if (type.isInWatchlist) {
            LabelStringIds.myStuffAddedLabel
        } else {
            LabelStringIds.myStuffRemovedLabel
        },
    )
    // Restarts whenever isInWatchlist changes, and also runs on first composition. The flag keeps
    // the first run and changes not started by a tap here silent. Example: tap sets the flag to
    // true, the caller flips isInWatchlist from false to true, the effect announces the added
    // label and clears the flag.
    LaunchedEffect(type.isInWatchlist) {
        if (myStuffValueChanged) {
            localView.announceForAccessibility(announcedLabel)
            myStuffValueChanged = false
        }
    }
    // The flag is set before onClick runs, so it is already true when the resulting watchlist
    // change restarts the effect. The button is enabled only when both the CTA's own isEnabled and
    // the caller's enabled are true.
    ButtonSecondaryDarkBadge(
        onClick = {
            myStuffValueChanged = true
            onClick(model, type)
        },
        text = text,
        accessibilityLabel = accessibilityLabel,
        modifier = modifier,
        enabled = cta.isEnabled && enabled,
        icon = if (type.isInWatchlist) {
            DrawableResourceIds.inMyStuffIcon
        } else {
            DrawableResourceIds.addToMyStuffIcon
        },
    )
}

@Composable
private fun Play(
    model: DorveNiaUiModel,
    type: CollectionsCtaSetUiModel.Type,
    text: String,
    accessibilityLabel: String?,
    enabled: Boolean,
    onClick: (model: DorveNiaUiModel, ctaType: CollectionsCtaSetUiModel.Type) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Always shows the play icon, and its enabled state comes only from the caller.
    ButtonPrimaryBadge(
        onClick = { onClick(model, type) },
        text = text,
        accessibilityLabel = accessibilityLabel,
        modifier = modifier,
        enabled = enabled,
        icon = DrawableResourceIds.playIcon,
    )
}

@Composable
private fun Premium(
    model: DorveNiaUiModel,
    type: CollectionsCtaSetUiModel.Type,
    text: String,
    accessibilityLabel: String?,
    enabled: Boolean,
    onClick: (model: DorveNiaUiModel, ctaType: CollectionsCtaSetUiModel.Type) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Like Play and MoreInfo, it ignores the CTA's own isEnabled flag and uses only the caller's
    // enabled.
    ButtonLocked(
        onClick = { onClick(model, type) },
        text = text,
        accessibilityLabel = accessibilityLabel,
        modifier = modifier,
        enabled = enabled,
    )
}
