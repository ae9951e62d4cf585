/*
 * Route for the concurrency screen, serialized under a fixed SerialName; it carries item details
 * and a playback origin and exposes both as ConcurrencyPlaybackInfo.
 */
package app.concurrency

import com.galratec.feature.concurrencytemplate.ui.ConcurrencyPlaybackInfo
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.player.model.session.PlaybackOrigin
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.galratec.navigation.ui.navigation.concurrency.ConcurrencyRoute")
internal data class ConcurrencyRoute(
    private val itemBasicDetails: ItemBasicDetails,
    override val playbackOrigin: PlaybackOrigin,
) : ConcurrencyPlaybackInfo {
    /**
     * Maps the private constructor property onto the interface's basicDetails.
     */
    override val basicDetails: ItemBasicDetails
        get() = itemBasicDetails
}
