/*
 * Renders one call-to-action button from a collections CTA model and reports its type back through
 * onClick. The public CtaSetButton gives each type a test tag and an icon badge. It then sends
 * Premium to a locked button and MyStuff to a wrapper, sends the other listed types straight to
 * the private overload, and draws nothing for Unknown. The private overload resolves the text and
 * content description, then picks a locked, primary or secondary dark button. MyStuffButton saves
 * a flag on click and announces the added or removed change for accessibility once the watchlist
 * selection flips.
 */
package com.dortano.feature.ctasets

import androidx.annotation.DrawableRes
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
import collections.cta.CtaPriority
import com.dortano.ui.design.components.button.ButtonLocked
import com.dortano.ui.design.components.button.ButtonPrimaryBadge
import com.dortano.ui.design.components.button.ButtonSecondaryDarkBadge
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.labelByIdComposable
import com.dortano.ui.labels.labelByKeyComposable

/**
 * Resolves text and content description, then picks exactly one of three button styles; the badge
 * reaches only the non-locked styles.
 */
@Composable
private fun CtaSetButton(
    cta: CollectionsCtaSetUiModel,
    onClick: (CollectionsCtaSetUiModel.Type) -> Unit,
    modifier: Modifier = Modifier,
    overrideStyle: CtaPriority? = null,
    isLocked: Boolean = false,
    isEnabled: Boolean = true,
    isShort: Boolean = false,
    @DrawableRes badge: Int? = null,
    label: String? = null,
) {
    val labelKey = cta.labelKey
    // A null replacement list becomes an empty array, so the spread into the label lookup still
    // works.
    val replacements = cta.replacement?.toTypedArray() ?: emptyArray()

    // When isShort is set, the key gets a ".short" suffix, so key "k" looks up "k.short". A null
    // labelKey gives empty text.
    val text = labelKey?.let {
        labelByKeyComposable(key = labelKey + if (isShort) ".short" else "", *replacements)
    }.orEmpty()

    // An explicit label wins over the accessibility key. If both are null, the button gets a null
    // content description.
    val finalLabel = label
        ?: cta.accessibilityLabelKey
            ?.let { labelByKeyComposable(key = it) }

    when {
        // Locked is checked first, so it overrides both the highlight flag and overrideStyle.
        isLocked -> {
            ButtonLocked(
                onClick = { onClick(cta.type) },
                text = text,
                contentDescription = finalLabel,
                enabled = isEnabled,
                modifier = modifier
            )
        }

        shouldUsePrimaryButton(cta, overrideStyle) -> {
            ButtonPrimaryBadge(
                onClick = { onClick(cta.type) },
                text = text,
                contentDescription = finalLabel,
                enabled = isEnabled,
                badge = badge,
                modifier = modifier
            )
        }

        else -> {
            ButtonSecondaryDarkBadge(
                onClick = { onClick(cta.type) },
                text = text,
                contentDescription = finalLabel,
                enabled = isEnabled,
                badge = badge,
                modifier = modifier
            )
        }
    }
}

/**
 * Public entry point: it tags the modifier with the type's test tag, then routes by CTA type.
 */
@Composable
fun CtaSetButton(
    cta: CollectionsCtaSetUiModel,
    onClick: (CollectionsCtaSetUiModel.Type) -> Unit,
    modifier: Modifier = Modifier,
    isShort: Boolean = false,
    overrideStyle: CtaPriority? = null,
    label: String? = null,
    myStuffClicked: (() -> Boolean)? = null,
) {
    // The badge comes from toIcon on the model and is passed unchanged to every branch.
    val badge = cta.toIcon()
    val ctaTestTag = cta.type.testTag()
    when (cta.type) {
        is CollectionsCtaSetUiModel.Type.Premium -> {
            CtaSetButton(
                cta = cta,
                onClick = onClick,
                modifier = modifier.testTag(ctaTestTag),
                overrideStyle = overrideStyle,
                isLocked = true,
                isEnabled = cta.isEnabled,
                isShort = isShort,
                badge = badge,
                label = label
            )
        }

        is CollectionsCtaSetUiModel.Type.Play,
        is CollectionsCtaSetUiModel.Type.Collection,
        is CollectionsCtaSetUiModel.Type.Trailer,
        CollectionsCtaSetUiModel.Type.MoreInfo,
        is CollectionsCtaSetUiModel.Type.OpenLorbeRioAndPlayChannel,
        CollectionsCtaSetUiModel.Type.LorbeRio,
        is CollectionsCtaSetUiModel.Type.Remove,
        is CollectionsCtaSetUiModel.Type.Playlist,
        is CollectionsCtaSetUiModel.Type.SubGroup -> {
            CtaSetButton(
                cta = cta,
                onClick = onClick,
                modifier = modifier.testTag(ctaTestTag),
                overrideStyle = overrideStyle,
                isLocked = false,
                isEnabled = cta.isEnabled,
                isShort = isShort,
                badge = badge,
                label = label
            )
        }

        is CollectionsCtaSetUiModel.Type.MyStuff -> {
            MyStuffButton(
                cta = cta,
                modifier = modifier.testTag(ctaTestTag),
                isShort = isShort,
                badge = badge,
                overrideStyle = overrideStyle,
                label = label,
                myStuffClicked = myStuffClicked,
                onClick = onClick,
            )
        }

        // Unknown emits nothing, not even a tagged empty node.
        CollectionsCtaSetUiModel.Type.Unknown -> {}
    }
}

