/*
 * Renders the PIN verification screen as a stateless composable. It reads a DraleBexUiState and
 * reports back clicks, PIN edits and forgotten-PIN taps through onEvent. The root picks a stacked
 * portrait layout or a side-by-side split layout from the window size classes and from whether a
 * rating is shown, and both layouts reuse the same rating, title, PIN entry, footer and num pad
 * pieces. In the stacked layout each vertical gap is a weighted spacer: its weight is that margin
 * divided by the largest margin, and its height is capped at the margin itself. PIN edits are
 * built from the current state and sent only while isEntry holds.
 */
package com.dortano.feature.pin.ui.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.dortano.ui.core.compose.elements.LeftElement
import com.dortano.ui.core.compose.elements.ToolbarSimple
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import app.dralebex.DraleBexEvent
import app.dralebex.DraleBexUiState
import app.dralebex.PinValidationState
import responsive.responsiveValue
import androidx.compose.material3.windowsizeclass.WindowHeightSizeClass as HeightSizeClass
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass as WidthSizeClass
import responsive.grid.getWindowHeightSizeClass as windowHeightSizeClass
import responsive.grid.getWindowWidthSizeClass as windowWidthSizeClass

/**
 * Root composable describing the Verify PIN screen.
 *
 * @param state The current screen state.
 * @param onEvent Callback invoked when the screen emits an event.
 * @param modifier Optional [Modifier] applied to the root layout.
 */
@Composable
public fun DraleBexScreen(
    state: DraleBexUiState,
    onEvent: (DraleBexEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The effect is keyed on the message text, so each new non-empty message is announced once.
    // Recompositions that carry the same text do not announce it again, and an empty message
    // launches nothing.
    if (state.accessibilityMessage.isNotEmpty()) {
        val view = LocalView.current
        LaunchedEffect(state.accessibilityMessage) {
            view.announceForAccessibility(state.accessibilityMessage)
        }
    }

    Column(
        modifier = modifier
            .background(color = Theme.colorScheme.background.primary)
            .navigationBarsPadding()
            .systemBarsPadding()
            .fillMaxSize()
            .padding(horizontal = responsiveValue(8.dp, 16.dp))
            .zIndex(Float.MAX_VALUE)
            .testTag("pin-prompt-screen"),
    ) {
        // Keying remember on onEvent keeps one lambda instance across recompositions until the
        // callback itself changes, so the toolbar is not handed a new action on every frame.
        val onCloseCallback = remember(onEvent) { { onEvent(DraleBexEvent.BackClick) } }
        ToolbarSimple(LeftElement(isBackVisible = true, action = onCloseCallback))
        // The portrait layout is used when the width is compact or the height is expanded, and
        // also when no rating is shown on a short window. A window with compact height and a wider
        // width gets the portrait layout when the rating is empty, but the split layout when a
        // rating is shown.
        if (isPortraitStyle() || (state.rating.isEmpty() && isCompactLayout())) {
            DraleBexPortraitStyle(
                state = state,
                onEvent = onEvent,
            )
        } else {
            DraleBexSplitStyle(state = state, onEvent = onEvent)
        }
    }
}

@Composable
private fun DraleBexPortraitStyle(
    state: DraleBexUiState,
    onEvent: (DraleBexEvent) -> Unit,
) {
    // A non-empty rating selects the smaller PIN entry style and the shorter title margin, which
    // leaves room for the extra rating line.
    val hasRating = state.rating.isNotEmpty()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = horizontalPadding),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Rating(
            rating = state.rating,
        )

        // The weight shares the spare height among the gaps in proportion to their margins, and
        // heightIn caps each gap at its design value. With a rating, on responsiveValue's third
        // value, the title gap gets a weight of 20/106 ≈ 0.19 while the PIN entry gap gets 106/106
        // = 1.
        Spacer(
            modifier = Modifier
                .weight(calculateTitleSubtitleTopMarginRatio(hasRating))
                .heightIn(max = if (hasRating) titleSubtitleTopPadding else titleSubtitleWithoutRatingTopPadding),
        )

        TitleSubtitleText(
            title = state.title,
            subtitle = state.subtitle,
        )

        Spacer(
            modifier = Modifier
                .weight(calculatePinEntryTopMarginRatio())
                .heightIn(max = pinEntryTopPadding),
        )

        PinEntry(
            pin = state.pin,
            pinState = state.pinState,
            preferSmallStyle = hasRating,
        )

        // On compact widths the footer sits between the PIN entry and the num pad. Other widths
        // skip it here and place the row-style footer at the bottom instead.
        if (windowWidthSizeClass() == WidthSizeClass.Compact) {
            Spacer(
                modifier = Modifier
                    .weight(calculateFooterTextTopMarginRatio())
                    .heightIn(max = footerTextMobileTopPadding),
            )
            FooterTextMobile(
                text = state.forgottenPinLabel,
                onEvent = onEvent,
            )
        }

        Spacer(
            modifier = Modifier
                .weight(calculateNumPadTopMarginRatio())
                .heightIn(max = numPadTopPadding),
        )

        // A digit is appended only while the pin has fewer than 4 characters and entry is open.
        // The second argument marks whether the new pin is complete: with "123", tapping 4 sends
        // ("1234", true), and a fifth tap is ignored because the length is already 4.
        NumPad(
            onNumberClick = {
                val updatedPin = state.pin + it
                if (state.pin.length < 4 && state.isEntry) {
                    onEvent(DraleBexEvent.OnPinChanged(updatedPin, updatedPin.length == 4))
                }
            },
            onBackspaceClick = {
                if (state.pin.isNotEmpty() && state.isEntry) {
                    onEvent(
                        DraleBexEvent.OnPinChanged(
                            state.pin.dropLast(1),
                        ),
                    )
                }
            },
            enabled = true,
            modifier = Modifier.padding(bottom = responsiveValue(16.dp, 32.dp)),
        )

        if (windowWidthSizeClass() != WidthSizeClass.Compact) {
            // The gap above the bottom footer gets a weight of 0.6 on short windows and 2
            // otherwise, so a short window gives less of its spare height to this gap.
            Spacer(modifier = Modifier.weight(if (isCompactLayout()) 0.6f else 2f))
            FooterTextTablet(
                text = state.forgottenPinLabel,
                onEvent = onEvent,
                modifier = Modifier.padding(top = 0.dp, bottom = 32.dp),
            )
        }
    }
}

