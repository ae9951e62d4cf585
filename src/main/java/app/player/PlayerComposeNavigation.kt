/*
 * Registers a PlayerFragment destination keyed by PlayerComposeFragmentRoute, with the type map
 * needed to carry its nullable PlaybackSource argument.
 */
package app.player

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.fragment.fragment
import app.bundle.playbackSourceType
import com.galratec.player.ui.mainv2.PlayerFragment
import com.dortano.player.models.PlaybackSource
import kotlin.reflect.KType
import kotlin.reflect.typeOf

// Custom NavType so a PlaybackSource can be carried as a route argument.
val typeSerializers: Map<KType, NavType<PlaybackSource?>> = mapOf(typeOf<PlaybackSource?>() to playbackSourceType)

fun NavGraphBuilder.addPlayerComposeRoute() {
    // Reading this route back needs the same typeSerializers map, or the PlaybackSource argument
    // cannot be decoded.
    fragment<PlayerFragment, PlayerComposeFragmentRoute>(
        typeMap = typeSerializers,
    )
}
