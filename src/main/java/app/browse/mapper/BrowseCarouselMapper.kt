/*
 * Converts a page DTO into the navigation page model by mapping its three sections row by row and
 * column by column. buildPage first scans every widget for the first BROWSE_CAROUSEL widget and
 * for title or tagline text widgets. The carousel's objects and that flag are then passed down
 * through mapSectionGroup, mapSection and mapComponent, so text widgets can show per-item carousel
 * text and the rail carousel can decide whether to embed titles. mapComponent picks a mapper by
 * widget type. Unknown types, and widgets that lack a required field, map to null and are dropped
 * by mapNotNull. Missing sections become empty sections, and only the first "mpd" background video
 * is kept.
 */
package app.browse.mapper

import app.widget.template.ActionClickAnalyticsDto
import app.widget.template.PageLoadAnalyticsDto
import app.widget.template.BackgroundImageDto
import app.widget.template.BackgroundVideosDto
import app.widget.template.BehaviourDto
import app.widget.template.CarouselObject
import app.widget.template.ImmersiveBackgroundImageDto
import app.widget.template.RowDto
import app.widget.template.SectionTemplate
import app.widget.template.DorriLorDto
import app.widget.template.TemplateValue
import app.widget.template.AlriVan
import com.dortano.core.common.extensions.isNotNullOrEmpty
import app.navigation.route.DorriLor
import app.navigation.route.DorriLor.ActionClickAnalytics
import app.navigation.route.DorriLor.Behaviour
import app.navigation.route.DorriLor.ButtonStyle
import app.navigation.route.DorriLor.ImmersiveBackgroundImage
import app.navigation.route.DorriLor.ListWidgetElement
import app.navigation.route.DorriLor.PageLoadAnalytics
import app.navigation.route.DorriLor.PaneData
import app.navigation.route.DorriLor.Row
import app.navigation.route.DorriLor.Section
import app.navigation.route.DorriLor.SectionType
import app.navigation.route.DorriLor.BraviLorVideo
import app.navigation.route.DorriLor.WidgetPane
import app.navigation.route.DorriLor.WidgetPane.AppLogo
import app.navigation.route.DorriLor.WidgetPane.BackAction
import app.navigation.route.DorriLor.WidgetPane.Cta
import app.navigation.route.DorriLor.WidgetPane.Carousel
import app.navigation.route.DorriLor.WidgetPane.ListWidget
import app.navigation.route.DorriLor.WidgetPane.Text
import app.navigation.route.DorriLor.WidthType

/**
 * Public entry point; it passes the DTO unchanged to buildPage.
 */
fun mapPage(dto: DorriLorDto): DorriLor = buildPage(dto)

// Returns the first browse carousel widget and whether any widget shows the carousel's title or tagline.
private fun findBrowseRail(dto: DorriLorDto): Pair<AlriVan?, Boolean> {
    // Order is top, middle, bottom section, then each row's left, center and right column, so
    // "first" below means earliest in that order; a null section contributes no widgets.
    val allWidgets =
        listOf(dto.sectionTop, dto.sectionMiddle, dto.sectionBottom)
            .flatMap { section ->
                (section?.rows ?: emptyList()).map { row -> listOf(row.left, row.center, row.right).flatten() }
            }
            .flatten()
    // The flag reaches mapCarouselRail, which embeds combined titles in each card only when it is
    // true; the two ids may sit in any section.
    val hasDynamicText =
        allWidgets.any { w ->
            w.id == "browseRailCarousel.title" || w.id == "browseRailCarousel.tagline"
        }
    // Selection is by type, not id, so an image carousel that comes first is picked as well; the
    // result is null when no widget has that type.
    return allWidgets.firstOrNull { it.type == "BROWSE_CAROUSEL" } to hasDynamicText
}

/**
 * A null widget, or a value that is not an ObjectValue, yields an empty list instead of failing.
 */
private fun getCarouselObjects(widget: AlriVan?): List<CarouselObject> =
    (widget?.value as? TemplateValue.ObjectValue)?.value ?: emptyList()

