/*
 * Snapshot the presenter publishes; a null logo means nothing has been set yet.
 */
package com.dortano.feature.applogo.ui

import logos.AppLogo

data class AppLogoState(
    val appLogo: AppLogo? = null,
)
