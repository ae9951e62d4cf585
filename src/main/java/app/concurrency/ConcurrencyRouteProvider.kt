/*
 * Decodes ConcurrencyRoute from the SavedStateHandle once, at construction, and answers
 * ConcurrencyPlaybackInfo by delegating to that route.
 */
package app.concurrency

import androidx.lifecycle.SavedStateHandle
import com.galratec.feature.concurrencytemplate.ui.ConcurrencyPlaybackInfo
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.player.model.session.PlaybackOrigin
import androidx.navigation.toRoute

class ConcurrencyRouteProvider(savedStateHandle: SavedStateHandle) : ConcurrencyPlaybackInfo {
    /**
     * Decoding needs the same NavTypes used at registration, or the custom-typed arguments cannot
     * be read.
     */
    private val route: ConcurrencyRoute = savedStateHandle.toRoute(
        ConcurrencyRoute::class,
        serializers
    )

    override val basicDetails: ItemBasicDetails
        get() = route.basicDetails

    override val playbackOrigin: PlaybackOrigin
        get() = route.playbackOrigin
}
