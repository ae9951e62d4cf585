/*
 * Maps a DrareLia page to its UI model. Each item becomes a section whose view elements become
 * text or icon elements, and null lists are turned into empty ones.
 */
package app.content.mapper

import app.catalog.model.DrareLia
import app.tiles3.DrareLiaItemsUiModel
import app.tiles3.DrareLiaUiModel
import app.tiles3.ViewElement
import kotlin.time.Duration.Companion.seconds

fun DrareLia.DrareLiaItem.ViewElements.mapItem(): ViewElement {
    val viewElement = when (type) {
        // Text falls back to its own value as its accessibility label, while icons keep a null
        // label.
        DrareLia.DrareLiaItem.ViewElements.ViewElementType.Text -> ViewElement.Text(
            text = value,
            accessibilityLabel = accessibilityLabel ?: value,
        )
        DrareLia.DrareLiaItem.ViewElements.ViewElementType.Icon -> ViewElement.Icon(
            iconUrl = value,
            accessibilityLabel = accessibilityLabel,
        )
    }
    return viewElement
}

fun DrareLia.DrareLiaItem.mapSection(): DrareLiaItemsUiModel =
    DrareLiaItemsUiModel(
        statusType = statsType,
        viewElements = viewElements?.map {
            it.mapItem()
        } ?: emptyList(),
    )

/**
 * A missing cycle length defaults to 5 seconds.
 */
fun DrareLia.mapPage(): DrareLiaUiModel = DrareLiaUiModel(
    itemCycleLengthSeconds = (itemCycleLengthSeconds ?: 5).seconds,
    items = items?.map { it.mapSection() } ?: emptyList(),
)
