package navigation.template

import androidx.navigation.fragment.b_2
import androidx.navigation.fragment.c_2
import com.galratec.feature.template.roadblockoffers.BraviLorRoadblockFragment
import u6.o1_2

// Adds the roadblock offers fragment destination to the graph.
fun o1_2.registerRoadblockOffers() {
    // Pairs BraviLorRoadblockRoute with its fragment; unlike the immersive route, no deep
    // link is attached.
    destination(c_2(provider.getNavigator(b_2::class.java), BraviLorRoadblockRoute::class, emptyMap(), BraviLorRoadblockFragment::class))
}
