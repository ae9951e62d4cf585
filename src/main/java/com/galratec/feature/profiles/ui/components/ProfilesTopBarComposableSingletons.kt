/*
 * Holds two composable lambdas that each draw a top-bar icon from its drawable resource, tinted
 * with the theme's primary icon colour and given no content description.
 */
package com.galratec.feature.profiles.ui.components

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.dortano.ui.design.Theme
import drawableres.DrawableResourceIds

internal object ProfilesTopBarComposableSingletons {
    var `lambda-1`: @Composable () -> Unit = {
        Icon(
            painter = painterResource(DrawableResourceIds.topBarPrimaryIcon),
            contentDescription = null,
            tint = Theme.colorScheme.icon.primary,
        )
    }
    /**
     * This differs from lambda-1 only in the drawable it draws.
     */
    var `lambda-2`: @Composable () -> Unit = {
        Icon(
            painter = painterResource(DrawableResourceIds.topBarSecondaryIcon),
            contentDescription = null,
            tint = Theme.colorScheme.icon.primary,
        )
    }
}
