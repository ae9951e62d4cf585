/*
 * Supplies a list widget's endpoint and title by decoding SettingsListWidgetRoute from the saved
 * navigation arguments.
 */
package navigation.routes

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.toRoute
import com.dortano.feature.settings.ui.listwidget.ListWidgetConfig

class SettingsListWidgetArguments(
    private val savedStateHandle: SavedStateHandle
) : ListWidgetConfig {

    /**
     * Decoded once when the object is built, and both getters below only read this route.
     */
    private val arguments: SettingsListWidgetRoute = savedStateHandle.toRoute()

    override val endpoint: String
        get() = arguments.endpoint

    override val title: String
        get() = arguments.title

}
