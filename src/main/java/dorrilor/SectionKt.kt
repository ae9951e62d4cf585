/*
 * Lays out a section as a column of rows, each split into left, center and right lists of widget
 * panes, and draws each pane by its type. Section computes each row's top gap and the weight for
 * each of the three lists, then hands each list to RenderElement. RenderElement dispatches to the
 * renderers for logos, buttons, the back icon, carousels, text, invisible panes and list widgets.
 * User actions reach the caller only through the onEvent callback as TemplateEvent values, and the
 * optional pagerState is passed unchanged to carousels and carousel-mapped text.
 */
package dorrilor

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage as CoilAsyncImage
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.ui.size.Percent
import com.dortano.feature.applogo.ui.AppLogoDrawables
import com.dortano.feature.applogo.ui.AppLogoImage
import com.dortano.feature.applogo.ui.AppLogoUiModel
import com.dortano.feature.applogo.ui.PreviewAppLogoImage
import com.dortano.feature.template.ui.dorrilor.components.ImmersiveCarousel
import com.dortano.feature.template.ui.dorrilor.components.Invisible
import com.dortano.feature.template.ui.dorrilor.components.ListWidget
import com.dortano.feature.template.ui.dorrilor.components.BraviLorCarouselMappedText
import com.dortano.feature.template.ui.dorrilor.components.BraviLorText
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.design.Theme
import com.dortano.ui.design.components.button.ButtonPrimaryContent
import com.dortano.ui.design.components.button.ButtonSecondaryDarkContent
import com.dortano.ui.design.components.button.ButtonTertiaryDark
import com.dortano.ui.image.compose.AsyncImage
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import com.dortano.ui.labels.labelByKeyComposable
import drawableres.DrawableResourceIds
import app.navigation.route.DorriLor
import responsive.responsiveValue
import bravilor.TemplateEvent

/**
 * Draws every row of the section in order, with rows after the first spaced 8dp apart unless an
 * Invisible pane is in that row or the row above it. The left list takes a weight only when it is
 * empty, so it only ever stretches as a spacer; the center list always takes the weight, and the
 * right list always takes it too.
 */
@Composable
fun Section(
    section: DorriLor.Section,
    pagerState: PagerState?,
    onEvent: (TemplateEvent) -> Unit,
    modifier: Modifier = Modifier,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
) {
    Column(
        modifier = modifier,
        verticalArrangement = verticalArrangement,
        horizontalAlignment = Alignment.Start,
    ) {
        // shouldAvoidInvisibleGap is true only when none of the three lists of this row holds an
        // Invisible pane.
        section.rows.forEachIndexed { rowIndex, row ->
            val shouldAvoidInvisibleGap =
                row.leftElements.run { none { it is DorriLor.WidgetPane.Invisible } } &&
                    row.centerElements.run { none { it is DorriLor.WidgetPane.Invisible } } &&
                    row.rightElements.run { none { it is DorriLor.WidgetPane.Invisible } }

            // For the first row getOrNull(-1) yields null, so the comparison with true makes
            // previousRowHasInvisibleElement false.
            val previousRow = section.rows.getOrNull(rowIndex - 1)
            val previousRowHasInvisibleElement = previousRow?.run {
                leftElements.any { it is DorriLor.WidgetPane.Invisible } ||
                    centerElements.any { it is DorriLor.WidgetPane.Invisible } ||
                    rightElements.any { it is DorriLor.WidgetPane.Invisible }
            } == true

            // Rows after the first get a top gap unless an invisible element is next to them
            val topPadding = if ((shouldAvoidInvisibleGap && !previousRowHasInvisibleElement) && rowIndex != 0) {
                8.dp
            } else {
                0.dp
            }
            // With left empty and center and right filled, the weight is 1 / 2 = 0.5; with only
            // center filled it is 1 / 1 = 1.
            val weight = row.nonEmptyWeight()
            // A spacer is needed only when the center list has elements and shares the row with
            // another list. Example: left empty, center and right filled gives weight 0.5. The
            // empty left list then draws a Spacer of weight 0.5, so all three parts get a third of
            // the width and the center stays in the middle.
            val shouldAddSpacer = row.centerElements.isNotEmpty() && weight != 1f

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = topPadding),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                RenderElement(
                    elements = row.leftElements,
                    arrangement = Arrangement.spacedBy(elementSpacing, Alignment.Start),
                    sectionType = section.sectionType,
                    pagerState = pagerState,
                    onEvent = onEvent,
                    shouldAddSpacer = shouldAddSpacer,
                    modifier = if (row.leftElements.isEmpty()) Modifier.weight(weight) else Modifier,
                )
                RenderElement(
                    elements = row.centerElements,
                    arrangement = Arrangement.spacedBy(elementSpacing, Alignment.CenterHorizontally),
                    sectionType = section.sectionType,
                    pagerState = pagerState,
                    onEvent = onEvent,
                    shouldAddSpacer = shouldAddSpacer,
                    modifier = Modifier.weight(weight)
                )
                // In the first row of a Top section the right list is aligned to the top of the
                // row instead of its vertical center.
                RenderElement(
                    elements = row.rightElements,
                    arrangement = Arrangement.spacedBy(elementSpacing, Alignment.End),
                    sectionType = section.sectionType,
                    pagerState = pagerState,
                    onEvent = onEvent,
                    shouldAddSpacer = shouldAddSpacer,
                    modifier = Modifier
                        .weight(weight)
                        .align(
                            if (rowIndex == 0 && section.sectionType == DorriLor.SectionType.Top) {
                                Alignment.Top
                            } else {
                                Alignment.CenterVertically
                            }
                        ),
                )
            }
        }
    }
}

