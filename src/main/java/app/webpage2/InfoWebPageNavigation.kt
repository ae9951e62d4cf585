package app.webpage2

import androidx.navigation.fragment.b_2
import androidx.navigation.fragment.c_2
import com.dortano.feature.webpage.ui.InfoWebPageFragment
import androidx.navigation.NavGraphBuilder

/**
 * No custom nav types are passed; the route's fields must stay types navigation handles by
 * default.
 */
fun NavGraphBuilder.addInfoWebPageRoute() {
    destination(
        c_2(
            provider.getNavigator(b_2::class.java),
            InfoWebPageRoute::class,
            emptyMap(),
            InfoWebPageFragment::class,
        )
    )
}
