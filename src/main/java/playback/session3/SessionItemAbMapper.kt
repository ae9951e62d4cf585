package playback.session3

import app.player3.SessionMetadata
import com.dortano.core.location.GeoLocation
import com.dortano.player.legacy.model.session.CoreSessionItem

/**
 * Interface for mapping a [CoreSessionItem] to [SessionMetadata] with location, A/B profile and affiliate data.
 */
interface SessionItemAbMapper {
    /**
     * Maps the [CoreSessionItem] to an instance of [SessionMetadata].
     *
     * @param value The [CoreSessionItem].
     * @param locationEntity The [GeoLocation].
     * @param abProfileId The A/B profile ID.
     * @param affiliateSubBrandName The affiliate sub brand name.
     *
     * @return An instance of [SessionMetadata].
     */
    suspend fun mapWithProfile(
        value: CoreSessionItem,
        locationEntity: GeoLocation?,
        abProfileId: String,
        affiliateSubBrandName: String,
    ): SessionMetadata
}
