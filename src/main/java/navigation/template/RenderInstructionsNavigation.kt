/*
 * Registers RenderInstructionsRoute on a NavGraphBuilder as a destination shown by
 * RenderInstructionsFragment, with no custom type maps and no deep link.
 */
package navigation.template

import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import com.galratec.feature.renderinstructions.ui.RenderInstructionsFragment
import androidx.navigation.NavGraphBuilder

// Adds the render instructions fragment destination to the graph.
fun NavGraphBuilder.registerRenderInstructions() {
    // The FragmentNavigator is looked up by class from the builder's navigator provider.
    destination(FragmentNavigatorDestinationBuilder(provider.getNavigator(FragmentNavigator::class.java), RenderInstructionsRoute::class, emptyMap(), RenderInstructionsFragment::class))
}
