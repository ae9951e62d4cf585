/*
 * Copies a DTO device availability, field by field, into the catalog DeviceAvailability.
 */
package app.mapper5

import app.catalog2.DeviceAvailability
import dto.DeviceAvailability as DeviceAvailabilityDto

fun DeviceAvailabilityDto.toField(): DeviceAvailability{
    return DeviceAvailability(
        contentSegment = this.contentSegment,
        downloadable = this.downloadable,
        offerStartTs = this.offerStartTs,
        offerEndTs = this.offerEndTs,
    )
}
