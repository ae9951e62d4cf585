/*
 * Lays out the metadata sections of the PDP hero from a PdpHeroUiModel, with each section fed one
 * field of the model. When the current window width class is Expanded it uses two columns side by
 * side, and otherwise a single column. Both layouts show the same sections, but their order
 * differs slightly. Only the title carries reportPosition, so the caller gets the title's top in
 * root coordinates and its height in pixels through onPositionChanged, whichever layout is active.
 * The default callback drops these values.
 */
package com.dortano.feature.pdp.ui.components.hero

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp

import pdp.PdpConstants
import pdp.PdpSponsor
import pdp.metadata.PdpAvailability
import pdp.metadata.PdpBadges
import pdp.metadata.PdpCast
import pdp.metadata.PdpChannelLogo
import pdp.metadata.PdpDisclosure
import pdp.metadata.PdpFact
import pdp.metadata.PdpSynopsis
import pdp.metadata.PdpTitle
import pdp.metadata.PdpTuneInBadge
import pdp.metadata.details.PdpDetails
import app.content.ui.PdpHeroUiModel
import windowsize.currentWindowSize as currentScreenWidthClass
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass as ScreenWidthClass

/**
 * “Body” block of the PDP hero (channel logo, title, tune-in badge, then details/availability/etc).
 *
 * On the expanded width class the content is split into two columns laid out side by side.
 */
@Composable
fun PdpBody(
    model: PdpHeroUiModel,
    modifier: Modifier = Modifier,
    onPositionChanged: (Float, Int) -> Unit = { _, _ -> },
) {
    // Only Expanded gets the two-column layout, and every other width class falls through to the
    // single column below.
    val isExpanded = currentScreenWidthClass() == ScreenWidthClass.Expanded

    if (isExpanded) {
        // The columns are SpacerHeight (86 dp) apart and aligned to the bottom, so the shorter
        // column lines up with the bottom edge of the taller one.
        Row(
            modifier = modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(SpacerHeight),
            verticalAlignment = Alignment.Bottom,
        ) {
            // The left column is capped at MaxWidth (400 dp) and padded at the bottom by the same
            // BodyVerticalSpacing used between its children.
            Column(
                modifier =
                    Modifier
                        .padding(bottom = PdpConstants.BodyVerticalSpacing)
                        .widthIn(max = MaxWidth),
                verticalArrangement = Arrangement.spacedBy(PdpConstants.BodyVerticalSpacing),
                horizontalAlignment = Alignment.Start,
            ) {
                PdpChannelLogo(model.channelLogo)
                // The 4 dp bottom padding comes before reportPosition in the chain. The reported
                // bounds are therefore measured inside that padding and leave out the 4 dp.
                PdpTitle(
                    model.title,
                    Modifier
                        .padding(bottom = 4.dp)
                        .reportPosition(onPositionChanged),
                )
                PdpTuneInBadge(model.tuneInBadge)
                PdpDetails(model.asset)
                PdpAvailability(model.availability)
                PdpFact(model.fact)
            }
            // Unlike the left column, this one has no width cap and no bottom padding.
            Column(
                verticalArrangement = Arrangement.spacedBy(PdpConstants.BodyVerticalSpacing),
                horizontalAlignment = Alignment.Start,
            ) {
                PdpSynopsis(model.synopsis)
                PdpCast(model.cast)
                PdpDisclosure(model.disclosureMessage)
                // Badges and sponsor share one row with badges first. The single-column layout
                // instead stacks the sponsor above the badges.
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    PdpBadges(model.badges)
                    PdpSponsor(model.sponsor)
                }
            }
        }
    } else {
        // The 16 dp top padding is added only in the single-column layout.
        Column(
            modifier =
                modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp),
            verticalArrangement = Arrangement.spacedBy(PdpConstants.BodyVerticalSpacing),
            horizontalAlignment = Alignment.Start,
        ) {
            PdpChannelLogo(model.channelLogo)
            // Here the title has no extra padding, so the reported height is the title's own.
            PdpTitle(model.title, Modifier.reportPosition(onPositionChanged))
            PdpTuneInBadge(model.tuneInBadge)
            PdpDetails(model.asset)
            PdpAvailability(model.availability)
            PdpFact(model.fact)
            PdpSynopsis(model.synopsis)
            PdpCast(model.cast)
            PdpDisclosure(model.disclosureMessage)
            PdpSponsor(model.sponsor)
            PdpBadges(model.badges)
        }
    }
}

// Reports a bounds coordinate of the element and its height each time it is positioned.
fun Modifier.reportPosition(onPositionChanged: (Float, Int) -> Unit): Modifier =
    this.then(
        Modifier.onGloballyPositioned { coordinate ->
            onPositionChanged(
                coordinate.boundsInRoot().top,
                /* height = */ coordinate.size.height,
            )
        },
    )

/**
 * Caps the width of the left column in the expanded layout only.
 */
private val MaxWidth = 400.dp
/**
 * Used as the horizontal gap between the two expanded columns.
 */
private val SpacerHeight = 86.dp
