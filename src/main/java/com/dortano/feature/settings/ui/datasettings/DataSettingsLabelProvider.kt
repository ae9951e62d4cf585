package com.dortano.feature.settings.ui.datasettings

/**
 * Implementers supply the ambient colour (hex, or null for the theme background) the data settings screen is tinted with.
 */
interface DataSettingsLabelProvider {
    val ambientColor: String?
}
