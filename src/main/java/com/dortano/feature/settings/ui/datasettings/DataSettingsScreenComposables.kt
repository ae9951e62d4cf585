/*
 * Keeps a composable lambda that draws a lock icon, ready to be passed wherever the data settings
 * screen takes a composable slot.
 */
package com.dortano.feature.settings.ui.datasettings

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import designsystem.rememberContentPadding
import drawableres.DrawableResourceIds

internal object DataSettingsScreenComposables {

    /**
     * The null contentDescription marks the icon as decorative for accessibility services, and its
     * padding comes from rememberContentPadding with 16.dp and 24.dp.
     */
    val expiredEntitlementComposable: @Composable () -> Unit = {
        Icon(
            painter = painterResource(DrawableResourceIds.lock),
            contentDescription = null,
            modifier = Modifier.padding(rememberContentPadding(16.dp, 24.dp).paddingValues),
        )
    }
}
