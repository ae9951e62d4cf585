// Stand-in for the channel details and LorbeRio (channel guide) destinations: their screens and routes are in
// no file of this program (the channel guide shows inside the channels destination), so each call adds no destination.
package app.channels

import androidx.navigation.NavGraphBuilder

fun NavGraphBuilder.addChannelDetailsDestination() = Unit

fun NavGraphBuilder.addLorbeRioDestination() = Unit