private fun countCarouselItems(widget: AlriVan?): Int {
    val carouselObjects = getCarouselObjects(widget)
    val carouselImages = widget?.carouselImages
    // Objects win over images. For example, 3 objects and 5 images count 3, no objects and 5
    // images count 5, and neither counts 0.
    return when {
        carouselObjects.isNotEmpty() -> carouselObjects.size
        carouselImages != null && carouselImages.isNotNullOrEmpty() -> carouselImages.size
        else -> 0
    }
}

private fun mapAppLogo(widget: AlriVan): AppLogo? {
    // A logo without content maps to null, and mapSection drops it.
    return widget.content?.let { AppLogo(it) }
}

private fun mapBackAction(widget: AlriVan): BackAction? {
    val analytics = widget.analytics?.let { it.mapAction() }
    // Behaviour is required; without it the back action is dropped even when analytics are
    // present.
    return widget.behaviour?.let { behaviour ->
        BackAction(
            action = widget.action,
            analytics = analytics,
            behaviour = behaviour.mapLabel(),
        )
    }
}

private fun mapCarousel(
    widget: AlriVan,
    hasDynamicText: Boolean,
): WidgetPane? {
    // Within the BROWSE_CAROUSEL type the id chooses the variant; any other id yields null and the
    // widget is dropped.
    return when (widget.id) {
        "browseRailCarousel" -> mapCarouselRail(widget, hasDynamicText)
        "browseCarouselImages" -> mapCarouselImages(widget)
        else -> null
    }
}

private fun mapCta(widget: AlriVan): Cta? {
    // A missing or non-string value gives an empty label rather than dropping the button.
    val label = (widget.value as? TemplateValue.StringValue)?.value ?: ""
    val analytics = widget.analytics?.let { it.mapAction() }
    // As with back actions, a CTA is emitted only when behaviour is present; Primary is used
    // whenever no style results, for example when styleName is null.
    return widget.behaviour?.let { behaviour ->
        Cta(
            value = label,
            action = widget.action,
            styleName = widget.styleName?.let { ButtonStyle.fromStyle(it) } ?: ButtonStyle.Primary,
            icon = widget.icon,
            analytics = analytics,
            behaviour = behaviour.mapLabel(),
            label = widget.label,
        )
    }
}

/**
 * Maps one-to-one and keeps the order of the source list.
 */
private fun BackgroundImageDto.mapItems(): List<ImmersiveBackgroundImage> {
    return backgroundImages.map { backgroundImage ->
        backgroundImage.mapListItem()
    }
}

private fun ActionClickAnalyticsDto.mapAction(): ActionClickAnalytics {
    return ActionClickAnalytics(
        actionName = action,
        data = data,
    )
}

private fun BehaviourDto.mapLabel(): Behaviour {
    // A null behaviour action becomes an empty string, so Behaviour never carries null.
    return Behaviour(
        action = action.orEmpty(),
    )
}

private fun mapComponent(
    widget: AlriVan,
    carouselObjects: List<CarouselObject>,
    hasDynamicText: Boolean,
): WidgetPane? {
    // Type matching is exact and case-sensitive, and unlisted types return null. Only TEXT widgets
    // use the carousel objects, and only BROWSE_CAROUSEL widgets use the flag.
    return when (widget.type) {
        "TEXT" -> mapText(widget, carouselObjects)
        "CTA" -> mapCta(widget)
        "BACK_ACTION" -> mapBackAction(widget)
        "BROWSE_CAROUSEL" -> mapCarousel(widget, hasDynamicText)
        "LIST" -> mapList(widget)
        "INVISIBLE" -> mapInvisible(widget)
        "APP_LOGO" -> mapAppLogo(widget)
        else -> null
    }
}

private fun ImmersiveBackgroundImageDto.mapListItem(): ImmersiveBackgroundImage {
    return ImmersiveBackgroundImage(
        portrait = portrait,
        landscape = landscape,
        accessibility = accessibility,
    )
}

/**
 * Renames stateName to state and copies data unchanged.
 */
private fun PageLoadAnalyticsDto.mapPromo(): PageLoadAnalytics {
    return PageLoadAnalytics(
        state = stateName,
        data = data,
    )
}

