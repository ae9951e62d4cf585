/*
 * Wraps the view model's migration notification dismissal as a standalone callable object.
 */
package com.dortano.feature.mainnavigation.ui.main

class DismissMigrationNotificationAction(private val viewModel: MainViewModel) {
    fun invokeDismissMigrationNotification() {
        viewModel.dismissMigrationNotification()
    }
}
