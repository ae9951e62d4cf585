/*
 * Supplies the title and description strings for the picker.
 */
package com.dortano.feature.downloads.ui.qualitypicker

internal interface QualityPickerTexts {
    val title: String
    val description: String
}
