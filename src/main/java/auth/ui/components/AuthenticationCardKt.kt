/*
 * Builds a vertically scrolling, keyboard-aware screen that holds one card: a title that is
 * resized to fit, and a rounded panel for the caller's content. AuthenticationCard chooses phone
 * or tablet sizes, then populateLazyColumn adds a single item, and buildCardItem draws the title
 * and the content inside it. A remembered isTextReady flag links these steps: the title's callback
 * sets it, and the draw modifier reads it, so nothing is drawn until the title reports ready. A
 * lifecycle observer, added through a DisposableEffect and removed by its handle, clears focus
 * whenever the screen pauses or stops.
 */
package auth.ui.components

import adaptive.phoneOrTablet
import adaptive.portraitOrLandscape
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.labels.getCardHorizontalPaddings
import app.labels.getCardPaddingBottom
import app.labels.getCardPercentageWidth
import app.labels.getTitleFontSizeNormal
import com.dortano.ui.core.compose.boldStyle
import com.dortano.ui.core.compose.elements.AutoResizeText
import com.dortano.ui.core.compose.elements.FontSizeRange
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.formattedLabelComposable
import androidx.compose.ui.text.TextStyle as TextStyleSet

/**
 * Top inset of the list; this is not the populateLazyColumn parameter of the same name.
 */
private val cardPadding: Dp = 8.dp

@OptIn(ExperimentalLayoutApi::class)
@Composable
public fun AuthenticationCard(
    labelId: Int,
    modifier: Modifier = Modifier,
    textStyle: TextStyleSet = boldStyle(),
    maxFontSize: TextUnit = getTitleFontSizeNormal(),
    maxLines: Int = Int.MAX_VALUE,
    content: @Composable ColumnScope.() -> Unit
) {
    // Starts false on first composition and is never reset here, so once the title reports ready,
    // the card stays visible across recompositions.
    val isTextReady: MutableState<Boolean> = remember { mutableStateOf(value = false) }
    val focusManager: FocusManager = LocalFocusManager.current
    val lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current

    // Keyed on the owner: if the owner changes, the old observer is removed through the returned
    // handle before a new one is added; focusManager is captured from the composition that ran the
    // effect.
    DisposableEffect(key1 = lifecycleOwner) {
        registerLifecycleObserver(lifecycleOwner, focusManager, this)
    }

    val verticalArrangement = phoneOrTablet(Arrangement.Bottom, Arrangement.Center)
    val cardModifier = phoneOrTablet(Modifier.fillMaxWidth(), Modifier.width(adaptTabletLayout()))
    // This amount is taken out of the list's padding and given to the card as its bottom padding,
    // so the total gap below the card stays getCardPaddingBottom(); for example, 40 gives 15dp on
    // the list plus 25dp on the card.
    val bottomPadding = phoneOrTablet(25.dp, 0.dp)
    val listBottomPadding = getCardPaddingBottom().dp - bottomPadding
    // consumeWindowInsets must come before imePadding: it marks listBottomPadding as already used,
    // so the keyboard only pushes the list up by the part of its height beyond that padding.
    LazyColumn(
        modifier = modifier
            .fillMaxHeight()
            .padding(top = cardPadding)
            .padding(bottom = listBottomPadding)
            .consumeWindowInsets(PaddingValues(bottom = listBottomPadding))
            .imePadding(),
        verticalArrangement = verticalArrangement,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        populateLazyColumn(
            cardPadding = bottomPadding,
            modifier = cardModifier,
            isTextReady = isTextReady,
            labelId = labelId,
            maxFontSize = maxFontSize,
            textStyle = textStyle,
            maxLines = maxLines,
            content = content
        )
    }
}

@Composable
private fun adaptTabletLayout(): Dp {
    val maxCardWidth = 400.dp
    val density = LocalDensity.current.density
    // Converts the dp width to pixels and back to dp; for example, 800dp at density 2 gives 1600px
    // and then 800dp, with truncation to a whole pixel in between.
    val screenWidth = pxToDp((LocalConfiguration.current.screenWidthDp * density).toInt())
    // In portrait the width is the smaller of the percentage share and 400dp, e.g. 0.6 * 800dp =
    // 480dp is capped to 400dp; in landscape it is always 400dp.
    return portraitOrLandscape(minOf(getCardPercentageWidth() * screenWidth, maxCardWidth), maxCardWidth)
}

