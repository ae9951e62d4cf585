/*
 * Exposes the My Account tab options by decoding MyAccountRoute from the ViewModel's saved
 * navigation arguments.
 */
package navigation.routes

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.toRoute
import com.dortano.feature.myaccount.ui.MyAccountTabOptionsProvider
import com.dortano.feature.myaccount.ui.model.MyAccountTabOptions

class MyAccountViewModel(
    private val savedStateHandle: SavedStateHandle
) : MyAccountTabOptionsProvider {

    /**
     * Decoded once at construction, so every later read of tabOptions returns this same route.
     */
    private val route: MyAccountRoute = savedStateHandle.toRoute()

    override val tabOptions: MyAccountTabOptions
        get() = route.tabOptions

}