@Composable
private fun DraleBexSplitStyle(
    state: DraleBexUiState,
    onEvent: (DraleBexEvent) -> Unit,
) {
    val hasRating = state.rating.isNotEmpty()
    // The left column and the num pad each take weight 1, so each gets half of the row's width.
    Row(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The height cap keeps the title block from spreading over a tall window. Inside it, the
        // weighted spacers share the spare height in the ratio 1.5 : 0.16 : 2 : 1.5.
        Column(
            modifier = Modifier
                .weight(1f)
                .heightIn(max = responsiveValue(300.dp, 392.dp)),
            horizontalAlignment = BiasAlignment.Horizontal(horizontalBiasOffset),
        ) {
            Column(
                modifier = Modifier.padding(bottom = 16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Spacer(modifier = Modifier.weight(1.5f))

                Rating(
                    rating = state.rating,
                )

                Spacer(modifier = Modifier.weight(0.16f))

                TitleSubtitleText(
                    title = state.title,
                    subtitle = state.subtitle,
                )

                Spacer(modifier = Modifier.weight(2f))

                PinEntry(
                    pin = state.pin,
                    pinState = state.pinState,
                    preferSmallStyle = hasRating,
                )

                Spacer(modifier = Modifier.weight(1.5f))

                FooterTextMobile(
                    text = state.forgottenPinLabel,
                    onEvent = onEvent,
                )
            }
        }
        // The editing rules here match the portrait layout: no more than 4 characters, nothing
        // sent outside entry, and a completion flag sent on the fourth digit.
        NumPad(
            onNumberClick = {
                val updatedPin = state.pin + it
                if (state.pin.length < 4 && state.isEntry) {
                    onEvent(DraleBexEvent.OnPinChanged(updatedPin, updatedPin.length == 4))
                }
            },
            onBackspaceClick = {
                if (state.pin.isNotEmpty() && state.isEntry) {
                    onEvent(
                        DraleBexEvent.OnPinChanged(
                            state.pin.dropLast(1),
                        ),
                    )
                }
            },
            enabled = true,
            modifier = Modifier.weight(1f),
            alignment = BiasAlignment.Horizontal(-horizontalBiasOffset),
        )
    }
}

@Composable
private fun Rating(
    rating: String,
) {
    // An empty rating renders nothing, so both layouts can call this unconditionally.
    if (rating.isNotEmpty()) {
        Text(
            text = formattedLabelComposable(LabelStringIds.draleBexAgeRating, "ageRating" to rating),
            style = Theme.typography.labelLarge,
            color = Theme.colorScheme.text.secondary,
        )
    }
}

@Composable
private fun TitleSubtitleText(
    title: String,
    subtitle: String,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            modifier = Modifier.testTag("verify_pin_title"),
            text = title,
            style = responsiveValue(Theme.typography.headlineSmall, Theme.typography.headlineMedium),
            textAlign = TextAlign.Center,
        )
        // With no subtitle, neither the text nor its top padding is added, so the title stands
        // alone.
        if (subtitle.isNotEmpty()) {
            Text(
                modifier = Modifier.padding(top = subtitleTopPadding),
                text = subtitle,
                style = responsiveValue(Theme.typography.bodyMedium, Theme.typography.bodyLarge),
                color = Theme.colorScheme.text.secondary,
                textAlign = TextAlign.Center,
            )
        }
    }
}

