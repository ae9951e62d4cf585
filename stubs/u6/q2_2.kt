// Stands in for androidx.navigation's SavedStateHandle helpers under their obfuscated name
// (u6.q2_2.a): a route read back from a SavedStateHandle; it hands on to the served toRoute.
package u6

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType
import androidx.navigation.toRoute
import kotlin.reflect.KClass
import kotlin.reflect.KType

object q2_2 {
    fun <T : Any> a(savedStateHandle: SavedStateHandle, route: KClass<T>, typeMap: Map<KType, NavType<*>>): T =
        savedStateHandle.toRoute(route, typeMap)
}
