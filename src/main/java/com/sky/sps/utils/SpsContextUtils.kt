/*
 * Builds the SpsDevice sent with a playback call from the device capabilities, optional params and
 * device model supplied at construction.
 */
package com.sky.sps.utils

import com.sky.sps.api.common.SpsCallType
import com.sky.sps.api.common.SpsCallType.DOWNLOAD
import com.sky.sps.api.common.SpsCallType.LINEAR
import com.sky.sps.api.common.SpsCallType.PREVIEW
import com.sky.sps.api.common.SpsCallType.SINGLE_LIVE_EVENT
import com.sky.sps.api.common.SpsCallType.VOD
import com.sky.sps.api.play.payload.SpsDevice
import com.sky.sps.api.play.payload.SpsDeviceCapability
import com.sky.sps.client.OptionalParams
import com.sky.sps.client.SpsDevicePlaybackCapabilities

class SpsContextUtils(
    private val spsDevicePlaybackCapabilities: List<SpsDevicePlaybackCapabilities>,
    private val optionalParams: OptionalParams,
    private val deviceModel: String?
) {

    /**
     * Each call makes a new SpsDevice and maps every capability to an SpsDeviceCapability. LINEAR
     * gets the model, plus maxVideoFormat "HD" when isHdEnabledForLiveContent is set. VOD,
     * SINGLE_LIVE_EVENT and PREVIEW get only the model. DOWNLOAD leaves both fields unset.
     */
    fun getDevice(type: SpsCallType): SpsDevice = SpsDevice(
        spsDevicePlaybackCapabilities.map(::SpsDeviceCapability)
    ).also {
        when (type) {
            LINEAR -> {
                it.deviceModel = deviceModel
                if (optionalParams.isHdEnabledForLiveContent) {
                    it.maxVideoFormat = DEVICE_VIDEO_FORMAT_HD
                }
            }
            DOWNLOAD -> {
            }
            VOD, SINGLE_LIVE_EVENT, PREVIEW -> {
                it.deviceModel = deviceModel
            }
        }
    }

    companion object {
        private const val DEVICE_VIDEO_FORMAT_HD = "HD"
    }
}
