package navigation.template

import androidx.navigation.fragment.b_2
import androidx.navigation.fragment.c_2
import com.galratec.feature.renderinstructions.ui.RenderInstructionsFragment
import u6.o1_2

// Adds the render instructions fragment destination to the graph.
fun o1_2.registerRenderInstructions() {
    // Pairs RenderInstructionsRoute with RenderInstructionsFragment, passing an empty map and
    // attaching no deep link.
    j(c_2(k().d(b_2::class.java), RenderInstructionsRoute::class, emptyMap(), RenderInstructionsFragment::class))
}