@Composable
private fun FooterTextMobile(
    text: String,
    onEvent: (DraleBexEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The whole column is clickable, so a tap on either the label or the link text sends
    // ForgottenLinkClick.
    Column(
        modifier = modifier
            .testTag("footer_text")
            .clickable { onEvent(DraleBexEvent.ForgottenLinkClick) },
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        FooterLabel()
        FooterUrl(text = text)
    }
}

@Composable
private fun FooterTextTablet(
    text: String,
    onEvent: (DraleBexEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The wide-screen variant puts the label and the link on one line, 8dp apart, with the same
    // click target as the mobile footer.
    Row(
        modifier = modifier
            .testTag("footer_text")
            .clickable { onEvent(DraleBexEvent.ForgottenLinkClick) },
    ) {
        FooterLabel()
        Spacer(modifier = Modifier.width(8.dp))
        FooterUrl(text = text)
    }
}

@Composable
private fun FooterLabel() {
    Text(
        text = formattedLabelComposable(LabelStringIds.draleBexFooterLabel),
        style = responsiveValue(Theme.typography.bodyMedium, Theme.typography.bodyLarge),
        color = Theme.colorScheme.text.secondary,
        textAlign = TextAlign.Center,
    )
}

@Composable
private fun FooterUrl(text: String) {
    Text(
        text = text,
        style = responsiveValue(Theme.typography.bodyMedium, Theme.typography.bodyLarge),
        color = Theme.colorScheme.text.primary,
        textAlign = TextAlign.Center,
    )
}

/**
 * This padding is added inside the root's responsive horizontal padding. With the root's 8dp
 * value, each side of the portrait content is inset 32dp.
 */
@Suppress("MagicNumber")
private val horizontalPadding = 24.dp

/**
 * These getters are composable because responsiveValue is evaluated during composition, so the
 * margins follow the current window size.
 */
private val titleSubtitleTopPadding: Dp
    @Composable get() = responsiveValue(8.dp, 20.dp, 20.dp)

private val titleSubtitleWithoutRatingTopPadding: Dp
    @Composable get() = responsiveValue(16.dp, 80.dp, 80.dp)

private val pinEntryTopPadding: Dp
    @Composable get() = responsiveValue(40.dp, 40.dp, 106.dp)

private val numPadTopPadding: Dp
    @Composable get() = responsiveValue(40.dp, 40.dp, 86.dp)

private val footerTextMobileTopPadding: Dp
    @Composable get() = responsiveValue(40.dp, 40.dp, 86.dp)

private val subtitleTopPadding: Dp
    @Composable get() = responsiveValue(8.dp, 16.dp)

// Shifts the split columns towards each other on wide screens that are not short.
private val horizontalBiasOffset: Float
    @Composable get() = if (
        windowWidthSizeClass() == WidthSizeClass.Expanded &&
        windowHeightSizeClass() != HeightSizeClass.Compact
    ) {
        0.2f
    } else {
        0f
    }

// Largest of the vertical margins; the weighted spacers are sized relative to it.
@Composable
private fun getMaxMarginValue(hasRating: Boolean = true): Dp {
    // The title margin counted depends on hasRating. The PIN entry, footer and num pad ratios call
    // this with the default, so they always divide by the maximum that uses
    // titleSubtitleTopPadding.
    val titleSubtitlePadding = if (hasRating) titleSubtitleTopPadding else titleSubtitleWithoutRatingTopPadding
    return listOf(
        titleSubtitlePadding,
        pinEntryTopPadding,
        numPadTopPadding,
        footerTextMobileTopPadding,
    ).maxOrNull() ?: 8.dp
}

@Composable
private fun calculateTitleSubtitleTopMarginRatio(hasRating: Boolean): Float {
    val padding = if (hasRating) titleSubtitleTopPadding else titleSubtitleWithoutRatingTopPadding
    // Dividing one Dp by another yields a plain Float ratio. Without a rating, on
    // responsiveValue's second value, this gives 80/80 = 1.
    return padding / getMaxMarginValue(hasRating)
}

@Composable
private fun calculatePinEntryTopMarginRatio(): Float = pinEntryTopPadding / getMaxMarginValue()

@Composable
private fun calculateFooterTextTopMarginRatio(): Float = footerTextMobileTopPadding / getMaxMarginValue()

@Composable
private fun calculateNumPadTopMarginRatio(): Float = numPadTopPadding / getMaxMarginValue()

/**
 * A compact width or an expanded height always gets the stacked layout. The split layout is
 * reached only on medium or wider windows that are not tall.
 */
@Composable
private fun isPortraitStyle(): Boolean =
    windowWidthSizeClass() == WidthSizeClass.Compact ||
        windowHeightSizeClass() == HeightSizeClass.Expanded

/**
 * Digits are taken while no check runs and none has passed: at the start, and after a wrong pin
 * (the view model shows Failed, then clears the pin and returns the state to None).
 */
private val DraleBexUiState.isEntry: Boolean
    get() = pinState == PinValidationState.None || pinState == PinValidationState.Failed

/** A short window (compact height, as a phone in landscape): too little height for the spread layouts. */
@Composable
private fun isCompactLayout(): Boolean = windowHeightSizeClass() == HeightSizeClass.Compact
