package navigation.template

import androidx.lifecycle.b1_2
import dorrilor.DeeplinkNavigationProvider
import u6.q2_2

/**
 * Members come from the route rebuilt from savedStateHandle; the cast throws if that route is
 * another type.
 */
class RoadblockOffersViewModel(
    private val savedStateHandle: b1_2,
) : DeeplinkNavigationProvider by q2_2.a(savedStateHandle, BraviLorRoadblockRoute::class, emptyMap()) as BraviLorRoadblockRoute
