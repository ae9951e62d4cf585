package app.welraro

import androidx.navigation.fragment.b_2
import androidx.navigation.fragment.c_2
import com.dortano.feature.welraro.ui.screens.WelraRoFragment
import androidx.navigation.NavGraphBuilder

// Registers the fragment destination for WelraRoRoute
fun NavGraphBuilder.addWelraRoRoute() {
    // Binds WelraRoRoute to WelraRoFragment, with no custom argument
    // types, under the fragment navigator.
    destination(
        c_2(
            provider.getNavigator(b_2::class.java),
            WelraRoRoute::class,
            emptyMap(),
            WelraRoFragment::class
        )
    )
}