@Composable
private fun pxToDp(px: Int): Dp = with(LocalDensity.current) { px.toDp() }

/**
 * Adds exactly one item; the cardPadding parameter carries bottomPadding from AuthenticationCard
 * and shadows the file-level value.
 */
private fun LazyListScope.populateLazyColumn(
    cardPadding: Dp,
    modifier: Modifier,
    isTextReady: MutableState<Boolean>,
    labelId: Int,
    maxFontSize: TextUnit,
    textStyle: TextStyleSet,
    maxLines: Int,
    content: @Composable ColumnScope.() -> Unit
) {
    item {
        buildCardItem(
            modifier = Modifier
                .padding(
                    start = getCardHorizontalPaddings().dp,
                    top = 0.dp,
                    end = getCardHorizontalPaddings().dp,
                    bottom = cardPadding
                )
                .then(other = modifier)
                // The card stays invisible until the title text has been laid out.
                .drawWithContent { drawIfTextReady(isTextReady) },
            isTextReady = isTextReady,
            labelId = labelId,
            maxFontSize = maxFontSize,
            textStyle = textStyle,
            maxLines = maxLines,
            content = content
        )
    }
}

@Composable
private fun LazyItemScope.buildCardItem(
    modifier: Modifier,
    isTextReady: MutableState<Boolean>,
    labelId: Int,
    maxFontSize: TextUnit,
    textStyle: TextStyleSet,
    maxLines: Int,
    content: @Composable ColumnScope.() -> Unit
) {
    Column(
        modifier = modifier
    ) {
        // The trailing lambda is the callback that sets isTextReady; because drawIfTextReady reads
        // that state in the draw phase, setting it triggers a redraw that makes the card appear.
        AutoResizeText(
            text = labelId.formattedLabelComposable(),
            fontSizeRange = FontSizeRange(18.sp, maxFontSize, 2.sp),
            style = textStyle,
            modifier = Modifier.fillMaxWidth().testTag("title"),
            maxLines = maxLines
        ) {
            setTextReady(isTextReady, value = true)
        }

        Spacer(modifier = Modifier.height(10.dp))

        // The caller's content gets the card background, 16dp of inner padding and 16dp gaps
        // between its children.
        Column(
            modifier = Modifier
                .background(
                    color = Theme.colorScheme.background.card,
                    shape = RoundedCornerShape(8.dp)
                )
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            content()
        }
    }
}

/**
 * Other events, including ON_RESUME, leave focus unchanged, so focus is not restored when the
 * screen returns.
 */
private fun clearFocusOnPause(
    focusManager: FocusManager,
    event: Lifecycle.Event
): Unit = when (event) {
    Lifecycle.Event.ON_PAUSE, Lifecycle.Event.ON_STOP -> {
        focusManager.clearFocus()
    }
    else -> Unit
}

private fun registerLifecycleObserver(
    lifecycleOwner: LifecycleOwner,
    focusManager: FocusManager,
    disposableEffectScope: DisposableEffectScope
): DisposableEffectResult {
    // The observer holds focusManager, and it is released only when the returned handle is
    // disposed.
    val observer = LifecycleEventObserver { _, event -> clearFocusOnPause(focusManager, event) }
    lifecycleOwner.lifecycle.addObserver(observer)
    return LifecycleObserverHandle(lifecycleOwner, observer = observer)
}

private fun setTextReady(
    isTextReady: MutableState<Boolean>,
    value: Boolean
) {
    isTextReady.value = value
}

/**
 * Skipping drawContent draws nothing, while the layout still reserves the card's space.
 */
private fun ContentDrawScope.drawIfTextReady(isTextReady: MutableState<Boolean>): Unit = if (isTextReady.value) {
    drawContent()
} else {
    Unit
}
