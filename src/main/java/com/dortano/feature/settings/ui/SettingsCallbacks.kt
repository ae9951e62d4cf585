/*
 * Declares two no-argument click callbacks, one primary and one secondary.
 */
package com.dortano.feature.settings.ui

internal interface SettingsCallbacks {

    fun onPrimaryClick()

    fun onSecondaryClick()
}
