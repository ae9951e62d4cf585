/*
 * Provides the playback source by decoding a SavedStateHandle into PlayerComposeFragmentRoute with
 * the shared typeSerializers map.
 */
package app.player

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.toRoute
import com.galratec.player.ui.mainv2.PlaybackSourceProvider
import com.dortano.player.models.PlaybackSource

class PlayerComposeRouteArgs(
    private val savedStateHandle: SavedStateHandle,
) : PlaybackSourceProvider {

    /**
     * Decoded once at construction, and the getter below reads this stored route.
     */
    private val route: PlayerComposeFragmentRoute = savedStateHandle.toRoute<PlayerComposeFragmentRoute>(
        typeMap = typeSerializers,
    )
    
    override val playbackSource: PlaybackSource?
        get() = route.playbackSource
}
