package navigation.template

import androidx.navigation.fragment.b_2
import androidx.navigation.fragment.c_2
import com.galratec.feature.template.roadblockoffers.BraviLorRoadblockFragment
import androidx.navigation.NavGraphBuilder

// Adds the roadblock offers fragment destination to the graph.
fun NavGraphBuilder.registerRoadblockOffers() {
    // Pairs BraviLorRoadblockRoute with its fragment; unlike the immersive route, no deep
    // link is attached.
    destination(c_2(provider.getNavigator(b_2::class.java), BraviLorRoadblockRoute::class, emptyMap(), BraviLorRoadblockFragment::class))
}
