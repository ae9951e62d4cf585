package navigation.template

import androidx.lifecycle.b1_2
import dorrilor.DeeplinkNavigationProvider
import androidx.navigation.toRoute

/**
 * Members come from the route rebuilt from savedStateHandle; the cast throws if that route is
 * another type.
 */
class BraviLorImmersiveViewModel(
    private val savedStateHandle: b1_2,
) : DeeplinkNavigationProvider by savedStateHandle.toRoute(BraviLorImmersiveRoute::class, emptyMap())
