/*
 * Draws two full-width rows, one for the account label and one for the data-settings label, each
 * with a chevron after the text. The public composable picks each row's label, click callback and
 * rounded edge, and the private helper builds the row. The top row is rounded on top and the
 * bottom row on the bottom, so the pair forms one rounded block split by a 1 dp gap. The shared
 * isEnabled flag changes only whether clicks are handled, not how the rows look.
 */
package com.galratec.feature.profiles.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import colorres.ColorResourceIds
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import drawableres.DrawableResourceIds

@Composable
internal fun AccountAndDataSettingsButtons(
    isEnabled: Boolean,
    onAccountClick: () -> Unit,
    onDataSettingsClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Alignment.Bottom pushes both rows to the bottom if the caller's modifier makes the column
    // taller than its content.
    Column(
        verticalArrangement = Arrangement.spacedBy(1.dp, Alignment.Bottom),
        modifier = modifier,
    ) {
        SettingsContainer(
            isEnabled = isEnabled,
            title = formattedLabelComposable(LabelStringIds.account),
            verticalEdgeToAddPadding = VerticalEdge.Top,
            onClick = onAccountClick,
        )
        SettingsContainer(
            isEnabled = isEnabled,
            title = formattedLabelComposable(LabelStringIds.dataSettings),
            verticalEdgeToAddPadding = VerticalEdge.Bottom,
            onClick = onDataSettingsClick,
        )
    }
}

/**
 * verticalEdgeToAddPadding only picks which pair of corners gets a 16 dp radius, and the other two
 * corners stay square; paddingVertical is also reused as the outer side inset and the inner
 * padding.
 */
@Composable
private fun SettingsContainer(
    isEnabled: Boolean,
    title: String,
    verticalEdgeToAddPadding: VerticalEdge,
    onClick: () -> Unit,
) {
    val paddingVertical = 16.dp
    // Modifier order matters: padding comes before background and clickable, so the coloured shape
    // and its click area are both inset 16 dp from each side of the full width.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = paddingVertical)
            // Only the corners on the given edge are rounded
            .background(
                color = colorResource(ColorResourceIds.settingsContainerBackground),
                shape = RoundedCornerShape(
                    topStart = if (verticalEdgeToAddPadding == VerticalEdge.Top) paddingVertical else 0.dp,
                    topEnd = if (verticalEdgeToAddPadding == VerticalEdge.Top) paddingVertical else 0.dp,
                    bottomStart = if (verticalEdgeToAddPadding == VerticalEdge.Bottom) paddingVertical else 0.dp,
                    bottomEnd = if (verticalEdgeToAddPadding == VerticalEdge.Bottom) paddingVertical else 0.dp,
                ),
            )
            .semantics { role = Role.Button }
            .clickable(enabled = isEnabled) { onClick() },
    ) {
        // The text pads start, top and bottom, and the icon pads top, end and bottom, so the row
        // is 16 dp plus content plus 16 dp tall and sits 16 dp inside the shape.
        Text(
            text = title,
            modifier = Modifier.padding(
                start = paddingVertical,
                top = paddingVertical,
                bottom = paddingVertical,
            ),
            style = Theme.typography.body,
        )
        // Color.Unspecified keeps the drawable's own colours, and the null description leaves the
        // title as the row's only spoken label.
        Icon(
            painter = painterResource(DrawableResourceIds.img_icon_chevron),
            contentDescription = null,
            modifier = Modifier.padding(
                top = paddingVertical,
                end = paddingVertical,
                bottom = paddingVertical,
            ),
            tint = Color.Unspecified,
        )
    }
}