@Composable
private fun MyStuffButton(
    cta: CollectionsCtaSetUiModel,
    badge: Int?,
    isShort: Boolean,
    overrideStyle: CtaPriority?,
    label: String?,
    myStuffClicked: (() -> Boolean)?,
    onClick: (CollectionsCtaSetUiModel.Type) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Keyed by the MyStuff uuid, not the whole type, so the flag survives the watchlist flip that it
    // waits for, while another item's MyStuff CTA starts from false instead of reusing its value.
    val myStuffState = rememberSaveable((cta.type as? CollectionsCtaSetUiModel.Type.MyStuff)?.uuid) {
        // A new uuid starts with no pending announcement.
        mutableStateOf(false)
    }
    // Saved flag, set when this button is clicked and cleared once the change has been announced
    var isMyStuffChanged by myStuffState
    val view = LocalView.current

    // Computed from the current type. When the effect relaunches after a flip, "added" is used if
    // the item is now in the watchlist and "removed" otherwise.
    val accessibilityLabel = getMyStuffChangedAccessibilityLabel(cta.type)
    // Runs on first composition and again only when the selection boolean changes. For example, a
    // click sets the flag, the caller puts the item in the watchlist, the key turns true, and the
    // effect announces "added" and clears the flag.
    LaunchedEffect(key1 = cta.type.isMyStuffSelected()) {
        when {
            isMyStuffChanged -> {
                view.announceForAccessibility(accessibilityLabel)
                isMyStuffChanged = false
            }

            // Without a saved flag, the caller's callback is asked on each launch. If it returns
            // true, the same announcement is made.
            myStuffClicked != null && myStuffClicked() -> {
                view.announceForAccessibility(accessibilityLabel)
                isMyStuffChanged = false
            }
        }
    }

    // The click wrapper sets the flag before forwarding, so the flag is already set when the model
    // change relaunches the effect. Unless a label is given, the default content description
    // follows the current watchlist state.
    CtaSetButton(
        cta = cta,
        onClick = { isMyStuffChanged = true; onClick(it) },
        modifier = modifier,
        overrideStyle = overrideStyle,
        isLocked = false,
        isEnabled = cta.isEnabled,
        isShort = isShort,
        badge = badge,
        label = label ?: labelByIdComposable(
            if (cta.type.isMyStuffSelected()) LabelStringIds.myStuffInWatchlistLabel else LabelStringIds.myStuffNotInWatchlistLabel
        ),
    )
}

/**
 * Any type other than a MyStuff in the watchlist gets the "removed" announcement.
 */
@Composable
private fun getMyStuffChangedAccessibilityLabel(type: CollectionsCtaSetUiModel.Type) =
    if (type is CollectionsCtaSetUiModel.Type.MyStuff && type.isInWatchlist) {
        labelByIdComposable(LabelStringIds.myStuffAddedAnnouncement)
    } else {
        labelByIdComposable(LabelStringIds.myStuffRemovedAnnouncement)
    }

/**
 * Because && binds tighter than ||, the result is true for a highlighted CTA with no override, or
 * for any CTA overridden to Primary. A highlighted CTA with any other override is false.
 */
private fun shouldUsePrimaryButton(
    cta: CollectionsCtaSetUiModel,
    overrideStyle: CtaPriority?
): Boolean = cta.isHighlight && overrideStyle == null || overrideStyle == CtaPriority.Primary

/**
 * A fixed tag string per type, so UI tests can find each button. LorbeRio types map to
 * channel-guide tags.
 */
fun CollectionsCtaSetUiModel.Type.testTag(): String = when (this) {
    is CollectionsCtaSetUiModel.Type.LorbeRio -> "cta-channel-guide"
    is CollectionsCtaSetUiModel.Type.Collection -> "cta-collection"
    is CollectionsCtaSetUiModel.Type.MoreInfo -> "cta-more-info"
    is CollectionsCtaSetUiModel.Type.MyStuff -> "cta-my-stuff"
    is CollectionsCtaSetUiModel.Type.OpenLorbeRioAndPlayChannel -> "cta-open-channel-guide-and-play-channel"
    is CollectionsCtaSetUiModel.Type.Play -> "cta-play"
    is CollectionsCtaSetUiModel.Type.Playlist -> "cta-playlist"
    is CollectionsCtaSetUiModel.Type.Premium -> "cta-premium"
    is CollectionsCtaSetUiModel.Type.Remove -> "cta-remove"
    is CollectionsCtaSetUiModel.Type.SubGroup -> "cta-subgroup"
    is CollectionsCtaSetUiModel.Type.Trailer -> "cta-trailer"
    is CollectionsCtaSetUiModel.Type.Unknown -> "cta-unknown"
}

/**
 * True only for a MyStuff type whose item is in the watchlist. Every other type counts as not
 * selected.
 */
private fun CollectionsCtaSetUiModel.Type.isMyStuffSelected() =
    this is CollectionsCtaSetUiModel.Type.MyStuff && isInWatchlist
