/*
 * Renders a LegacyAlriVan widget as a full-height screen: an optional background image carousel, a
 * top-right toolbar action, and a column of content sections pushed to the bottom of the screen.
 * Each section helper draws its component only when its value is present, so missing fields take
 * no space, and most helpers add a spacer above their component for the same reason. The order of
 * sections on screen is fixed by the call order in the inner column. The window width size class
 * is read twice: Expanded narrows the content column, and Compact picks stacked CTAs instead of a
 * row. onEvent is handed to the toolbar action and to the CTAs.
 */
package app.alrivan

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import app.template.actions.translateAction
import app.template.actions.translateActionCallback
import app.template.components.AdditionalInfoBelowCta
import app.template.components.AdditionalInfoSubtitle
import app.template.components.AdditionalInfoTitle
import app.template.components.CtasWithIcon
import app.template.components.Eyebrow
import app.template.components.LargeSalesOffer
import app.template.components.LegalText
import app.template.components.Subtitle
import app.template.components.Title
import app.template.components.TitleLogo
import app.template.components.CarouselImages
import app.template.components.ListIcons
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.feature.template.ui.legacy.LegacyTemplateDimensions
import com.dortano.feature.template.ui.legacy.TemplateEvent
import com.dortano.ui.core.compose.elements.BackgroundImage
import com.dortano.ui.core.compose.elements.BackgroundImagesCarousel
import com.dortano.ui.core.compose.elements.toolbarTopRightAction
import app.navigation.route.LegacyAlriVan
import responsive.grid.getWindowWidthSizeClass

/**
 * Entry point for the widget; every child section reads its data straight from widget, and nothing
 * here keeps state of its own.
 */
