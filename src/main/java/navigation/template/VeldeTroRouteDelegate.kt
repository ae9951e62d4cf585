package navigation.template

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.toRoute
import com.galratec.feature.veldetro.ui.SharingInfo

/**
 * Exposes the VeldeTroRoute stored in a SavedStateHandle as [SharingInfo].
 */
class VeldeTroRouteDelegate(private val savedStateHandle: SavedStateHandle) : SharingInfo {

    /**
     * Decoded once at construction, so reason, type and label keep these values even if the handle
     * changes.
     */
    private val route: VeldeTroRoute = savedStateHandle.toRoute()
    override val reason: String
        get() = route.reason
    override val type: String
        get() = route.type
    override val label: String
        get() = route.label
}
