/*
 * Handles the exits of the profile delete flow. Dismissing pops one back-stack entry, and after a
 * deletion it pushes the who's watching destination built by the injected route creator.
 * clearStack chooses the pop behaviour: either an inclusive pop to the first main route found, or
 * an inclusive pop to the who's watching destination class. In the second case, a who's watching
 * entry already on the stack is replaced rather than duplicated.
 */
package com.galratec.navigation.ui.navigator

import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import com.galratec.feature.profiles.ui.legacy.createedit.delete.DeleteHandler
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import com.dortano.core.deeplinks.DeeplinkNavigation
import app.navigation4.KidsMainRoute
import app.navigation4.MainRoute
import kotlin.reflect.KClass
import profiles.navigation.WhosWatchingNavigator

class WhosWatchingNavigator4(
    private val fragment: Fragment,
    private val whosWatchingRouteCreator: WhosWatchingNavigator,
): DeleteHandler {

    override fun dismiss() {
        fragment.findNavController().popBackStack()
    }

    override fun navigateAfterDeletion(
        persona: PersonaModel?,
        clearStack: Boolean,
        isKidsPlayableContent: Boolean,
        abortIfFailover: Boolean,
        deeplinkNavigation: DeeplinkNavigation,
    ) {
        val navController = fragment.findNavController()

        // A null persona gives a null focus id; the other flags pass straight through to the route
        // creator.
        val destination = whosWatchingRouteCreator.createDestination(
            focusOnPersonaId = persona?.id,
            isKidsPlayableContent = isKidsPlayableContent,
            abortIfFailover = abortIfFailover,
            deeplinkNavigation = deeplinkNavigation,
        )
        // Either builder may return null, and then the destination is pushed with no popping.
        navController.navigate(
            route = destination,
            navOptions = if (clearStack) buildClearStackOptions() else buildRouteOptions()
        )
    }

    private fun buildClearStackOptions(): NavOptions? {
        val destination = fragment.findNavController().findFirstValidRoute(
            MainRoute::class,
            KidsMainRoute::class
        )
        // Null when neither main route class is found, so clearStack then leaves the stack as it
        // is.
        return destination?.let {
            navOptions {
                applyClearStackRoute(it, this)
            }
        }
    }

    private fun applyClearStackRoute(route: KClass<out Any>, options: NavOptionsBuilder) {
        options.popUpTo(route) {
            setPopUpToInclusive()
        }
    }

    private fun PopUpToBuilder.setPopUpToInclusive() {
        inclusive = true
    }

    private fun buildRouteOptions(): NavOptions? {
        // The creator may report no class, in which case no pop options are built.
        val routeToPopUpClass = whosWatchingRouteCreator.getDestinationClass()
        return routeToPopUpClass?.let { navOptions { applyRouteOptions(it, this) } }
    }

    private fun applyRouteOptions(it: KClass<out Any>, options: NavOptionsBuilder) {
        options.popUpTo(it) {
            setRouteInclusive()
        }
    }

    private fun PopUpToBuilder.setRouteInclusive() {
        inclusive = true
    }


}
