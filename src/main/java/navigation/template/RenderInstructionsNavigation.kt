package navigation.template

import androidx.navigation.fragment.b_2
import androidx.navigation.fragment.c_2
import com.galratec.feature.renderinstructions.ui.RenderInstructionsFragment
import androidx.navigation.NavGraphBuilder

// Adds the render instructions fragment destination to the graph.
fun NavGraphBuilder.registerRenderInstructions() {
    // Pairs RenderInstructionsRoute with RenderInstructionsFragment, passing an empty map and
    // attaching no deep link.
    destination(c_2(provider.getNavigator(b_2::class.java), RenderInstructionsRoute::class, emptyMap(), RenderInstructionsFragment::class))
}
