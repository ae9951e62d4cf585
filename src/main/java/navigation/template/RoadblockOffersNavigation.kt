package navigation.template

import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import com.galratec.feature.template.roadblockoffers.BraviLorRoadblockFragment
import androidx.navigation.NavGraphBuilder

// Adds the roadblock offers fragment destination to the graph.
fun NavGraphBuilder.registerRoadblockOffers() {
    // Pairs BraviLorRoadblockRoute with its fragment; unlike the immersive route, no deep
    // link is attached.
    destination(FragmentNavigatorDestinationBuilder(provider.getNavigator(FragmentNavigator::class.java), BraviLorRoadblockRoute::class, emptyMap(), BraviLorRoadblockFragment::class))
}