private fun mapSection(
    row: RowDto,
    carouselObjects: List<CarouselObject>,
    hasDynamicText: Boolean,
): Row {
    // Each column is mapped on its own and keeps its order; dropped widgets can leave a column
    // empty, while the Row itself is always produced.
    return Row(
        leftElements = row.left.mapNotNull { mapComponent(it, carouselObjects, hasDynamicText) },
        centerElements = row.center.mapNotNull { mapComponent(it, carouselObjects, hasDynamicText) },
        rightElements = row.right.mapNotNull { mapComponent(it, carouselObjects, hasDynamicText) },
    )
}

private fun SectionTemplate.mapSectionGroup(
    sectionType: SectionType,
    hasDynamicText: Boolean,
    carouselObjectList: List<CarouselObject>,
): Section {
    return Section(
        rows = rows?.map { mapSection(it, carouselObjectList, hasDynamicText) }.orEmpty(),
        sectionType = sectionType,
    )
}

private fun List<BackgroundVideosDto>.findMpdSource(): BraviLorVideo? {
    // Only the first entry whose type is exactly "mpd" is used; the result is null when there is
    // none.
    val mpdVideo = firstOrNull { it.type == "mpd" }
    return mpdVideo?.let {
        // The portrait URL becomes compactUrl and the landscape URL becomes mediumUrl.
        BraviLorVideo(
            compactUrl = it.portrait,
            mediumUrl = it.landscape,
        )
    }
}

private fun buildPage(dto: DorriLorDto): DorriLor {
    // This scan must run before any section is mapped, because a title widget in the top section
    // may depend on a carousel in the bottom one.
    val (browseRailWidget, hasDynamicText) = findBrowseRail(dto)
    val carouselObjects = getCarouselObjects(browseRailWidget)
    val carouselItemCount = countCarouselItems(browseRailWidget)

    // Every absent section is replaced by an empty section of the matching type, so the result
    // always holds all three.
    return DorriLor(
        pageLoadAnalytics = dto.pageLoadAnalytics?.mapPromo(),
        sectionTop =
            dto.sectionTop?.mapSectionGroup(SectionType.Top, hasDynamicText, carouselObjects)
                ?: Section(rows = emptyList(), sectionType = SectionType.Top),
        sectionMiddle =
            dto.sectionMiddle?.mapSectionGroup(SectionType.Middle, hasDynamicText, carouselObjects)
                ?: Section(rows = emptyList(), sectionType = SectionType.Middle),
        sectionBottom =
            dto.sectionBottom?.mapSectionGroup(SectionType.Bottom, hasDynamicText, carouselObjects)
                ?: Section(rows = emptyList(), sectionType = SectionType.Bottom),
        backgroundImages = dto.backgroundImages?.mapItems().orEmpty(),
        backgroundVideo = dto.backgroundVideos?.findMpdSource(),
        carouselSize = carouselItemCount,
    )
}

private fun mapCarouselImages(widget: AlriVan): WidgetPane.Carousel? {
    // Null carouselImages gives no carousel, but an empty list still gives a Carousel with no
    // panes; analytics are always null here.
    return widget.carouselImages?.map { img ->
        PaneData.ImagePaneData(
            mobilePortraitImage = img.mobilePortrait,
            tabletPortraitImage = img.tabletPortrait,
            tabletLandscapeImage = img.tabletLandscape,
            accessibility = img.accessibility,
        )
    }?.let { imagePaneDataList ->
        Carousel(
            paneData = imagePaneDataList,
            analytics = null,
        )
    }
}

private fun mapInvisible(widget: AlriVan): WidgetPane.Invisible? {
    // Both styleName and maxLines are required; if either is missing the widget is dropped.
    val styleName = widget.styleName ?: return null
    val maxLines = widget.maxLines ?: return null
    return WidgetPane.Invisible(styleName, maxLines)
}

