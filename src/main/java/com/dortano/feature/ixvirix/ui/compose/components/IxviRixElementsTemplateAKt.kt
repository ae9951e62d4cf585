/*
 * Three layouts (phone, tablet landscape and tablet portrait) draw the same inputs: a title, a
 * subtitle, a section selector, a list of plan cards and a bottom call-to-action section. They
 * hold no plan state of their own. Focus and selection arrive through plans and hasFocus, and
 * every tap becomes an IxviRixEvent passed to onEvent. The bottom section follows the first plan
 * whose hasFocus is set, found by focusedPlan. In the phone and portrait layouts it floats over
 * the list and reports its height so the list can pad itself. In landscape it sits inline after a
 * horizontally scrolling card row.
 */
package com.dortano.feature.ixvirix.ui.compose.components

import android.annotation.SuppressLint
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import adaptive.responsiveModifier
import com.dortano.feature.ixvirix.ui.IxviRixEvent
import com.dortano.feature.ixvirix.ui.IxviRixLayout
import com.dortano.ui.core.compose.AnimatedNullableValueVisibility
import com.dortano.ui.design.Theme
import app.ixvirix.compose.IxviRixDimensions
import kotlinx.coroutines.launch
import app.billing4.Cta
import app.billing4.ProductsCards
import app.ixvirix.mapping.IxviRixUiModel

/**
 * Phone layout: title, section selector and plan cards in a lazy list, with the bottom section
 * pinned to the bottom of the screen.
 */
