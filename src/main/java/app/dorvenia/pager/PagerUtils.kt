package app.dorvenia.pager

import android.content.Context
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.semantics.CustomAccessibilityAction
import app.pager.fraction
import app.pager.lerp
import app.pager.pageOffset
import collections.cta.CollectionsCtaSetUiModel
import com.galratec.feature.dorvenia.ui.BrowseEvent
import com.galratec.feature.dorvenia.ui.Collection2
import com.dortano.ui.core.util.extensions.dpToPx
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import com.dortano.ui.labels.labelByKeyComposable
import kotlin.math.absoluteValue

/**
 * Generates a list of custom accessibility actions not covered by the system Swipe left/down/up/right,
 * based on the provided `model` data. Each action represents a specific functionality
 * that an accessibility service can invoke within the application.
 *
 * As a minimum, there will always be a `back` action.
 *
 * @param model The data containing the actions to be created.
 * @param onClick A callback function that is invoked when an action is performed,
 *                with details specific to the action.
 *
 * @return An immutable list of [CustomAccessibilityAction] objects,
 * each representing a custom accessibility action with a
 * unique label and associated click behavior.
 */
@Composable
fun getAccessibilityActions(
    model: Collection2,
    onClick: (BrowseEvent) -> Unit,
): List<CustomAccessibilityAction> {
    val pageActions = mutableListOf<CustomAccessibilityAction>()

    val collectionActions = mutableListOf<CustomAccessibilityAction>()
    // Action labels are listed in the same order as model.ctas, followed by the collapse action.
    model.ctas.forEach { action ->
        val actionLabel = action.accessibilityLabelKey ?: action.labelKey
        collectionActions.add(
            CustomAccessibilityAction(
                label = actionLabel?.let {
                    // The replacement values fill the label's placeholders; a null replacement
                    // list is formatted with no arguments.
                    labelByKeyComposable(it, *action.replacement.orEmpty().toTypedArray())
                }.orEmpty(),
                action = { performPageClick(onClick, model, action) },
            ),
        )
    }

    pageActions.addAll(collectionActions)
    // The collapse action is always added last, so the list is never empty even when there are no
    // CTAs.
    pageActions.add(
        CustomAccessibilityAction(
            formattedLabelComposable(LabelStringIds.CollapseActionLabel),
            action = { performCollapse(onClick) },
        ),
    )

    return pageActions.toList()
}

/**
 * Handles the page click functionality by triggering the provided click callback
 * with the affected collection's details and the action's type.
 *
 * @param onClick A callback function that is invoked with details about the clicked action,
 * @param model Represents the item which is related to the click action.
 * @param action Represents the call-to-action details or metadata associated with the UI component.
 */
private fun performPageClick(
    onClick: (BrowseEvent) -> Unit,
    model: Collection2,
    action: CollectionsCtaSetUiModel,
): Boolean {
    // Returning true tells the accessibility framework that the action was handled.
    onClick.invoke(BrowseEvent.SearchStateEvent(model, action.type))
    return true
}

private fun performCollapse(
    onClick: (BrowseEvent) -> Unit,
): Boolean {
    // Collapsing is signalled as a brand-animation start event with false.
    onClick.invoke(BrowseEvent.OnBrandAnimationStart(false))
    return true
}

/**
 * Calculates the peek ratio between the card size and the screen height.
 * @param cardSize The size of the card, converted to pixels with [dpToPx]
 * @param screenHeightDp The height of the screen
 *  @param context The context used to access display metrics.
 */
internal fun calculateCardPeekRatio(
    cardSize: Long,
    screenHeightDp: Float,
    context: Context,
) = 1f - (cardSize.toInt().dpToPx(context).toFloat() / (screenHeightDp * context.resources.displayMetrics.density))

/**
 * Calculates a scale value for a specific page based on its distance from the current position.
 * The scale ranges from 0.9F when the page is at a maximum distance of 1.0 from the current position,
 * to 1.0 when the page is at position 0.
 *
 * @param pagerState The state object providing current pager details and state.
 * @param page The index of the page whose scale value is being calculated.
 * @return A float value representing the calculated scale of the specified page, ranging from 0.9F to 1.0F.
 */
internal fun calculatePageScale(pagerState: PagerState, page: Int): Float {
    // Offsets beyond one page are clamped, so every page further than one step away stays at the
    // minimum scale of 0.9.
    val scaleFactor = lerp(
        start = 0.9f,
        stop = 1f,
        fraction = 1f - pagerState.pageOffset(page).absoluteValue.coerceIn(0f, 1f),
    )
    return scaleFactor
}

/**
 * Calculates the horizontal offset for a specific page in a pager, based on its current
 * scroll position, visibility, page size, and scale.
 *
 * @param pagerState The state of the pager, containing information about the current scroll position.
 * @param page The index of the page for which the offset is being calculated.
 * @param pageSize The width of the page.
 * @return The calculated horizontal offset of the specific page.
 */
internal fun calculatePageOffset(
    pagerState: PagerState,
    page: Int,
    pageSize: Float,
): Float {
    val pageOffset = pagerState.pageOffset(page)
    val pageScale = calculatePageScale(pagerState, page)
    val scaledPageSize = pageScale * pageSize
    // startFactor uses only the fractional part of the offset; endFactor is 2 while the page is
    // within one page of the current one and shrinks past that, so the shift grows more slowly for
    // distant pages.
    val startFactor = (1f - pageOffset.fraction()) / 2
    val endFactor = 2f / pageOffset.absoluteValue.coerceAtLeast(1f)
    // Worked example: pageSize 100 at offset 0.5 gives scale 0.95, scaled size 95, and a divisor
    // near 2.25, so the shift is about 2.2 before being multiplied by the offset.
    val horizontalOffset = (pageSize - scaledPageSize) / (endFactor + startFactor)
    // Multiplying by the signed offset moves pages on either side in opposite directions, and the
    // current page (offset 0) is never shifted.
    return horizontalOffset * pageOffset
}

/**
 * Calculates the visibility of a page within a pager based on its offset from the current
 * scroll position. The visibility is expressed as a float value between 0 and 1.0, where 1
 * indicates full visibility and 0 indicates no visibility.
 *
 * @param page the index of the page for which to calculate visibility
 * @return the visibility of the specified page as a float value
 */
internal fun PagerState.calculatePageVisibility(page: Int): Float {
    val pageOffset = this.pageOffset(page)
    // Clamping keeps the result inside 0..1 even when the page is several pages away, so callers
    // can use it directly as a lerp fraction.
    val pageOffsetFactor = pageOffset.absoluteValue.coerceIn(0f, 1f)
    // Compute final value, in a range from 0 to 1f
    return (1f - pageOffsetFactor)
}

/**
 * Interpolates between [minValue] and [maxValue] by the visibility of the given page.
 */
internal fun interpolatePageValue(
    pagerState: PagerState,
    page: Int,
    minValue: Float,
    maxValue: Float = 1f,
): Float {
    // With the default maxValue of 1, a fully visible page gets 1 and a page one or more pages
    // away gets minValue.
    return lerp(
        start = minValue,
        stop = maxValue,
        fraction = pagerState.calculatePageVisibility(page))
}