@Composable
fun LegacyAlriVanCompose(
    widget: LegacyAlriVan,
    backgroundImages: List<BackgroundImage>?,
    onEvent: (TemplateEvent) -> Unit
) {
    // The widget's width fraction is only applied on large screens
    val fillWidth = if (getWindowWidthSizeClass() == WindowWidthSizeClass.Expanded) {
        // A null weight falls back to 1f, meaning full width; a weight of 0.5f makes the inner
        // column half the width of the padded outer column.
        widget.tabletLandscapeWidthWeight ?: 1f
    } else {
        1f
    }

    // Box draws later children above earlier ones, so the background stays behind both the toolbar
    // action and the content.
    Box(contentAlignment = Alignment.TopStart) {
        // Only a null list skips the carousel; an empty list is still passed to
        // BackgroundImagesCarousel.
        backgroundImages?.let {
            BackgroundImagesCarousel(
                backgroundImages = it
            )
        }

        // Both the action title and its callback are derived from the widget, and the callback
        // reports through onEvent.
        toolbarTopRightAction(
            actionTitle = widget.translateAction(onEvent),
            actionCallback = widget.translateActionCallback(onEvent)
        )

        Column(
            modifier = Modifier
                .fillMaxHeight()
                .padding(
                    horizontal = LegacyTemplateDimensions.itemsHorizontalMargin,
                    vertical = LegacyTemplateDimensions.sectionMargin
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Inside a fillMaxHeight column, this weighted spacer takes all leftover height and
            // pushes the inner column to the bottom; if the content is taller than the screen, the
            // spacer gets no height.
            Spacer(
                modifier = Modifier
                    .weight(1f)
            )

            Column(
                modifier = Modifier
                    .fillMaxWidth(fillWidth)
                    .semantics {
                        // Makes accessibility services treat the sections as one group and
                        // traverse them together before moving on to other elements, such as the
                        // toolbar action.
                        isTraversalGroup = true
                    },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                TitleLogoView(widget.titleLogoUrl)
                EyebrowView(widget.eyebrow)
                TitleView(widget.title)
                SubtitleView(widget.subtitle)
                ListIconsView(widget.topics)
                LargeSalesOfferView(widget.largeSalesOffer)
                CarouselImagesView(widget.images)
                AdditionalInfoTitleView(widget.additionalInfoTitle)
                AdditionalInfoSubtitleView(widget.additionalInfoSubtitle)
                VoucherTitleView(widget.voucherTitle)
                VoucherSubtitleView(widget.voucherSubtitle)
                // Passes this ColumnScope along, and a null ctas list becomes empty so the CTA
                // helpers never receive null.
                CtasAndAdditionalInfoBelowCtaViews(this, widget.ctas.orEmpty(), widget.additionalInfoBelowCta, onEvent)
                LegalTextView(widget.legalText)
            }
        }
    }
}

@Composable
private fun TitleLogoView(titleLogoUrl: String?) {
    titleLogoUrl?.let {
        TitleLogo(titleLogoUrl = titleLogoUrl)
    }
}

@Composable
private fun EyebrowView(eyebrow: LegacyAlriVan.TextElement?) {
    eyebrow?.let {
        // The spacer sits inside let, so an absent eyebrow leaves no stray gap.
        Spacer(modifier = Modifier.height(LegacyTemplateDimensions.itemsSpacing))
        Eyebrow(textElement = it)
    }
}

@Composable
private fun TitleView(title: LegacyAlriVan.TextElement?) {
    title?.let {
        Spacer(modifier = Modifier.height(LegacyTemplateDimensions.itemsSpacing))
        Title(textElement = title)
    }
}

@Composable
private fun SubtitleView(subtitle: LegacyAlriVan.TextElement?) {
    subtitle?.let {
        Spacer(modifier = Modifier.height(LegacyTemplateDimensions.itemsSpacing))
        Subtitle(textElement = subtitle)
    }
}

@Composable
private fun ListIconsView(topics: List<LegacyAlriVan.Topic>?) {
    // Both the spacer and the list are skipped unless isNotNullOrEmpty holds for topics.
    if (topics.isNotNullOrEmpty()) {
        Spacer(modifier = Modifier.height(LegacyTemplateDimensions.itemsSpacing))
        ListIcons(topics = topics)
    }
}

@Composable
private fun LargeSalesOfferView(largeSalesOffer: LegacyAlriVan.TextElement?) {
    largeSalesOffer?.let {
        Spacer(modifier = Modifier.height(LegacyTemplateDimensions.itemsSpacing))
        LargeSalesOffer(textElement = largeSalesOffer)
    }
}

@Composable
private fun CarouselImagesView(images: List<LegacyAlriVan.CarouselImage>?) {
    if (images.isNotNullOrEmpty()) {
        // Uses carouselItemsSpacing rather than itemsSpacing, so the gap above the carousel can be
        // sized separately.
        Spacer(modifier = Modifier.height(LegacyTemplateDimensions.carouselItemsSpacing))
        CarouselImages(images = images)
    }
}

@Composable
private fun AdditionalInfoTitleView(additionalInfoTitle: LegacyAlriVan.TextElement?) {
    additionalInfoTitle?.let {
        Spacer(modifier = Modifier.height(LegacyTemplateDimensions.itemsSpacing))
        AdditionalInfoTitle(textElement = additionalInfoTitle)
    }
}

@Composable
private fun AdditionalInfoSubtitleView(additionalInfoSubtitle: LegacyAlriVan.TextElement?) {
    // No spacer here, so the subtitle sits directly under the additional-info title.
    additionalInfoSubtitle?.let {
        AdditionalInfoSubtitle(textElement = additionalInfoSubtitle)
    }
}

@Composable
private fun VoucherTitleView(voucherTitle: LegacyAlriVan.TextElement?) {
    voucherTitle?.let {
        Spacer(modifier = Modifier.height(LegacyTemplateDimensions.itemsSpacing))
        // Voucher texts reuse the additional-info components, so they share that styling.
        AdditionalInfoTitle(textElement = voucherTitle)
    }
}

@Composable
private fun VoucherSubtitleView(voucherSubtitle: LegacyAlriVan.TextElement?) {
    voucherSubtitle?.let {
        AdditionalInfoSubtitle(textElement = voucherSubtitle)
    }
}

@Composable
private fun LegalTextView(legalText: LegacyAlriVan.TextElement?) {
    legalText?.let {
        // Legal text uses the smaller compactSpacing gap above it.
        Spacer(modifier = Modifier.height(LegacyTemplateDimensions.compactSpacing))
        LegalText(textElement = legalText)
    }
}

/**
 * Only the Compact width class takes the stacked layout; every other class gets the row layout.
 */
@Composable
private fun CtasAndAdditionalInfoBelowCtaViews(
    columnScope: ColumnScope,
    ctas: List<LegacyAlriVan.CTA>,
    additionalInfoBelowCta: LegacyAlriVan.TextElement?,
    onEvent: (TemplateEvent) -> Unit
) {
    val isCompactDisplay = getWindowWidthSizeClass() == WindowWidthSizeClass.Compact
    if (isCompactDisplay) {
        CtasAndAdditionalInfoBelowCtaForCompactScreen(columnScope, ctas, additionalInfoBelowCta, onEvent)
    } else {
        CtasAndAdditionalInfoBelowCtaForLargeScreen(columnScope, ctas, additionalInfoBelowCta, onEvent)
    }
}

@Composable
private fun CtasView(
    ctas: List<LegacyAlriVan.CTA>,
    onEvent: (TemplateEvent) -> Unit
) {
    // ctas is already non-null, so this check only skips an empty list.
    if (ctas.isNotNullOrEmpty()) {
        CtasWithIcon(ctas = ctas, onEvent)
    }
}

/**
 * The caller supplies the spacer modifier: a height for a vertical gap in the stacked layout, or a
 * width for a horizontal gap in the row layout.
 */
@Composable
private fun AdditionalInfoBelowCtaView(
    additionalInfoBelowCta: LegacyAlriVan.TextElement?,
    modifier: Modifier
) {
    additionalInfoBelowCta?.let {
        Spacer(modifier = modifier)
        AdditionalInfoBelowCta(textElement = it)
    }
}

@Composable
private fun CtasAndAdditionalInfoBelowCtaForCompactScreen(
    columnScope: ColumnScope,
    ctas: List<LegacyAlriVan.CTA>,
    additionalInfoBelowCta: LegacyAlriVan.TextElement?,
    onEvent: (TemplateEvent) -> Unit
) {
    // This gap is always drawn, even when there are no CTAs and no text below them.
    Spacer(
        modifier = Modifier.height(LegacyTemplateDimensions.itemsSpacing)
    )
    CtasView(ctas, onEvent)
    AdditionalInfoBelowCtaView(additionalInfoBelowCta, Modifier.height(LegacyTemplateDimensions.itemsSpacing))
}

/**
 * Places the CTAs and the extra text side by side, centred vertically.
 */
@Composable
private fun CtasAndAdditionalInfoBelowCtaForLargeScreen(
    columnScope: ColumnScope,
    ctas: List<LegacyAlriVan.CTA>,
    additionalInfoBelowCta: LegacyAlriVan.TextElement?,
    onEvent: (TemplateEvent) -> Unit
) {
    Spacer(
        modifier = Modifier.height(LegacyTemplateDimensions.additionalInfoBelowCtaSpacing)
    )
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Unlike CtasView, there is no empty check here, so an empty list still reaches
        // CtasWithIcon.
        CtasWithIcon(ctas = ctas, onEvent)
        // The width spacer separates the text from the CTAs on its left.
        AdditionalInfoBelowCtaView(additionalInfoBelowCta, Modifier.width(LegacyTemplateDimensions.itemsSpacing))
    }
}
