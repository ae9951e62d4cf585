/*
 * Registers the channels fragment in a navigation graph, keyed by the serializable ChannelsRoute
 * type.
 */
package app.navigation.channels

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.fragment
import com.dortano.feature.channels.ui.ChannelsFragment

fun NavGraphBuilder.addChannelsDestination() {
    fragment<ChannelsFragment, ChannelsRoute>()
}
