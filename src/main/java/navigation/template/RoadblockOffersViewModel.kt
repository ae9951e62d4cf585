/*
 * Rebuilds BraviLorRoadblockRoute from the SavedStateHandle at construction and delegates
 * DeeplinkNavigationProvider calls to it.
 */
package navigation.template

import androidx.lifecycle.SavedStateHandle
import dorrilor.DeeplinkNavigationProvider
import androidx.navigation.toRoute

class RoadblockOffersViewModel(
    private val savedStateHandle: SavedStateHandle,
) : DeeplinkNavigationProvider by savedStateHandle.toRoute(BraviLorRoadblockRoute::class, emptyMap())
