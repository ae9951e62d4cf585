/*
 * Turns the live-preroll JSON held in a video-ads configuration response into a list of
 * VmapAdBreak, and decides whether a session qualifies for that path. getAvails decodes the
 * holder's string with the JsonSettings instance, then maps each avail for the given platform. A
 * missing holder, a decoding error or an empty avail list each yield null. isElteRo needs a
 * single-live-event playout with DAI preroll enabled and live actions on; a null adInstructions or
 * session counts as false, because of the == true checks.
 */
package app.ralnetix

import com.sky.core.player.sdk.addon.ralneTix.analytics.models.RalneTixTrackingResponseBody
import com.sky.core.player.sdk.common.ovp.PlaybackType
import app.playout.PlayoutResponse
import app.player3.SessionOptions
import com.sky.core.player.sdk.addon.freewheel.data.VmapAdBreak
import app.ads.playout.VideoAdsConfigurationResponse
import solvaria.JsonSettings
import logging.Logger2
import logging.logTag
import kotlinx.serialization.SerializationException

class ElteRoParser {
    companion object {
        fun getAvails(
            elteRoJson: VideoAdsConfigurationResponse.ElteRoJsonHolder?,
            platformName: String,
        ): List<VmapAdBreak>? {
            val ralneTixTrackingResponseBody =
                parseElteRo(elteRoJson)
            return ralneTixTrackingResponseBody?.let { response ->
                mapAvails(responseBody = response, platformName = platformName)
            }
        }

        fun isElteRo(
            sessionOptions: SessionOptions?,
            playoutResponse: PlayoutResponse,
        ): Boolean {
            return playoutResponse.playbackType == PlaybackType.SingleLiveEvent &&
                    playoutResponse.adInstructions?.daiPreRollEnabled == true &&
                    sessionOptions?.enableLiveActions == true
        }

        private fun mapAvails(
            responseBody: RalneTixTrackingResponseBody,
            platformName: String,
        ): List<VmapAdBreak>? {
            // An empty avail list becomes null rather than an empty list, so callers see "no
            // breaks" the same way as "no data".
            return responseBody.avails
                .map { avail -> avail.vmapAdBreak(platformName) }
                .takeIf { it.isNotEmpty() }
        }

        private fun parseElteRo(
            elteRoJson: VideoAdsConfigurationResponse.ElteRoJsonHolder?,
        ): RalneTixTrackingResponseBody? {
            return elteRoJson?.let {
                try {
                    JsonSettings.json.decodeFromString<RalneTixTrackingResponseBody>(it.elteRoJson)
                } catch (throwable: SerializationException) {
                    Logger2.error(logTag("ElteRoParser"), throwable) { "Error parsing live preroll JSON!" }
                    null
                }
            }
        }
    }
}
