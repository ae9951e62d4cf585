package location.mapping

import com.dortano.core.location.GeoLocation
import com.dortano.core.location.Coordinates
import com.dortano.core.location.repository.LocationEntity
import java.time.Instant

/**
 * Copies fields one to one, so the entity's expiresOn becomes the location's expiry without
 * adjustment.
 */
internal fun LocationEntity.toLocation(): GeoLocation {
    return GeoLocation(
        latitude = latitude,
        longitude = longitude,
        expiresOn = expiresOn,
    )
}

/**
 * Expiry is supplied by the caller because Coordinates carries none; this is not the inverse of
 * toLocation for expiry.
 */
internal fun Coordinates.toRepositoryLocation(expiresOn: Instant): LocationEntity {
    return LocationEntity(
        latitude = latitude,
        longitude = longitude,
        expiresOn = expiresOn,
    )
}
