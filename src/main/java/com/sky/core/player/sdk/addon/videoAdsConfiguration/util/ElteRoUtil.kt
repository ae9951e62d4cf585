/*
 * Decides whether a separate pre-roll ad request applies to a playout, and turns its optional JSON
 * reply into a list of VMAP ad breaks. The public converter first decodes the holder's string with
 * the shared JSON parser, then maps each avail to an ad break for the given platform. A null
 * holder, a parse failure and an empty avails list all come back as null. No state is kept between
 * calls.
 */
package com.sky.core.player.sdk.addon.videoAdsConfiguration.util

import com.sky.core.player.addon.common.internal.util.NativeLogger
import app.ads.playout.VideoAdsConfigurationResponse
import com.sky.core.player.addon.common.util.ResourcePool
import com.sky.core.player.sdk.addon.freewheel.data.VmapAdBreak
import com.sky.core.player.sdk.addon.ralneTix.analytics.models.RalneTixTrackingResponseBody
import app.playout.AdInstructions.Companion.orDefault
import com.sky.core.player.sdk.common.ovp.PlaybackType
import app.playout.PlayoutResponse
import app.player3.SessionOptions
import kotlinx.serialization.SerializationException

class ElteRoUtil {
    companion object {
        /**
         * Gives null instead of an empty list when there are no avails, so callers need only one
         * null check for "nothing usable".
         */
        private fun convertElteRoResponseToVmapBreaksIfValid(
            elteRo: RalneTixTrackingResponseBody,
            platformName: String,
        ) = elteRo.avails.map {
                it.vmapAdBreak(platformName)
            }.takeIf(List<*>::isNotEmpty)

        private fun parseElteRoJson(
            elteRoJson: VideoAdsConfigurationResponse.ElteRoJsonHolder?,
            logger: NativeLogger,
        ): RalneTixTrackingResponseBody? {
            if (elteRoJson == null) {
                return null
            }
            // Only SerializationException is caught; it is logged and mapped to null, so a
            // malformed body is handled like an absent one.
            return try {
                ResourcePool.jsonParser().decodeFromString(
                    RalneTixTrackingResponseBody.serializer(),
                    elteRoJson.elteRoJson
                )
            } catch (e: SerializationException) {
                logger.error("Error parsing live preroll JSON!", e)
                return null
            }
        }

        fun elteRoJsonToVmapAdBreaksIfValid(
            elteRoJson: VideoAdsConfigurationResponse.ElteRoJsonHolder?,
            platformName: String,
            logger: NativeLogger,
        ): List<VmapAdBreak>? {
            val elteRo = parseElteRoJson(elteRoJson, logger)
            // A null from parsing stops here, so conversion runs only on a decoded body.
            return elteRo?.let {
                convertElteRoResponseToVmapBreaksIfValid(it, platformName)
            }
        }

        fun shouldRequestElteRo(
            sessionOptions: SessionOptions?,
            playoutResponse: PlayoutResponse,
        ): Boolean {
            // All four conditions must hold; && short-circuits, so elteRoEnabled is read only
            // after sessionOptions passes its null check, and a null sessionOptions gives false.
            return playoutResponse.assetType == PlaybackType.SingleLiveEvent &&
                playoutResponse.adInstructions.orDefault().daiPreRollEnabled &&
                sessionOptions != null &&
                sessionOptions.elteRoEnabled
        }
    }
}
