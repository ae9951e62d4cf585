/*
 * Keeps a composable lambda, built once in a singleton object, that draws the settings scaffold's
 * back icon.
 */
package com.dortano.feature.settings.ui

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.dortano.ui.design.Theme
import drawableres.DrawableResourceIds

internal object SettingsScaffoldComposableSingletons {

    /**
     * Uses a null content description and the theme's primary content tint.
     */
    val scaffoldTopBarLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = DrawableResourceIds.backIcon),
            contentDescription = null,
            tint = Theme.colorScheme.content.primary,
        )
    }
}
