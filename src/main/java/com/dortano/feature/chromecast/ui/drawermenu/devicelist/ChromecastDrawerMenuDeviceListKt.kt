/*
 * Renders a cast device picker for a drawer: a fixed header, a divider, then a scrollable list of
 * the devices held in the state. Each device row hands its device to the caller's click lambda,
 * and nothing here tracks which device was picked. The list height comes from the device count and
 * is capped by scrollableMaxHeight, so short lists shrink to fit and long ones scroll. Colours,
 * sizes and margins come from values defined outside these functions.
 */
package com.dortano.feature.chromecast.ui.drawermenu.devicelist

import app.cast.model.CastableDevice
import app.chromecast.theme.backgroundColor
import app.chromecast.theme.dividerColor
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.min
import drawableres.DrawableResourceIds
import com.dortano.ui.core.compose.bookStyle
import com.dortano.ui.core.compose.mediumStyle
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable

/**
 * Holds no state of its own: the devices arrive in state and taps go back through click, so the
 * caller owns both.
 */
@Composable
fun ChromecastDrawerMenuDeviceList(
    state: ChromecastDrawerMenuDeviceListState,
    click: (CastableDevice) -> Unit,
    modifier: Modifier = Modifier,
) {
    // navigationBarsPadding keeps the bottom rows clear of the system navigation bar.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(
                backgroundColor
            )
            .navigationBarsPadding(),
    ) {
        ConnectHeader()

        HorizontalDivider(
            thickness = dividerThickness,
            color = dividerColor
        )

        // A LazyColumn inside a Column needs a bounded height, so it gets an explicit one. An
        // empty list gives a height of zero, which leaves only the header showing.
        LazyColumn(
            modifier = Modifier
                .height(scrollableMaxHeight(state.castableDevices))
                .fillMaxWidth(),
        ) {
            // Keying rows by device id keeps each row tied to its device when the list changes.
            // The ids must be unique, because LazyColumn rejects duplicate keys.
            items(
                state.castableDevices,
                key = { device -> device.id },
            ) { device ->
                Device(
                    device = device,
                    click = click
                )

                // Every row is followed by an inset divider, the last row included.
                HorizontalDivider(
                    modifier = Modifier.padding(
                        horizontal = dividerMargin,
                    ),
                    thickness = dividerThickness,
                    color = dividerColor
                )
            }
        }
    }
}

/**
 * The header uses the same cell height as a device row, with its title centred vertically.
 */
@Composable
private fun ConnectHeader() {
    Column(
        modifier = Modifier
            .height(deviceCellHeight)
            .background(
                backgroundColor
            )
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
    ) {
        Text(
            text = LabelStringIds.CONNECT_HEADER_TITLE.formattedLabelComposable(),
            modifier = Modifier
                .padding(
                    horizontal = headerMargin,
                ),
            fontSize = headerFontSize,
            textAlign = TextAlign.Start,
            color = headerTextColor,
            style = bookStyle()
        )
    }
}

/**
 * Builds one tappable row with the icon and then the name; a tap passes this row's own device to
 * click.
 */
@Composable
private fun Device(
    device: CastableDevice,
    click: (CastableDevice) -> Unit
) {
    // Remembered so the ripple's interaction source survives recomposition of the row.
    val interactionSource = remember { MutableInteractionSource() }

    Row(
        modifier = Modifier
            .height(deviceCellHeight)
            .fillMaxWidth()
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(),
                onClick = { click(device) }
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        DeviceIcon()
        Text(
            text = device.name,
            modifier = Modifier
                .padding(
                    start = deviceTextMargin,
                ),
            textAlign = TextAlign.Start,
            fontSize = deviceFontSize,
            color = deviceTextColor,
            style = mediumStyle()
        )
    }
}


@Composable
private fun DeviceIcon() {
    // Tinted cast icon inset from the row start by deviceMargin; the name sits a further
    // deviceTextMargin to its right.
    Icon(
        modifier = Modifier
            .padding(
                start = deviceMargin
            ),
        painter = painterResource(DrawableResourceIds.SHARED_V_ICON_GOOGLE_CAST),
        contentDescription = "DeviceIcon",
        tint = iconColor
    )
}

/**
 * Multiplies the cell height by the row cap and by the device count, and keeps the smaller result.
 * For example, with a cap of 5, three devices give three cells and eight devices give five, with
 * the rest reached by scrolling.
 */
@Composable
private fun scrollableMaxHeight(devices: List<CastableDevice>): Dp = min(
    deviceCellHeight * itemsMaxHeight,
    deviceCellHeight * devices.size
)