/**
 * Draws one list of panes side by side with the given spacing. An empty list draws a Spacer
 * carrying the weighted modifier when shouldAddSpacer is set; otherwise it draws nothing and the
 * modifier is dropped.
 */
@Composable
private fun RenderElement(
    elements: List<DorriLor.WidgetPane>,
    arrangement: Arrangement.Horizontal,
    sectionType: DorriLor.SectionType,
    pagerState: PagerState?,
    onEvent: (TemplateEvent) -> Unit,
    shouldAddSpacer: Boolean,
    modifier: Modifier = Modifier,
) {
    if (elements.isNotEmpty()) {
        Row(
            modifier = modifier,
            horizontalArrangement = arrangement,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            elements.forEach {
                when (it) {
                    is DorriLor.WidgetPane.AppLogo -> {
                        RenderAppLogo(
                            appLogo = it,
                        )
                    }

                    is DorriLor.WidgetPane.Cta -> {
                        // A Cta and a BackAction both send CtaClicked with their own action and
                        // analytics, so the caller handles them the same way.
                        RenderCTA(
                            callToAction = it,
                            sectionType = sectionType,
                            onClick = {
                                onEvent(
                                    TemplateEvent.CtaClicked(
                                        action = it.action,
                                        analytics = it.analytics
                                    )
                                )
                            }
                        )
                    }

                    is DorriLor.WidgetPane.BackAction -> {
                        RenderBackAction(
                            onClick = {
                                onEvent(
                                    TemplateEvent.CtaClicked(
                                        action = it.action,
                                        analytics = it.analytics
                                    )
                                )
                            },
                        )
                    }

                    is DorriLor.WidgetPane.Carousel -> {
                        // The carousel reports a page index, which is sent with the carousel's
                        // analytics as CarouselSwiped.
                        RenderCarousel(
                            element = it,
                            pagerState = pagerState,
                            onClick = { index ->
                                onEvent(
                                    TemplateEvent.CarouselSwiped(
                                        carouselSwipe = it.analytics,
                                        index = index
                                    )
                                )
                            }
                        )
                    }

                    is DorriLor.WidgetPane.Text -> {
                        RenderText(text = it, pagerState = pagerState)
                    }

                    is DorriLor.WidgetPane.Invisible ->
                        Invisible(it)

                    is DorriLor.WidgetPane.ListWidget -> {
                        ListWidget(it.listWidgetElements)
                    }
                }
            }
        }
    } else if (shouldAddSpacer) {
        Spacer(modifier = modifier)
    }
}

/**
 * Text with more than one entry goes to the carousel-mapped variant, which gets pagerState. A
 * single entry, or none, is drawn by BraviLorText without the pager.
 */
@Composable
private fun RenderText(
    text: DorriLor.WidgetPane.Text,
    pagerState: PagerState?,
    modifier: Modifier = Modifier,
) {
    if (text.text.size > 1) {
        BraviLorCarouselMappedText(
            element = text,
            pagerState = pagerState,
            modifier = modifier,
        )
    } else {
        BraviLorText(element = text, modifier = modifier)
    }
}

/**
 * Passes the carousel's page data and the shared pagerState to ImmersiveCarousel, and forwards the
 * reported index to onClick unchanged.
 */
@Composable
fun RenderCarousel(
    element: DorriLor.WidgetPane.Carousel,
    pagerState: PagerState?,
    onClick: (Int) -> Unit,
) {
    ImmersiveCarousel(
        pages = element.paneData,
        pagerState = pagerState,
        onClick = onClick
    )
}

/**
 * Draws the back icon in the primary content colour, with the back label as its description and
 * the test tag "back".
 */
@Composable
private fun RenderBackAction(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Because padding comes before clickable, the 8dp gap on the end side is outside the clickable
    // area.
    Icon(
        painter = painterResource(DrawableResourceIds.backIcon),
        contentDescription = LabelStringIds.back.formattedLabelComposable(),
        modifier = modifier
            .padding(end = 8.dp)
            .clickable(
                onClick = onClick,
            )
            .testTag("back"),
        tint = Theme.colorScheme.content.primary,
    )
}

