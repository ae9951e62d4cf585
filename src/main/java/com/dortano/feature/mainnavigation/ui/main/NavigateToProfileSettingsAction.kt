/*
 * Exposes the view model's profile settings navigation from the maturity migration notification as
 * one callable method.
 */
package com.dortano.feature.mainnavigation.ui.main

class NavigateToProfileSettingsAction(private val viewModel: MainViewModel) {
    fun invokeNavigateToProfileSettings(){
        viewModel.navigateToProfileSettingsFromMaturityMigrationNotification()
    }
}
