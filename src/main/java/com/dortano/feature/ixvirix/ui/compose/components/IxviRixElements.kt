/*
 * Lays out the add-on plan panel by choosing a rendering path first from the template type and
 * then from the window width class and, for one template, the orientation. Plan lists, section
 * state and header text pass down unchanged to the chosen layout. User actions flow back through
 * the single onEvent callback, wrapped as ChangeCurrentSection or PlanClicked events. The tablet
 * fallback path measures every name in allPlans so all of its cards share one line count.
 */
package com.dortano.feature.ixvirix.ui.compose.components

import android.content.res.Configuration
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import com.dortano.feature.ixvirix.ui.AddOnPanelEvent
import com.dortano.feature.ixvirix.ui.IxviRixLayout
import com.dortano.feature.ixvirix.ui.IxviRixTemplate
import app.ixvirix.mapping.IxviRixUiModel
import planstyle.CardSpacing
import planstyle.CardWidth
import planstyle.planNameTextStyle
import app.billing4.ProductsCards.Section
import app.billing4.ProductsCards.Section.SelectionType
import productcards.ProductsCardsInfo
import windowclass.WindowWidthClass
import windowsize.adaptiveModifier
import windowsize.currentWindowWidthClass

/**
 * Entry point that wraps the chosen layout in a full-width column. Some parameters matter on only
 * one path: allPlans only on the fallback branch, selectionType, sectionStyle and productsInfo
 * only for TemplateA, and selectedPlan only for TemplateB.
 */
@Composable
fun IxviRixElements(
    plans: List<IxviRixUiModel>,
    allPlans: List<IxviRixUiModel>,
    selectionType: SelectionType = SelectionType.None,
    sectionStyle: Section.Style? = null,
    layout: IxviRixLayout = IxviRixLayout.None,
    selectedSection: String = "",
    showHeader: Boolean = false,
    title: String? = null,
    subtitle: String? = null,
    isTablet: Boolean,
    templateType: IxviRixTemplate,
    selectedPlan: IxviRixUiModel? = null,
    productsInfo: ProductsCardsInfo? = null,
    onEvent: (AddOnPanelEvent) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
    ) {
        // TemplateA and TemplateB get their own renderers, and any other template value falls
        // through to the fallback layout.
        when (templateType) {
            IxviRixTemplate.TemplateA -> {
                // The arguments are positional and follow RenderTemplateA's parameter order. title
                // and subtitle share a type, so swapping them in either place would still compile
                // but show the texts in each other's slots.
                RenderTemplateA(
                    plans,
                    isTablet,
                    onEvent,
                    selectionType,
                    sectionStyle,
                    layout,
                    selectedSection,
                    showHeader,
                    title,
                    subtitle,
                    productsInfo,
                )
            }
            IxviRixTemplate.TemplateB -> {
                RenderTemplateB(
                    plans,
                    isTablet,
                    onEvent,
                    layout,
                    selectedSection,
                    showHeader,
                    title,
                    subtitle,
                    selectedPlan,
                )
            }
            else -> {
                // The fallback is the only branch that receives allPlans, which the tablet layout
                // needs to size its card titles.
                RenderPreTemplateA(
                    plans,
                    allPlans,
                    isTablet,
                    onEvent,
                    layout,
                    selectedSection,
                    showHeader,
                    title,
                    subtitle,
                )
            }
        }
    }
}

/**
 * Makes a three-way choice: a compact width gives the mobile layout, otherwise landscape gives the
 * tablet landscape layout, and anything else gives portrait. The window class decides this, not
 * the isTablet flag, which is only passed through to the cards.
 */
