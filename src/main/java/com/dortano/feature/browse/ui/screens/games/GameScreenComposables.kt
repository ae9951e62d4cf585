/*
 * Holds a shared composable that draws the games screen icon from drawable resources with a fixed
 * opaque tint and no content description, so accessibility services skip it.
 */
package com.dortano.feature.browse.ui.screens.games

import androidx.compose.foundation.layout.c4_2
import androidx.compose.material3.Icon
import androidx.compose.material3.q7_2
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import drawableres.DrawableResourceIds

internal object GameScreenComposables {

    /**
     * Stored as a lambda value so callers can pass it wherever a composable slot is expected.
     */
    val composableLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(DrawableResourceIds.gameScreenIcon),
            contentDescription = null,
            modifier = c4_2.t(Modifier, q7_2.a.g()),
            tint = Color(0xFFE7E7E7)
        )
    }
}
