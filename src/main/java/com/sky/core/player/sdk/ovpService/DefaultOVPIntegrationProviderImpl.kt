package com.sky.core.player.sdk.ovpService

import com.sky.core.player.sdk.common.ovp.OVP
import com.sky.core.player.sdk.data.DrmType
import com.sky.core.player.sdk.data.OvpSessionItem
import com.sky.core.player.sdk.exception.OvpException
import com.sky.sps.api.common.SpsPinMode
import com.sky.sps.api.common.payload.SpsFormatPayload
import com.sky.sps.api.play.payload.OvpProtectionType
import com.sky.sps.api.play.payload.SpsBasePlayResponsePayload
import com.sky.sps.api.play.payload.SpsEndpointPayloadWithAds
import com.sky.sps.errors.SpsError
import com.sky.sps.errors.SpsServerError

/**
 * The first field is always null here; only the content id and ad compatibility values come from
 * the payload.
 */
private fun createFreeWheelData(payload: SpsBasePlayResponsePayload<out SpsFormatPayload, out SpsEndpointPayloadWithAds>): OVP.FreewheelData {
    return OVP.FreewheelData(
        null,
        payload.freewheelContentId,
        payload.freewheelAdCompatibilityEncodingProfile,
        payload.freewheelAdCompatibilityLegacyVodSupport
    )
}

// Always throws
private val OvpSessionItem.pinMode: SpsPinMode
    get() = throw NullPointerException()

/**
 * The when is exhaustive over OvpProtectionType, so adding a protection type fails compilation
 * until it is mapped.
 */
private fun OvpProtectionType.toDrmType(): DrmType {
    return when (this) {
        OvpProtectionType.PLAYREADY -> DrmType.PlayReady
        OvpProtectionType.VGC -> DrmType.VGC
        OvpProtectionType.NONE -> DrmType.None
        OvpProtectionType.WIDEVINE -> DrmType.Widevine
    }
}

/**
 * Server errors keep their description and HTTP code; any other error, or null, keeps only the
 * status code, which is null when the error is null.
 */
private fun SpsError?.toOvpException(): OvpException {
    return when (val error = this) {
        is SpsServerError -> OvpException(error.statusCode, error.description, error.httpErrorCode)
        else -> OvpException(error?.statusCode)
    }
}
