package navigation.template

import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import com.galratec.feature.immersive.ui.ImmersiveFragment
import navigation3.NoOpDeepLinkConfigA
import androidx.navigation.NavGraphBuilder

// Adds the immersive fragment destination together with its deep link.
fun NavGraphBuilder.registerImmersiveRoute() {
    val destination = FragmentNavigatorDestinationBuilder(provider.getNavigator(FragmentNavigator::class.java), BraviLorImmersiveRoute::class, emptyMap(), ImmersiveFragment::class)
    val urlPattern = "http://www.gst.navigation/${BraviLorImmersiveRoute::class.simpleName}"
    // The deep link is attached before the destination is passed to destination.
    destination.deepLink(BraviLorImmersiveRoute::class, urlPattern, NoOpDeepLinkConfigA)
    destination(destination)
}