@Composable
fun IxviRixElementsTemplateA(
    plans: List<IxviRixUiModel>,
    selectionType: ProductsCards.Section.SelectionType,
    terms: ProductsCards.Section.Terms?,
    sectionSelector: IxviRixLayout,
    currentSection: String,
    useBottomSection: Boolean,
    title: String?,
    subtitle: String?,
    hasFocus: Boolean,
    cta: Cta? = null,
    onEvent: (IxviRixEvent) -> Unit,
) {
    // Measured pixel height of the overlaid BottomSection, written by its onSizeChanged callback.
    // It starts at 0, so the first frame pads the list only by spacing, then recomposes once the
    // section is measured. For example, a 300 px section at density 2.0 gives a bottom padding of
    // spacing + 150.dp.
    var bottomSectionHeight by remember { mutableIntStateOf(0) }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Theme.tokens.colorScheme.surface),
    ) {
        Column {
            // Keyed on plans: a plans list that is not equal to the previous one creates a fresh
            // state that starts at false and targets true, so the header and cards fade in again.
            // An equal list keeps the old state and does not replay the fade.
            val visibleState = remember(plans) {
                MutableTransitionState(false).apply { targetState = true }
            }
            // The list has only three top-level items, so it virtualizes the header, the selector
            // and the card block as wholes rather than the individual cards.
            LazyColumn(
                contentPadding = PaddingValues(
                    top = IxviRixDimensions.spacing,
                    // Keeps the last items clear of the bottom section
                    bottom = IxviRixDimensions.spacing + with(LocalDensity.current) { bottomSectionHeight.toDp() },
                ),
                verticalArrangement = Arrangement.Top,
            ) {
                // Header item: fades in with the shared visibleState, together with the card
                // block.
                item {
                    AnimatedVisibility(
                        visibleState = visibleState,
                        enter = fadeIn(),
                        exit = fadeOut(),
                    ) {
                        Column(
                            modifier = Modifier.padding(horizontal = IxviRixDimensions.screenPadding),
                        ) {
                            Title(title)
                            Subtitle(subtitle)
                        }
                    }
                }
                // The selector is not wrapped in AnimatedVisibility, so it stays steady while the
                // header and cards replay their fade on a new plans list.
                item {
                    // The selector only accepts input when a section-level cta is supplied; with
                    // cta == null it is shown but disabled.
                    SectionSelector(
                        sectionSelector = sectionSelector,
                        currentSection = currentSection,
                        enabled = cta != null,
                        onSectionChanged = {
                            onEvent(IxviRixEvent.ChangeCurrentSection(it))
                        },
                    )
                }
                // All plan cards live in this single lazy item, so they are composed together
                // whenever the item is visible.
                item {
                    AnimatedVisibility(
                        visibleState = visibleState,
                        enter = fadeIn(),
                        exit = fadeOut(),
                    ) {
                        Column {
                            // The supporting cta sits right-aligned above the cards. Its end
                            // padding adds screenPadding so its edge lines up with the inset card
                            // column below.
                            if (cta != null) {
                                TextCta(
                                    cta.text,
                                    { onEvent(IxviRixEvent.SupportingCtaClicked(cta)) },
                                    Modifier
                                        .align(Alignment.End)
                                        .padding(
                                            top = IxviRixDimensions.SectionCtaTopPadding,
                                            end = IxviRixDimensions.screenPadding + IxviRixDimensions.ctaEndPadding,
                                        ),
                                    TextAlign.End,
                                )
                            }
                            Column(
                                modifier = Modifier
                                    .padding(horizontal = IxviRixDimensions.screenPadding)
                                    .fillMaxWidth(),
                                verticalArrangement = Arrangement.spacedBy(IxviRixDimensions.spacing),
                                horizontalAlignment = Alignment.CenterHorizontally,
                            ) {
                                // Each card gets its index and the list size. For example, the
                                // third of three plans receives PlanItemPosition(2, 3). Its three
                                // callbacks map, in order, to PlanSelected, PlanClicked and
                                // SupportingCtaClicked.
                                plans.forEachIndexed { index, plan ->
                                    PlanCard(
                                        plan,
                                        { onEvent(IxviRixEvent.PlanSelected(it)) },
                                        { onEvent(IxviRixEvent.PlanClicked(it)) },
                                        { onEvent(IxviRixEvent.SupportingCtaClicked(it)) },
                                        hasFocus,
                                        useBottomSection,
                                        PlanItemPosition(index, plans.size),
                                        Modifier.fillMaxWidth(),
                                        Modifier,
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        // Declared after the Column inside the Box, so it is drawn above the list and aligned to
        // the bottom edge. Its measured height feeds bottomSectionHeight, which in turn pads the
        // list.
        BottomSection(
            plan = plans.focusedPlan(),
            selectionType = selectionType,
            terms = terms,
            buttonWidth = IxviRixDimensions.bottomButtonWidth,
            onPlanSelected = { selectedPlan ->
                if (selectionType == ProductsCards.Section.SelectionType.Single) {
                    // For any selection type other than Single, tapping the bottom button sends no
                    // event from here.
                    onEvent(IxviRixEvent.PlanClicked(selectedPlan))
                }
            },
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .onSizeChanged { bottomSectionHeight = it.height },
            onTermsClick = {
                terms?.url?.let { onEvent(IxviRixEvent.TermsClicked(it)) }
            },
        )
    }
}

/**
 * Tablet landscape layout: plan cards in a horizontally scrolling row below the section selector,
 * followed by the bottom section.
 */
@SuppressLint("UnusedBoxWithConstraintsScope")
@Composable
fun TabletIxviRixElementsTemplateALandscape(
    plans: List<IxviRixUiModel>,
    selectionType: ProductsCards.Section.SelectionType,
    sectionSelector: IxviRixLayout,
    currentSection: String,
    useBottomSection: Boolean,
    title: String?,
    subtitle: String?,
    hasFocus: Boolean,
    onEvent: (IxviRixEvent) -> Unit,
    terms: ProductsCards.Section.Terms?,
    cta: Cta? = null,
) {
    // Scope bound to this composition, used to launch scroll animations from click callbacks,
    // which are not suspending.
    val scope = rememberCoroutineScope()

    Column(
        modifier = Modifier.fillMaxSize(),
    ) {
        // Title and subtitle sit outside the scrolled Column, so they stay fixed at the top while
        // the content below scrolls.
        Title(
            title,
            Modifier
                .fillMaxWidth()
                .padding(top = IxviRixDimensions.spacing)
                .padding(horizontal = IxviRixDimensions.landscapeHorizontalPadding),
            TextAlign.Center,
        )
        Subtitle(
            subtitle,
            Modifier
                .fillMaxWidth()
                .padding(top = IxviRixDimensions.spacing)
                .padding(horizontal = IxviRixDimensions.landscapeHorizontalPadding),
            TextAlign.Center,
        )
        // Takes the height left below the title and subtitle. Its maxWidth is the width the
        // padding calculation works from.
        BoxWithConstraints(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.Center,
        ) {
            // Horizontal scroll of the card row. It is reset to the start whenever the section
            // changes.
            val scrollState = rememberScrollState()
            // Vertical scroll state of the outer Column, used to bring a selected card into view.
            val verticalScrollState = rememberScrollState()
            // Root-relative Y of a card, in pixels. Every card writes it from
            // onGloballyPositioned, and the selection callback reads it as a scroll target.
            var cardOffsetY by remember { mutableFloatStateOf(0f) }
            // One instance shared by every card through Modifier.equalHeight, so all cards in the
            // row refer to the same state.
            val cardHeightState = remember { EqualHeightState() }

            // Centers two cards and the spacing between them, never going below the minimum padding
            val cardsWidth = IxviRixDimensions.cardWidth * 2 + IxviRixDimensions.spacing
            // Worked example with maxWidth 1000.dp, cardWidth 320.dp and spacing 16.dp: cardsWidth
            // is 656.dp and the padding is (1000 − 656) / 2 = 172.dp. With maxWidth 600.dp the
            // difference clamps to 0.dp and minHorizontalPadding is used instead.
            val horizontalPadding = ((maxWidth - cardsWidth).coerceAtLeast(0.dp) / 2)
                .coerceAtLeast(IxviRixDimensions.minHorizontalPadding)

            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(verticalScrollState),
            ) {
                Spacer(modifier = Modifier.weight(1f))
                // Padded by the same horizontalPadding as the card row, so the selector and the
                // cards share left and right edges.
                SectionSelector(
                    sectionSelector = sectionSelector,
                    currentSection = currentSection,
                    modifier = Modifier.padding(horizontal = horizontalPadding),
                    enabled = cta != null,
                    onSectionChanged = {
                        scope.launch {
                            // Brings the row back to its first card so the new section's cards
                            // start at the beginning. This is launched before the event is sent
                            // and runs asynchronously alongside it.
                            scrollState.animateScrollTo(0)
                        }
                        onEvent(IxviRixEvent.ChangeCurrentSection(it))
                    },
                )
                // The end padding adds horizontalPadding, so this cta lines up with the right edge
                // of the padded card row rather than the screen edge.
                if (cta != null) {
                    TextCta(
                        cta.text,
                        { onEvent(IxviRixEvent.SupportingCtaClicked(cta)) },
                        Modifier
                            .align(Alignment.End)
                            .padding(
                                top = IxviRixDimensions.SectionCtaTopPadding,
                                end = IxviRixDimensions.ctaEndPadding + horizontalPadding,
                            ),
                        TextAlign.End,
                    )
                }
                // The padding comes after horizontalScroll, so it is part of the scrolled content
                // and moves with the cards. The extra top gap is applied only when there is no
                // cta, because the TextCta above already brings its own top padding.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .horizontalScroll(scrollState)
                        .padding(horizontal = horizontalPadding)
                        .padding(top = if (cta == null) IxviRixDimensions.spacing else 0.dp),
                    horizontalArrangement = if (plans.size == 1) {
                        // A single card is centered in the row. With two or more cards they are
                        // laid out from the start with fixed spacing between them.
                        Arrangement.Center
                    } else {
                        Arrangement.spacedBy(IxviRixDimensions.spacing)
                    },
                ) {
                    plans.forEachIndexed { index, plan ->
                        PlanCard(
                            plan,
                            {
                                // The selection event is sent first; the vertical scroll is then
                                // launched separately and does not delay it.
                                onEvent(IxviRixEvent.PlanSelected(it))
                                scope.launch {
                                    // Scrolls the outer Column vertically to a horizontal-row
                                    // card's root Y position. Every card writes cardOffsetY, so it
                                    // holds whichever card was positioned last, not the selected
                                    // one.
                                    verticalScrollState.animateScrollTo(cardOffsetY.toInt())
                                }
                            },
                            { onEvent(IxviRixEvent.PlanClicked(it)) },
                            { onEvent(IxviRixEvent.SupportingCtaClicked(it)) },
                            hasFocus,
                            useBottomSection,
                            PlanItemPosition(index, plans.size),
                            Modifier
                                .width(IxviRixDimensions.cardWidth)
                                .onGloballyPositioned { coordinates ->
                                    cardOffsetY = coordinates.positionInRoot().y
                                },
                            Modifier.equalHeight(cardHeightState),
                        )
                    }
                }
                Spacer(modifier = Modifier.weight(1f))
                // Here the bottom section sits inline after the cards rather than overlaid. Its
                // button width matches one card width.
                BottomSection(
                    plan = plans.focusedPlan(),
                    selectionType = selectionType,
                    terms = terms,
                    buttonWidth = IxviRixDimensions.cardWidth,
                    onPlanSelected = { selectedPlan ->
                        if (selectionType == ProductsCards.Section.SelectionType.Single) {
                            onEvent(IxviRixEvent.PlanClicked(selectedPlan))
                        }
                    },
                    modifier = Modifier.layoutId("bottom-section"),
                    onTermsClick = {
                        terms?.url?.let { onEvent(IxviRixEvent.TermsClicked(it)) }
                    },
                )
            }
        }
    }
}

/**
 * Tablet portrait layout: centered lazy list of title, section selector and plan cards, with the
 * bottom section pinned to the bottom of the screen.
 */
@Composable
fun TabletIxviRixElementsTemplateAPortrait(
    plans: List<IxviRixUiModel>,
    selectionType: ProductsCards.Section.SelectionType,
    terms: ProductsCards.Section.Terms?,
    sectionSelector: IxviRixLayout,
    currentSection: String,
    useBottomSection: Boolean,
    title: String?,
    subtitle: String?,
    hasFocus: Boolean,
    cta: Cta? = null,
    onEvent: (IxviRixEvent) -> Unit,
) {
    // Same role as in the phone layout: the overlaid BottomSection writes its measured height
    // here, and the list's bottom padding is derived from it.
    var bottomSectionHeight by remember { mutableIntStateOf(0) }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Theme.tokens.colorScheme.surface),
    ) {
        Column {
            // A plans list that is not equal to the previous one recreates this state, replaying
            // the fade-in of the header and cards.
            val visibleState = remember(plans) {
                MutableTransitionState(false).apply { targetState = true }
            }
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(
                    top = IxviRixDimensions.spacing,
                    // Keeps the last items clear of the bottom section
                    bottom = IxviRixDimensions.spacing + with(LocalDensity.current) { bottomSectionHeight.toDp() },
                ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                item {
                    AnimatedVisibility(
                        visibleState = visibleState,
                        enter = fadeIn(),
                        exit = fadeOut(),
                    ) {
                        Column(
                            modifier = Modifier.padding(horizontal = IxviRixDimensions.screenPadding),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            Title(title)
                            Subtitle(subtitle)
                        }
                    }
                }
                item {
                    // Centers two cards and the spacing between them, never going below the minimum padding
                    val cardsWidth = IxviRixDimensions.cardWidth * 2 + IxviRixDimensions.spacing
                    // Uses the full screen width from the configuration, not the list's own width.
                    // For example, with screenWidthDp 800 and cardsWidth 656.dp, the padding is
                    // 72.dp unless minHorizontalPadding is larger.
                    val horizontalPadding =
                        ((LocalConfiguration.current.screenWidthDp.dp - cardsWidth).coerceAtLeast(0.dp) / 2)
                            .coerceAtLeast(IxviRixDimensions.minHorizontalPadding)
                    SectionSelector(
                        sectionSelector = sectionSelector,
                        currentSection = currentSection,
                        modifier = Modifier.padding(horizontal = horizontalPadding),
                        enabled = cta != null,
                        onSectionChanged = {
                            onEvent(IxviRixEvent.ChangeCurrentSection(it))
                        },
                    )
                }
                item {
                    AnimatedVisibility(
                        visibleState = visibleState,
                        enter = fadeIn(),
                        exit = fadeOut(),
                    ) {
                        // responsiveModifier chooses between a full-size column and one fixed at
                        // cardWidth. Either way the column keeps the screenPadding inset.
                        Column(
                            modifier = responsiveModifier(
                                Modifier
                                    .padding(horizontal = IxviRixDimensions.screenPadding)
                                    .fillMaxSize(),
                                Modifier
                                    .padding(horizontal = IxviRixDimensions.screenPadding)
                                    .width(IxviRixDimensions.cardWidth),
                            ),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            // The end padding is only ctaEndPadding here, because the enclosing
                            // column already applies screenPadding.
                            if (cta != null) {
                                TextCta(
                                    cta.text,
                                    { onEvent(IxviRixEvent.SupportingCtaClicked(cta)) },
                                    Modifier
                                        .align(Alignment.End)
                                        .padding(
                                            top = IxviRixDimensions.SectionCtaTopPadding,
                                            end = IxviRixDimensions.ctaEndPadding,
                                        ),
                                )
                            }
                            Column(
                                verticalArrangement = Arrangement.spacedBy(IxviRixDimensions.spacing),
                            ) {
                                // Cards take the same full-size or card-width choice as their
                                // column, so a fixed-width card fills the fixed-width column.
                                plans.forEachIndexed { index, plan ->
                                    PlanCard(
                                        plan,
                                        { onEvent(IxviRixEvent.PlanSelected(it)) },
                                        { onEvent(IxviRixEvent.PlanClicked(it)) },
                                        { onEvent(IxviRixEvent.SupportingCtaClicked(it)) },
                                        hasFocus,
                                        useBottomSection,
                                        PlanItemPosition(index, plans.size),
                                        responsiveModifier(
                                            Modifier.fillMaxSize(),
                                            Modifier.width(IxviRixDimensions.cardWidth),
                                        ),
                                        Modifier,
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        // Overlaid at the bottom of the Box as in the phone layout. Its height is reported back so
        // the last cards scroll clear of it.
        BottomSection(
            plan = plans.focusedPlan(),
            selectionType = selectionType,
            terms = terms,
            buttonWidth = IxviRixDimensions.bottomButtonWidth,
            onPlanSelected = { selectedPlan ->
                if (selectionType == ProductsCards.Section.SelectionType.Single) {
                    onEvent(IxviRixEvent.PlanClicked(selectedPlan))
                }
            },
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .onSizeChanged { bottomSectionHeight = it.height },
            onTermsClick = {
                terms?.url?.let { onEvent(IxviRixEvent.TermsClicked(it)) }
            },
        )
    }
}

/**
 * Shown only while the focused plan has a call to action; animates between plans.
 */
@Composable
private fun BottomSection(
    plan: IxviRixUiModel?,
    selectionType: ProductsCards.Section.SelectionType,
    terms: ProductsCards.Section.Terms?,
    buttonWidth: Dp,
    onPlanSelected: (IxviRixUiModel) -> Unit,
    modifier: Modifier = Modifier,
    onTermsClick: () -> Unit,
) {
    // These transitions last 200 ms. Both are reused by the outer visibility animation and by the
    // crossfade between plans.
    val fadeInTransition = fadeIn(tween(200))
    val fadeOutTransition = fadeOut(tween(200))
    // Visibility is driven by plan?.cta, so a null focused plan and a focused plan without a cta
    // are treated the same. Showing expands the section vertically while fading in; hiding shrinks
    // it while fading out.
    AnimatedNullableValueVisibility(
        plan?.cta,
        modifier,
        fadeInTransition + expandVertically(tween(200)),
        fadeOutTransition + shrinkVertically(tween(200)),
        "bottom section animated visibility",
    ) {
        // A 26.dp strip running from transparent to black sits above the black panel.
        Column {
            // Fades the scrolling content into the bottom section
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(26.dp)
                    .background(Brush.verticalGradient(listOf(Color.Transparent, Color.Black))),
            )
            Box(
                modifier = Modifier.background(Color.Black),
            ) {
                // The contentKey is the plan's cta. Moving focus to a plan with an equal cta keeps
                // the same content without a crossfade, while a different cta fades the old
                // content out and the new content in.
                AnimatedContent(
                    targetState = plan,
                    transitionSpec = { fadeInTransition togetherWith fadeOutTransition },
                    label = "bottom section animated content",
                    contentKey = { it?.cta },
                ) { targetPlan ->
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // Uses targetPlan, the plan this content was built for, so during a
                        // crossfade the outgoing button still reports its own plan to
                        // onPlanSelected.
                        targetPlan?.cta?.let { planCta ->
                            TextCta(
                                planCta.text,
                                { onPlanSelected(targetPlan) },
                                Modifier.width(buttonWidth),
                            )
                        }
                        // The terms link is shown only for Single selection with non-null terms.
                        // The click then sends an event only if terms.url is non-null.
                        if (terms != null && selectionType == ProductsCards.Section.SelectionType.Single) {
                            TextCta(terms.title, onTermsClick, Modifier)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Returns the first plan with hasFocus set. If several plans are focused the earliest wins; an
 * empty list or one with no focused plan gives null, which hides the bottom section.
 */
private fun List<IxviRixUiModel>.focusedPlan(): IxviRixUiModel? =
    firstOrNull { it.hasFocus }
