/*
 * Handles the settings list widget's events. A details event pushes a settings details route with
 * the item's title and description, and the back event pops the fragment's NavController.
 */
package com.galratec.navigation.ui.navigator

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.bootstrap.navigateTo
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.settings.ui.listwidget.ListWidgetEvent
import com.dortano.ui.arch.NavigationHandler
import navigation.routes.SettingsDetailsRoute

@Instrumented
class SettingsListWidgetNavigator(
    private val fragment: Fragment,
) : NavigationHandler<ListWidgetEvent> {

    override suspend fun handleNavigation(navigationIntent: ListWidgetEvent) {
        when (navigationIntent) {
            is ListWidgetEvent.NavigateToDetails -> fragment.findNavController().navigateTo(
                SettingsDetailsRoute(
                    title = navigationIntent.data.title,
                    description = navigationIntent.data.description
                )
            )
            ListWidgetEvent.NavigateBack -> navigateBack()
        }
    }

    /**
     * Returns popBackStack's result, which is false when nothing was popped. handleNavigation
     * ignores this value.
     */
    private fun navigateBack(): Boolean = fragment.findNavController().popBackStack()
}
