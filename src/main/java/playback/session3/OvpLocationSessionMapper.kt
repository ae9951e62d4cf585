package playback.session3

import app.player3.UserMetadata
import com.dortano.core.location.GeoLocation
import com.dortano.player.legacy.model.session.CoreSessionItem

/**
 * Responsible for mapping to [UserMetadata] with location information.
 */
interface OvpLocationSessionMapper {
    /**
     * Map [value] to [UserMetadata] with the given [locationEntity].
     */
    suspend fun mapLocation(
        value: CoreSessionItem.CoreOvpSessionItem,
        locationEntity: GeoLocation?,
    ): UserMetadata
}
