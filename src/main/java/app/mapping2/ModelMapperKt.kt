package app.mapping2

import bramevan.BrameVanRequest
import tracking.ImpressionsTracking

private fun mapHeader(deviceInfo: ImpressionsTracking.DeviceInfo): BrameVanRequest.DeviceInfoDto {
    return BrameVanRequest.DeviceInfoDto(
        platform = deviceInfo.platform,
    )
}

/**
 * Copies all sixteen impression attributes one to one, so a field added to either side must be
 * added here too.
 */
private fun mapItem(impressionEvent: ImpressionsTracking.PayloadImpressionEvent.Data.ImpressionEvent): BrameVanRequest.PayloadImpressionEventDto.DataDto.ImpressionEventDto {
    return BrameVanRequest.PayloadImpressionEventDto.DataDto.ImpressionEventDto(
        boundId = impressionEvent.boundId,
        devicePlatform = impressionEvent.devicePlatform,
        deviceType = impressionEvent.deviceType,
        editorialId = impressionEvent.editorialId,
        eventTimestamp = impressionEvent.eventTimestamp,
        experimentId = impressionEvent.experimentId,
        gridVh = impressionEvent.gridVh,
        imageType = impressionEvent.imageType,
        householdId = impressionEvent.householdId,
        pageName = impressionEvent.pageName,
        personaId = impressionEvent.personaId,
        railId = impressionEvent.railId,
        tilePosition = impressionEvent.tilePosition,
        tileType = impressionEvent.tileType,
        unboundId = impressionEvent.unboundId,
        visitorId = impressionEvent.visitorId
    )
}

/**
 * customAttributes is the nested impression event and goes through mapItem, while the other three
 * fields pass through directly.
 */
private fun mapDetails(data: ImpressionsTracking.PayloadImpressionEvent.Data): BrameVanRequest.PayloadImpressionEventDto.DataDto {
    return BrameVanRequest.PayloadImpressionEventDto.DataDto(
        customAttributes = mapItem(data.customAttributes),
        customEventType = data.customEventType,
        eventName = data.eventName,
        sessionUuid = data.sessionUuid
    )
}

private fun mapEntry(payload: ImpressionsTracking.PayloadImpressionEvent): BrameVanRequest.PayloadImpressionEventDto {
    return BrameVanRequest.PayloadImpressionEventDto(
        dataDto = mapDetails(payload.data),
        eventType = payload.eventType
    )
}

private fun mapFooter(userIdentities: ImpressionsTracking.UserIdentities): BrameVanRequest.UserIdentitiesDto {
    return BrameVanRequest.UserIdentitiesDto(
        otherId6 = userIdentities.otherId6
    )
}

/**
 * events.map keeps the order and count of the source events, and an empty list gives an empty
 * events list.
 */
fun ImpressionsTracking.toDomain() = BrameVanRequest(
    deviceInfoDto = mapHeader(deviceInfo),
    environment = environment,
    events = events.map { mapEntry(it) },
    mpDeviceId = mpDeviceId,
    userIdentitiesDto = mapFooter(userIdentities),
    timestampUnixtimeMs = timestampUnixtimeMs
)
