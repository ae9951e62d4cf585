package app.bootstrap

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import com.dortano.ui.core.AttrGroupIds as NavigationAnimations

/**
 * The same animations are used for pushing and popping, so going back plays the forward enter and
 * exit animations.
 */
fun createNavOptions(): NavOptions = navOptions {
    anim {
        enter = NavigationAnimations.enterAnim
        exit = NavigationAnimations.exitAnim
        popEnter = NavigationAnimations.enterAnim
        popExit = NavigationAnimations.exitAnim
    }
}

/**
 * Options that open a collection in place of the screen below the current entry (the collection or
 * group page that opened the view-all picker): that screen is popped, itself too when [inclusive],
 * with the shared animations. Null when there is no entry below.
 */
fun NavController.getCollectionPopUpTo(inclusive: Boolean): NavOptions? =
    previousBackStackEntry?.destination?.id?.let { below ->
        navOptions {
            anim {
                enter = NavigationAnimations.enterAnim
                exit = NavigationAnimations.exitAnim
                popEnter = NavigationAnimations.enterAnim
                popExit = NavigationAnimations.exitAnim
            }
            popUpTo(below) { this.inclusive = inclusive }
        }
    }

/**
 * Every navigation through this helper gets the shared animations, and the extras are passed
 * through unchanged.
 */
fun <T : Any> NavController.navigateTo(route: T, navigatorExtras: Navigator.Extras? = null) {
    navigate(route, createNavOptions(), navigatorExtras)
}

fun Fragment.popBackStackOrFinish() {
    val navController = findNavController()
    // popBackStack returns false when there is nothing left to pop. In that case the hosting
    // activity is finished rather than leaving the screen in place.
    if (!navController.popBackStack()) {
        requireActivity().finish()
    }
}