/**
 * Draws a button whose kind follows styleName: Primary, Secondary or Tertiary.
 */
@Composable
private fun RowScope.RenderCTA(
    callToAction: DorriLor.WidgetPane.Cta,
    sectionType: DorriLor.SectionType,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val baseModifier = when (sectionType) {
        // The top section's CTA wraps its width instead of filling it
        DorriLor.SectionType.Top -> Modifier.wrapContentWidth()
        else -> Modifier.fillMaxWidth()
    }
    // The test tag is the action with slashes turned into dashes, for example "/shop/offers"
    // becomes "shop-offers".
    val sectionModifier = baseModifier
        .testTag(callToAction.action.slashToDash())

    // ctaModifier always wraps its width, whatever the section type. responsiveValue chooses
    // between it and sectionModifier, in the same way it chooses 8dp or 16dp for elementSpacing.
    val ctaModifier = Modifier
        .wrapContentWidth()
        .testTag(callToAction.action.slashToDash())
    // A label key is looked up with labelByKeyComposable; when the pane has no label key, its raw
    // value is shown instead.
    val label = callToAction.label
        ?.let { labelByKeyComposable(it) } ?: callToAction.value
    val iconUrl = callToAction.icon

    // A leading icon exists only when the pane has an icon URL; with no URL the button gets null
    // and draws no icon.
    val leadingIcon: (@Composable () -> Unit)? = iconUrl?.let { url ->
        @Composable {
            // The Coil feature flag is read each time the icon composes. It chooses between the
            // Coil loader and the app's own AsyncImage, and both fill the icon bounds with no
            // content description.
            if (FeatureFlags.isEnabled(FeatureFlag.Coil).value) {
                CoilAsyncImage(
                    model = url,
                    contentDescription = null,
                    contentScale = ContentScale.FillBounds,
                )
            } else {
                AsyncImage(
                    model = url,
                    contentDescription = null,
                    contentScale = ContentScale.FillBounds,
                )
            }
        }
    }

    when (callToAction.styleName) {
        DorriLor.ButtonStyle.Primary -> {
            ButtonPrimaryContent(
                onClick = onClick,
                text = label,
                content = leadingIcon,
                contentDescription = null,
                modifier = modifier.then(responsiveValue(sectionModifier, ctaModifier))
            )
        }

        DorriLor.ButtonStyle.Secondary -> {
            ButtonSecondaryDarkContent(
                onClick = onClick,
                text = label,
                content = leadingIcon,
                contentDescription = null,
                modifier = modifier.then(responsiveValue(sectionModifier, ctaModifier))
            )
        }

        // The tertiary button takes its test tag as a parameter, and the same tag is also set
        // through sectionModifier and ctaModifier.
        DorriLor.ButtonStyle.Tertiary -> {
            ButtonTertiaryDark(
                onClick = onClick,
                text = label,
                icon = leadingIcon,
                testTag = callToAction.action.slashToDash(),
                modifier = modifier.then(responsiveValue(sectionModifier, ctaModifier))
            )
        }
    }
}

/**
 * Draws the app logo from the bundled fallback drawable only, since the URL is always null.
 */
@Composable
private fun RenderAppLogo(
    appLogo: DorriLor.WidgetPane.AppLogo,
    modifier: Modifier = Modifier,
) {
    // In Compose preview and inspection mode a preview logo is drawn in place of the real image.
    if (LocalInspectionMode.current) {
        PreviewAppLogoImage()
    } else {
        // The width is unbounded so the logo keeps its own width at the responsive height. Its
        // corners are rounded at 35 percent, and the Coil flag chooses the loader.
        AppLogoImage(
            logo = AppLogoUiModel(
                url = null,
                fallbackResId = AppLogoDrawables.appLogoDrawable
            ),
            modifier = modifier
                .wrapContentWidth(unbounded = true)
                .height(appLogoHeight),
            cornerRadiusDp = Percent(35),
            useCoil = FeatureFlags.isEnabled(
                FeatureFlag.Coil
            ).value,
        )
    }
}

/**
 * Gap between panes in one list. The getter is composable because responsiveValue has to run
 * inside composition.
 */
private val elementSpacing: Dp
    @Composable get() = responsiveValue(8.dp, 16.dp)

/**
 * Logo height, 30dp or 46dp as chosen by responsiveValue. It is public, so code outside this file
 * can size things to match the logo.
 */
val appLogoHeight: Dp
    @Composable get() = responsiveValue(30.dp, 46.dp)

// Equal share of the row for each of the left, center and right lists that has elements
private fun DorriLor.Row.nonEmptyWeight() = 1f / listOf(
    leftElements,
    centerElements,
    rightElements
).count { it.isNotEmpty() }

/**
 * Drops one leading slash and turns every other slash into a dash, for example "/a/b" becomes
 * "a-b". A null action gives an empty string.
 */
private fun String?.slashToDash() = this?.removePrefix("/")?.replace("/", "-") ?: ""
