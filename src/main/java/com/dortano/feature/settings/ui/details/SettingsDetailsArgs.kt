/*
 * Supplies the title and description that the details fragment shows.
 */
package com.dortano.feature.settings.ui.details

interface SettingsDetailsArgs {
    val title: String
    val description: String
}