@Composable
private fun RenderTemplateA(
    plans: List<IxviRixUiModel>,
    isTablet: Boolean,
    onEvent: (AddOnPanelEvent) -> Unit,
    selectionType: SelectionType = SelectionType.None,
    sectionStyle: Section.Style? = null,
    layout: IxviRixLayout = IxviRixLayout.None,
    selectedSection: String = "",
    showHeader: Boolean = false,
    title: String? = null,
    subtitle: String? = null,
    productsInfo: ProductsCardsInfo? = null,
) {
    if (currentWindowWidthClass() == WindowWidthClass.Compact) {
        TemplateAMobileElements(
            plans,
            selectionType,
            sectionStyle,
            layout,
            selectedSection,
            showHeader,
            title,
            subtitle,
            isTablet,
            productsInfo,
            onEvent,
        )
    } else if (LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        // This call takes sectionStyle after onEvent, unlike the other two branches, because the
        // argument order follows each callee's positional parameters.
        TemplateATabletLandscapeElements(
            plans,
            selectionType,
            layout,
            selectedSection,
            showHeader,
            title,
            subtitle,
            isTablet,
            onEvent,
            sectionStyle,
            productsInfo,
        )
    } else {
        TemplateATabletPortraitElements(
            plans,
            selectionType,
            sectionStyle,
            layout,
            selectedSection,
            showHeader,
            title,
            subtitle,
            isTablet,
            productsInfo,
            onEvent,
        )
    }
}

/**
 * Makes a two-way choice on width class alone, so orientation makes no difference for TemplateB.
 */
@Composable
private fun RenderTemplateB(
    plans: List<IxviRixUiModel>,
    isTablet: Boolean,
    onEvent: (AddOnPanelEvent) -> Unit,
    layout: IxviRixLayout = IxviRixLayout.None,
    selectedSection: String = "",
    showHeader: Boolean = false,
    title: String? = null,
    subtitle: String? = null,
    selectedPlan: IxviRixUiModel? = null,
) {
    if (currentWindowWidthClass() == WindowWidthClass.Compact) {
        TemplateBMobileElements(
            plans,
            layout,
            selectedSection,
            showHeader,
            title,
            subtitle,
            isTablet,
            selectedPlan,
            onEvent,
        )
    } else {
        TemplateBTabletElements(
            plans,
            layout,
            selectedSection,
            showHeader,
            title,
            subtitle,
            isTablet,
            selectedPlan,
            onEvent,
        )
    }
}

/**
 * Uses named arguments, so its parameter order can change without swapping values. Only the
 * non-compact branch receives allPlans.
 */
@Composable
private fun RenderPreTemplateA(
    plans: List<IxviRixUiModel>,
    allPlans: List<IxviRixUiModel>,
    isTablet: Boolean,
    onEvent: (AddOnPanelEvent) -> Unit,
    layout: IxviRixLayout = IxviRixLayout.None,
    selectedSection: String = "",
    showHeader: Boolean = false,
    title: String? = null,
    subtitle: String? = null,
) {
    if (currentWindowWidthClass() == WindowWidthClass.Compact) {
        MobileIxviRixElements(
            plans = plans,
            layout = layout,
            selectedSection = selectedSection,
            showHeader = showHeader,
            title = title,
            subtitle = subtitle,
            isTablet = isTablet,
            onEvent = onEvent,
        )
    } else {
        TabletIxviRixElements(
            plans = plans,
            allPlans = allPlans,
            layout = layout,
            selectedSection = selectedSection,
            showHeader = showHeader,
            title = title,
            subtitle = subtitle,
            isTablet = isTablet,
            onEvent = onEvent,
        )
    }
}

@Composable
private fun TitleSubtitleElements(
    title: String?,
    subtitle: String?,
    modifier: Modifier = Modifier,
) {
    // The plain Modifier and a minimum width of CardWidth are the two options adaptiveModifier
    // chooses between.
    val widthModifier = adaptiveModifier(Modifier, Modifier.widthIn(min = CardWidth))
    // The caller's modifier is applied first, so its padding is added outside the fixed 24dp
    // inset.
    Column(
        modifier = modifier
            .padding(horizontal = 24.dp)
            .then(widthModifier),
    ) {
        IxviRixTitle(title)
        IxviRixSubtitle(subtitle)
    }
}

/**
 * Stacks the title, the section selector and the cards in a lazy list of three items. All cards
 * sit in one item, so they are composed together rather than one by one as they scroll in.
 */
