/*
 * Copies an AppLogo's url and fallbackResId into the UI model.
 */
package app.applogo.mapping

import com.dortano.feature.applogo.ui.AppLogoUiModel
import logos.AppLogo

internal fun AppLogo.toAppLogo(): AppLogoUiModel =
    AppLogoUiModel(url, fallbackResId)
