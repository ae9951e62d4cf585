package com.dortano.feature.settings.ui.datasettings

/**
 * Implementers supply the text shown for a data settings option.
 */
interface DataSettingsLabelProvider {
    val label: String
}
