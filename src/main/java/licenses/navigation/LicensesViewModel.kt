/*
 * Gets the licenses screen title from the LicensesRoute arguments held in the saved state handle.
 */
package licenses.navigation

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.toRoute
import com.galratec.feature.licenses.ui.Titled
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal class LicensesViewModel(savedStateHandle: SavedStateHandle) : Titled {

    /**
     * The route is decoded once, at construction, and the title getter reuses it.
     */
    private val route = savedStateHandle.toRoute<LicensesRoute>()

    override val title: String
        get() = route.title
}
