/*
 * Renders the bottom drawer shown while a cast session is connected but nothing is playing: the
 * connected device name, a bold no-media message, a disconnect button and an optional
 * start-watching button. The public entry point picks a phone or tablet arrangement from the
 * current responsive breakpoint. Both arrangements pass the same state and click callbacks down to
 * a shared Buttons helper. Buttons only emits the buttons, so the surrounding Row or Column
 * decides whether they sit side by side or stacked. Each button also checks the breakpoint itself
 * to decide whether it stretches to fill its box.
 */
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
import com.dortano.feature.chromecast.ui.drawermenu.devicelist.dividerThickness
import com.dortano.ui.core.compose.boldStyle
import com.dortano.ui.design.components.button.ButtonPrimary
import com.dortano.ui.design.components.button.ButtonSecondaryDark
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import app.chromecast.theme.backgroundColor
import app.chromecast.theme.dividerColor
import app.chromecast.theme.textColor
import breakpoints.ResponsiveBreakpoints
import responsive.currentBreakpoint

@Composable
internal fun ChromecastDrawerMenuDisconnect(
    state: ChromecastDrawerMenuDisconnectState,
    disconnectClick: () -> Unit,
    startWatchingClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The background is applied before navigationBarsPadding, so the colour extends under the
    // system navigation bar while the content is inset above it; swapping the order would leave
    // the area behind the bar unpainted.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(backgroundColor)
            .navigationBarsPadding()
    ) {
        // Only the Mobile breakpoint gets the stacked phone layout; every other breakpoint value
        // falls through to the tablet layout.
        if (currentBreakpoint() == ResponsiveBreakpoints.Mobile) {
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
    // Absolute SpaceBetween pushes the text column to the left edge and the button row to the
    // right edge, and does not mirror them for right-to-left layouts.
    Row(
        modifier = modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Absolute.SpaceBetween
    ) {
        Column {
            CastedDeviceText(text = state.deviceName)

            NoMediaText()
        }

        Row {
            // Here the buttons land in a Row, so start watching sits left of disconnect. The
            // xxlSpacing end padding on the first button is the gap between them, and
            // mediumSpacing keeps disconnect off the right edge.
            Buttons(
                state = state,
                startWatchingClick = startWatchingClick,
                disconnectClick = disconnectClick,
                startWatchingButtonModifier = Modifier
                    .padding(
                        top = mediumSpacingValue,
                        end = xxlSpacing
                    )
                    .height(buttonHeight),
                disconnectButtonModifier = Modifier
                    .padding(
                        top = mediumSpacingValue,
                        end = mediumSpacing
                    )
                    .height(buttonHeight)
                    .wrapContentWidth(),
            )
        }
    }

    BottomSpace(bottomSpaceSize)
}

@Composable
private fun ColumnScope.ChromecastDisconnectPhone(
    state: ChromecastDrawerMenuDisconnectState,
    disconnectClick: () -> Unit,
    startWatchingClick: () -> Unit,
) {
    CastedDeviceText(text = state.deviceName)

    NoMediaText()

    // The divider appears only in the phone layout, where it separates the two texts from the
    // stacked buttons below.
    HorizontalDivider(
        modifier = Modifier.padding(top = largeSpacing),
        thickness = dividerThickness,
        color = dividerColor,
    )

    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Inside this centred Column the buttons stack vertically, and each gets the same fixed
        // width and height from phoneButtonModifier.
        Buttons(
            state = state,
            startWatchingClick = startWatchingClick,
            disconnectClick = disconnectClick,
            startWatchingButtonModifier = Modifier.phoneButtonModifier(),
            disconnectButtonModifier = Modifier.phoneButtonModifier(),
        )
    }

    BottomSpace(bottomSpaceSize)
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

@Composable
private fun Buttons(
    state: ChromecastDrawerMenuDisconnectState,
    disconnectClick: () -> Unit,
    startWatchingClick: () -> Unit,
    disconnectButtonModifier: Modifier = Modifier,
    startWatchingButtonModifier: Modifier = Modifier,
) {
    // When startWatchingVisible is false, only the disconnect button is emitted. On tablet it then
    // occupies the right side alone, and on phone it sits alone below the divider.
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

/**
 * Wrapped in composed so the chain is built during composition for each element it is applied to;
 * it adds top padding, a fixed width and the shared button height.
 */
private fun Modifier.phoneButtonModifier(): Modifier {
    return composed {
        this
            .padding(top = smallSpacing)
            // The dimensions' 312.dp value (extraLargeSpacing) is the buttons' maximum width here;
            // their 24.dp one (mediumSpacingValue) is the tablet buttons' top space.
            .width(extraLargeSpacing)
            .height(buttonHeight)
    }
}

@Composable
private fun CastedDeviceText(
    text: String
) {
    // maxLines = 1 keeps a long device name on a single line instead of pushing the no-media text
    // further down.
    Text(
        modifier = Modifier.padding(
            start = deviceTextStartMargin,
            top = deviceTextTopMargin
        ),
        text = text,
        color = mediaTextColor,
        fontSize = deviceTextFontSize,
        textAlign = TextAlign.Start,
        maxLines = 1,
        style = deviceStyle
    )
}

@Composable
private fun NoMediaText() {
    Text(
        modifier = Modifier.padding(
            start = mediaTextStartMargin,
            top = mediaTextTopMargin,
            end = mediaTextEndMargin
        ),
        text = formattedLabelComposable(id = LabelStringIds.ChromecastNoMedia),
        color = textColor,
        fontSize = mediaTextFontSize,
        textAlign = TextAlign.Start,
        style = boldStyle(),
    )
}

@Composable
private fun DisconnectButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The Box carries the caller's sizing and centres the button. On Mobile the button fills the
    // box, whose width phoneButtonModifier fixes, while on larger screens it keeps its own width.
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        // Full width on compact screens.
        ButtonSecondaryDark(
            onClick,
            formattedLabelComposable(id = LabelStringIds.disconnect),
            null,
            if (currentBreakpoint() == ResponsiveBreakpoints.Mobile) Modifier.fillMaxWidth() else Modifier,
        )
    }
}

@Composable
private fun StartWatchingButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Mirrors DisconnectButton but uses the primary style and the start-watching label, so both
    // buttons size the same way at each breakpoint.
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        // Full width on compact screens.
        ButtonPrimary(
            onClick,
            formattedLabelComposable(id = LabelStringIds.ChromecastStartWatching),
            null,
            if (currentBreakpoint() == ResponsiveBreakpoints.Mobile) Modifier.fillMaxWidth() else Modifier,
        )
    }
}
