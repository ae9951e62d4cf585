package com.dortano.feature.chromecast.ui.drawermenu.disconnect

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import com.dortano.feature.chromecast.ui.drawermenu.devicelist.ChromecastDeviceListDimen
import com.dortano.ui.core.compose.boldStyle
import com.dortano.ui.design.components.button.ButtonPrimary
import com.dortano.ui.design.components.button.ButtonSecondaryDark
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import app.chromecast.theme.ChromecastColors
import breakpoint.ResponsiveBreakpoints
import responsive.currentResponsiveBreakpoint

@Composable
fun ChromecastDrawerMenuDisconnect(
    state: ChromecastDrawerMenuDisconnectState,
    disconnectClick: () -> Unit,
    startWatchingClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The navigation bar inset is applied after the background so the colour extends behind the
    // system navigation bar while the content stays above it.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(ChromecastColors.backgroundColor)
            .navigationBarsPadding()
    ) {
        // Only the Compact breakpoint gets the stacked phone layout; every other breakpoint,
        // including any added later, falls through to the side-by-side tablet layout.
        if (currentResponsiveBreakpoint() == ResponsiveBreakpoints.Compact) {
            ChromecastDisconnectPhone(state, disconnectClick, startWatchingClick)
        } else {
            ChromecastDisconnectTablet(state, disconnectClick, startWatchingClick)
        }
    }
}

@Composable
private fun ColumnScope.ChromecastDisconnectTablet(
    state: ChromecastDrawerMenuDisconnectState,
    disconnectClick: () -> Unit,
    startWatchingClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // SpaceBetween pushes the device and message text to the left edge and the buttons to the
    // right, with the free space between them.
    Row(
        modifier = modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Absolute.SpaceBetween
    ) {
        Column {
            CastedDeviceText(text = state.deviceName)

            NoMediaText()
        }

        // The buttons sit in their own Row so that, when both are visible, they stay together on
        // the right; the start watching padding ends with XxlSpacing to separate it from
        // disconnect.
        Row {
            Buttons(
                state = state,
                startWatchingClick = startWatchingClick,
                disconnectClick = disconnectClick,
                startWatchingButtonModifier = Modifier
                    .padding(
                        top = ChromecastDisconnectDimen.ExtraLargeSpacing,
                        end = ChromecastDisconnectDimen.XxlSpacing
                    )
                    .height(ChromecastDisconnectDimen.ButtonHeight),
                disconnectButtonModifier = Modifier
                    .padding(
                        top = ChromecastDisconnectDimen.ExtraLargeSpacing,
                        end = ChromecastDisconnectDimen.MediumSpacing
                    )
                    .height(ChromecastDisconnectDimen.ButtonHeight)
                    .wrapContentWidth(),
            )
        }
    }

    // Both layouts end with the same bottom space so the drawer height differs only by its
    // content.
    BottomSpace(ChromecastDisconnectDimen.BottomSpaceSize)
}

@Composable
private fun ColumnScope.ChromecastDisconnectPhone(
    state: ChromecastDrawerMenuDisconnectState,
    disconnectClick: () -> Unit,
    startWatchingClick: () -> Unit,
) {
    CastedDeviceText(text = state.deviceName)

    NoMediaText()

    // On phones a divider separates the text from the stacked buttons, which are centred below it.
    HorizontalDivider(
        modifier = Modifier.padding(top = ChromecastDisconnectDimen.LargeSpacing),
        thickness = ChromecastDeviceListDimen.getDividerThickness(),
        color = ChromecastColors.dividerColor,
    )

    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Buttons(
            state = state,
            startWatchingClick = startWatchingClick,
            disconnectClick = disconnectClick,
            startWatchingButtonModifier = Modifier.phoneButtonModifier(),
            disconnectButtonModifier = Modifier.phoneButtonModifier(),
        )
    }

    BottomSpace(ChromecastDisconnectDimen.BottomSpaceSize)
}

@Composable
private fun BottomSpace(
    size: Dp
) {
    Spacer(
        modifier = Modifier
            .fillMaxWidth()
            .height(size)
    )
}

/**
 * The order of calls sets the on-screen order: start watching comes before disconnect, in the Row
 * on tablets and in the Column on phones.
 */
@Composable
private fun Buttons(
    state: ChromecastDrawerMenuDisconnectState,
    disconnectClick: () -> Unit,
    startWatchingClick: () -> Unit,
    disconnectButtonModifier: Modifier = Modifier,
    startWatchingButtonModifier: Modifier = Modifier,
) {
    // Start watching is shown only when the state allows it; disconnect is always shown, so the
    // drawer never lacks a way to end the session.
    if (state.startWatchingVisible) {
        StartWatchingButton(
            onClick = startWatchingClick,
            modifier = startWatchingButtonModifier
        )
    }

    DisconnectButton(
        onClick = disconnectClick,
        modifier = disconnectButtonModifier
    )
}

private fun Modifier.phoneButtonModifier(): Modifier {
    // composed defers building the chain until the modifier is applied, so it is created per call
    // site; both phone buttons get the same top padding, fixed width and height.
    return composed {
        this
            .padding(top = ChromecastDisconnectDimen.SmallSpacing)
            .width(ChromecastDisconnectDimen.MaxWidth)
            .height(ChromecastDisconnectDimen.ButtonHeight)
    }
}

@Composable
private fun CastedDeviceText(
    text: String
) {
    Text(
        modifier = Modifier.padding(
            start = ChromecastDisconnectDimen.DeviceTextStartMargin,
            top = ChromecastDisconnectDimen.DeviceTextTopMargin
        ),
        text = text,
        color = ChromecastDisconnectColors.MediaTextColor,
        fontSize = ChromecastDisconnectDimen.DeviceTextFontSize,
        textAlign = TextAlign.Start,
        maxLines = 1,
        style = ChromecastDisconnectDimen.DeviceStyle
    )
}

@Composable
private fun NoMediaText() {
    Text(
        modifier = Modifier.padding(
            start = ChromecastDisconnectDimen.MediaTextStartMargin,
            top = ChromecastDisconnectDimen.MediaTextTopMargin,
            end = ChromecastDisconnectDimen.MediaTextEndMargin
        ),
        text = formattedLabelComposable(id = LabelStringIds.ChromecastNoMedia),
        color = ChromecastColors.textColor,
        fontSize = ChromecastDisconnectDimen.MediaTextFontSize,
        textAlign = TextAlign.Start,
        style = boldStyle(),
    )
}

@Composable
private fun DisconnectButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The Box carries the caller's padding and size while the button inside is centred; on compact
    // screens the inner fillMaxWidth stretches the button to the Box's width, which is MaxWidth on
    // the phone layout.
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        // Full width on compact screens.
        ButtonSecondaryDark(
            onClick,
            formattedLabelComposable(id = LabelStringIds.ChromecastDisconnect),
            null,
            if (currentResponsiveBreakpoint() == ResponsiveBreakpoints.Compact) Modifier.fillMaxWidth() else Modifier,
        )
    }
}

@Composable
private fun StartWatchingButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The same wrapping as the disconnect button, so both buttons share one size and alignment on
    // a given breakpoint.
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        // Full width on compact screens.
        ButtonPrimary(
            onClick,
            formattedLabelComposable(id = LabelStringIds.ChromecastStartWatching),
            null,
            if (currentResponsiveBreakpoint() == ResponsiveBreakpoints.Compact) Modifier.fillMaxWidth() else Modifier,
        )
    }
}
