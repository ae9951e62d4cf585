package velletix

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.toRoute
import com.galratec.feature.courtsidelive.ui.LabelProvider

class VelletixLiveViewModel(
    savedStateHandle: SavedStateHandle,
) : LabelProvider {
    /**
     * The route is decoded from the saved state arguments, so this view model needs the
     * destination registered with VelletixLiveRoute.
     */
    private val route: VelletixLiveRoute = savedStateHandle.toRoute()

    override val label: String get() = route.label
}
