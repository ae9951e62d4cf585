/*
 * Decodes VeldeTroRoute from a SavedStateHandle once, at construction, and forwards every
 * VeldeTroInfo read to that decoded copy, so later handle changes are not seen.
 */
package navigation.template

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.toRoute
import com.galratec.feature.veldetro.ui.VeldeTroInfo

/**
 * Exposes the VeldeTroRoute stored in a SavedStateHandle as [VeldeTroInfo].
 */
class VeldeTroRouteDelegate(private val savedStateHandle: SavedStateHandle) : VeldeTroInfo {

    private val route: VeldeTroRoute = savedStateHandle.toRoute()
    override val reason: String
        get() = route.reason
    override val type: String
        get() = route.type
    /**
     * Text comes from the route's own text() function.
     */
    override fun text(): String = route.text()
}
