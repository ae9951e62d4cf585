/*
 * Draws a small tab whose look depends on visible. It is a surface-coloured box, HandleWidth wide
 * and PipHeight tall, holding an arrow icon. The icon's direction and alignment flip with visible,
 * and so does the side the box rounds.
 */
package com.galratec.feature.courtsidelive.ui.components.inapppip.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.dortano.ui.design.Theme
import drawableres.DrawableResourceIds

private val HandleWidth = 32.dp
private val HandleInset = 24.dp

/**
 * Lets other code read the handle width while the constant itself stays private.
 */
internal fun getHandleWidth() = HandleWidth

@Composable
internal fun InAppPipHandle(
    visible: Boolean,
    modifier: Modifier = Modifier
) {
    // When visible, the rounded corners are on the end side; when hidden, they are on the start
    // side. The other two corners stay square in both cases.
    val shape = if (visible) {
        RoundedCornerShape(
            topEnd = HandleInset,
            bottomEnd = HandleInset
        )
    } else {
        RoundedCornerShape(
            topStart = HandleInset,
            bottomStart = HandleInset
        )
    }
    Box(
        modifier = modifier
            .background(Theme.colorScheme.screen.surface, shape)
            .size(width = HandleWidth, height = PipHeight),
        contentAlignment = Alignment.Center
    ) {
        // The null content description makes accessibility services skip the icon.
        // Color.Unspecified keeps the drawable's own colours instead of tinting it.
        Icon(
            painter = painterResource(if (visible) DrawableResourceIds.left else DrawableResourceIds.right),
            contentDescription = null,
            modifier = Modifier
                .padding(4.dp)
                .size(24.dp)
                .align(if (visible) Alignment.CenterEnd else Alignment.CenterStart),
            tint = Color.Unspecified
        )
    }
}