private fun mapList(widget: AlriVan): ListWidget? {
    val listElements =
        widget.listElements?.mapNotNull { element ->
            val iconText = element.iconText.orEmpty()
            // Null icon fields become empty strings, and an element with neither icon text nor
            // icon image is skipped.
            val iconImage = element.iconImage.orEmpty()
            (
                if (iconText.isNotEmpty() || iconImage.isNotEmpty()) {
                    ListWidgetElement(
                        iconText = iconText,
                        iconImage = iconImage,
                    )
                } else {
                    null
                }
            )
        }?.takeUnless { it.isEmpty() }

    // takeUnless above turns an empty result into null, so no ListWidget is built when every
    // element was skipped.
    return listElements?.let { ListWidget(listWidgetElements = it) }
}

private fun mapCarouselRail(
    widget: AlriVan,
    hasDynamicText: Boolean,
): Carousel? {
    // A non-object value leaves mosaicCards null, so the rail maps to no carousel at all.
    val value = widget.value as? TemplateValue.ObjectValue

    // Accessibility is always an empty string. For title, the flag true with title "A" and tagline
    // "B" gives "A\nB", only "A" gives "A", neither gives "", and the flag false gives null.
    val mosaicCards: List<PaneData.MosaicPaneData>? =
        value?.value?.map { carouselObj ->
            PaneData.MosaicPaneData(
                accessibility = "",
                tagline = carouselObj.tagline.orEmpty(),
                tiles =
                    PaneData.MosaicPaneData.MosaicImages(
                        portraitImages = carouselObj.tiles?.portrait.orEmpty(),
                        landscapeImages = carouselObj.tiles?.landscape.orEmpty(),
                    ),
                title =
                    if (hasDynamicText) listOfNotNull(carouselObj.title, carouselObj.tagline).joinToString("\n") else null,
            )
        }

    // The mapped analytics get their titles replaced by the carousel titles in item order, with a
    // missing title stored as an empty string; without analytics this stays null.
    val analytics = widget.analytics?.mapAction()?.run {
        val titles = value?.value?.map { it.title.orEmpty() }.orEmpty()
        copy(titles = titles)
    }

    return mosaicCards?.let { Carousel(paneData = it, analytics = analytics) }
}

private fun mapText(
    widget: AlriVan,
    carouselObjects: List<CarouselObject>,
): Text? {
    val inlineValue = (widget.value as? TemplateValue.StringValue)?.value
    // The title and tagline ids read from the carousel objects, giving an empty list when no
    // carousel was found. Any other non-null value becomes a one-item list, which holds null when
    // the value is not a StringValue.
    val labels: List<String?>? =
        when (widget.id) {
            "browseRailCarousel.title" -> carouselObjects.map { it.title }
            "browseRailCarousel.tagline" -> carouselObjects.map { it.tagline }
            else -> widget.value?.let {
                listOf(
                    inlineValue,
                )
            }
        }

    // Without a value, a widget with a non-blank label still gets a single empty line.
    val resolvedLabels = labels?.filterNotNull()
        ?: widget.label?.takeIf {
            it.isNotBlank()
        }?.let {
            listOf("")
        } ?: return null

    // Style, color and maxLines are all required, so a text with resolved labels is still dropped
    // when any of them is missing.
    val styleName = widget.styleName ?: return null
    val color = widget.color ?: return null
    val maxLines = widget.maxLines ?: return null
    val widthTypeString = widget.widthType
    val responsiveImages = widget.responsiveImages
    // A width type is read only when there are no responsive images. It matches an entry name
    // ignoring case, and an unknown string gives null.
    val widthType =
        if (responsiveImages == null && widthTypeString != null) {
            WidthType.entries.find {
                it.name.equals(
                    widthTypeString,
                    ignoreCase = true,
                )
            }
        } else {
            null
        }

    // When present, responsive images become a map with the keys "portrait" and "landscape" and
    // take the place of widthType.
    val responsiveWidth = responsiveImages?.let {
        mapOf(
            "portrait" to it.portrait,
            "landscape" to it.landscape,
        )
    }

    // A null widget id becomes an empty alias.
    val textWidget =
        Text(
            text = resolvedLabels,
            styleName = styleName,
            color = color,
            widthType = widthType,
            responsiveWidth = responsiveWidth,
            maxLines = maxLines,
            alias = widget.id.orEmpty(),
            label = widget.label,
        )
    return textWidget
}