@Composable
private fun MobileIxviRixElements(
    plans: List<IxviRixUiModel>,
    layout: IxviRixLayout,
    selectedSection: String,
    showHeader: Boolean,
    title: String?,
    subtitle: String?,
    isTablet: Boolean,
    onEvent: (AddOnPanelEvent) -> Unit,
) {
    LazyColumn(
        modifier = Modifier.fillMaxWidth(),
        contentPadding = PaddingValues(
            top = CardSpacing,
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        item {
            TitleSubtitleElements(
                title = title,
                subtitle = subtitle,
            )
        }
        item {
            SectionSelector(
                layout = layout,
                selected = selectedSection,
                onEvent = { onEvent(AddOnPanelEvent.ChangeCurrentSection(it)) },
            )
        }
        item {
            Column(
                modifier = Modifier.padding(horizontal = 24.dp),
                verticalArrangement = Arrangement.spacedBy(CardSpacing),
            ) {
                // Each card gets its index and the list size. With 3 plans the positions are
                // (0,3), (1,3) and (2,3), so a card can tell whether it is first, middle or last.
                plans.forEachIndexed { index, plan ->
                    CardViewMobile(
                        plan,
                        { onEvent(AddOnPanelEvent.PlanClicked(plan)) },
                        isTablet,
                        showHeader,
                        PlanItemPosition(index, plans.size),
                    )
                }
            }
        }
    }
}

/**
 * Shows the cards in a horizontally scrolling row, centred on the width of two cards, inside a
 * vertically scrolling column.
 */
@Composable
private fun TabletIxviRixElements(
    plans: List<IxviRixUiModel>,
    allPlans: List<IxviRixUiModel>,
    layout: IxviRixLayout,
    selectedSection: String,
    showHeader: Boolean,
    title: String?,
    subtitle: String?,
    isTablet: Boolean,
    onEvent: (AddOnPanelEvent) -> Unit,
) {
    val cardModifier = Modifier.planCardModifier()
    // For example, with CardWidth 300dp and CardSpacing 16dp this is 616dp, and on an 800dp-wide
    // screen each side gets (800 - 616) / 2 = 92dp.
    val cardsWidth = CardWidth * 2 + CardSpacing
    // Side padding that centres two cards and the gap between them on the screen
    val horizontalPadding = (LocalConfiguration.current.screenWidthDp.dp - cardsWidth) / 2
    // Starts at one line and is only ever raised to 2, so once any name wraps it stays at two for
    // as long as this state is remembered.
    var maxLines by remember { mutableIntStateOf(1) }
    // Text constraints are in pixels, so the card width is converted with the current density and
    // truncated to Int.
    val cardWidthPx = with(LocalDensity.current) { CardWidth.toPx() }.toInt()
    // Every card gets two lines if any plan's name wraps at card width
    allPlans.forEach { plan ->
        if (calculateMaxLines(plan.name, cardWidthPx)) {
            maxLines = 2
        }
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Center,
    ) {
        TitleSubtitleElements(
            title = title,
            subtitle = subtitle,
            modifier = Modifier.padding(horizontal = horizontalPadding),
        )
        SectionSelector(
            layout = layout,
            selected = selectedSection,
            modifier = Modifier.padding(horizontal = horizontalPadding),
            onEvent = { onEvent(AddOnPanelEvent.ChangeCurrentSection(it)) },
        )
        Row(
            horizontalArrangement = if (plans.size == 1) Arrangement.Center else Arrangement.spacedBy(CardSpacing),
            modifier = Modifier
                .horizontalScroll(rememberScrollState())
                .padding(horizontal = horizontalPadding),
        ) {
            // Every card receives the same maxLines and the same shared cardModifier, which keeps
            // the row uniform.
            plans.forEachIndexed { index, plan ->
                CardViewTablet(
                    plan,
                    { onEvent(AddOnPanelEvent.PlanClicked(plan)) },
                    isTablet,
                    PlanItemPosition(index, plans.size),
                    showHeader,
                    maxLines,
                    cardModifier,
                )
            }
        }
    }
}

// True when the text needs more than one line at the given width
@Composable
private fun calculateMaxLines(
    text: String,
    maxWidth: Int,
): Boolean {
    // The measurer is remembered per call site, and each name in the loop above gets its own call.
    val textMeasurer = rememberTextMeasurer()
    val style = planNameTextStyle()
    // The measurement is cached per text only, so a change in style or maxWidth alone reuses the
    // earlier result.
    val result = remember(text) {
        textMeasurer.measure(
            text = text,
            style = style,
            constraints = Constraints(maxWidth = maxWidth),
        )
    }
    // A name that fits on exactly one line returns false, and any wrap, even onto a second line,
    // returns true.
    return result.lineCount > 1
}
