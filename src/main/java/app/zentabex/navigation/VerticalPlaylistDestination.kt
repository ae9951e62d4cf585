/*
 * Registers VerticalPlaylistRoute in the graph with VerticalVideoFragment as its screen, through
 * ScreenNavigator rather than the fragment navigator, and with an empty type map.
 */
package app.zentabex.navigation

import androidx.navigation.NavGraphBuilder
import com.dortano.feature.verticalvideo.ui.shared.VerticalVideoFragment
import navigator.ScreenNavigator
import navigator.ScreenNavigatorDestinationBuilder

fun NavGraphBuilder.addVerticalPlaylistDestination() {
    destination(
        ScreenNavigatorDestinationBuilder(
            provider.getNavigator(ScreenNavigator::class.java),
            VerticalPlaylistRoute::class,
            emptyMap(),
            VerticalVideoFragment::class,
        ),
    )
}
