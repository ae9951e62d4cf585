/*
 * Fetches the video-ads configuration for one playback. It builds VAM parameters from user,
 * session and asset data, flattens them into a map, and adds the session's A/B headers and an
 * optional user token. It then sends a GET to the base URL with "/freewheel-params" appended. A
 * 200 response with a body is decoded and handed to the delegate. Any other outcome is reported as
 * an ads failover to both the delegate and the error dispatcher, then thrown as an exception.
 */
package com.sky.core.player.sdk.addon.videoAdsConfiguration

import app.addon.AddonException
import app.player.ads.VamParametersBuilder
import com.sky.core.player.addon.common.AddonManagerDelegate
import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.sdk.addon.AddonErrorDispatcher
import com.sky.core.player.sdk.addon.DefaultAdvertisingConfigurationTimeOuts
import com.sky.core.player.sdk.addon.TokenProvisioningContext
import com.sky.core.player.sdk.addon.networkLayer.HttpMethod
import com.sky.core.player.sdk.addon.networkLayer.HttpRequestException
import com.sky.core.player.sdk.addon.networkLayer.NetworkApi
import com.sky.core.player.sdk.addon.networkLayer.Request
import com.sky.core.player.sdk.addon.videoAdsConfiguration.nbcu.VAMParameters
import com.sky.core.player.addon.common.error.AddonLoadingError
import addon.error.StatusCodeException
import java.lang.ref.WeakReference
import kotlinx.coroutines.withContext
import kotlinx.serialization.properties.Properties
import app.metadata.model.VideoMetadata
import org.kodein.di.instance
import playback2.RalneTixProvider
import app.player3.UserMetadata
import app.ads.playout.VideoAdsConfigurationResponse
import com.sky.core.player.addon.common.data.ObfuscatedPersonaId
import com.sky.core.player.addon.common.data.ObfuscatedProfileId
import app.playback5.PlaybackSessionData
import solvaria.JsonSettings
import com.sky.core.player.addon.common.AddonTokenProvider

/**
 * The delegate is held weakly and always read through get(), so a missing or collected delegate
 * silently skips its callbacks.
 */
internal class VideoAdsConfigurationHandler(
    private val args: VideoAdsConfigurationHandlerArgs,
    private val baseUrl: String?,
    private val vacTimeout: Long?,
    private val addonManagerDelegate: WeakReference<AddonManagerDelegate>?
) : VideoAdsConfigurationHandlerInterface {
    private val networkApi: NetworkApi by args.kodein.instance()
    private val deviceContext: DeviceContext by args.kodein.instance()
    private val addonErrorDispatcher: AddonErrorDispatcher by args.kodein.instance()
    private val playerName: String by args.kodein.instance(tag = "PLAYER_NAME")
    private val obfuscatedFreewheelProfileId: String by args.kodein.instance(tag = "OBFUSCATED_PROFILE_ID", arg = ObfuscatedProfileId.Freewheel)
    private val obfuscatedFreewheelPersonaId: String by args.kodein.instance(tag = "OBFUSCATED_PERSONA_ID", arg = ObfuscatedPersonaId.Freewheel)
    private val obfuscatedmParticleProfileId: String by args.kodein.instance(tag = "OBFUSCATED_PROFILE_ID", arg = ObfuscatedProfileId.MParticle)
    private val addonTokenProvider: AddonTokenProvider by args.kodein.instance()

   companion object

    /**
     * Reports the failover, notifies the delegate, then throws, so it never returns normally even
     * though its return type is Unit.
     */
    private fun handleStatusError(
        str: String,
        statusCode: Int?,
        reportFailOverError: String
    ) {
        val error = StatusCodeException(str, statusCode)
        reportFailover(reportFailOverError)
        addonManagerDelegate?.get()?.onAdBreakRequestError(error)
        throw error
    }

    /**
     * The delegate and the dispatcher get the same "ADS_FAILOVER" code and reason, and the
     * dispatcher's error is tagged with args.addonName.
     */
    private fun reportFailover(
        reportFailOverError: String
    ) {
        addonManagerDelegate?.get()?.reportAdError("ADS_FAILOVER", reportFailOverError)
        addonErrorDispatcher.sendAddonError(
            AddonLoadingError(
                args.addonName,
                AddonException("ADS_FAILOVER", reportFailOverError)
            )
        )
    }


    override suspend fun getConfiguration(
        userMetadata: UserMetadata,
        sessionData: PlaybackSessionData,
        isPrefetch: Boolean,
        elteRoEnabled: Boolean,
        isFrameAdsEnabled: Boolean,
        assetMetadata: VideoMetadata?,
        vacVariant: RalneTixProvider?,
        selectedAudio: String?,
        selectedSubtitle: String?,
        territory: String?,
        isDoubleboxEnabled: Boolean
    ): VideoAdsConfigurationResponse {
        // A null base URL throws here, outside runCatching, so no failover is reported for it; a
        // base "x" becomes "x/freewheel-params".
        val baseUrl = baseUrl?.plus("/freewheel-params") ?: throw StatusCodeException("missing VAC URL", null)
        // A null vacTimeout falls back to the default advertising timeout.
        val timeout = vacTimeout ?: DefaultAdvertisingConfigurationTimeOuts.VAC_DEFAULT_TIMEOUT
        // Assigned only on the success path; the non-null assertion at the end relies on every
        // failure path throwing first.
        var adsConfiguration: VideoAdsConfigurationResponse? = null
        val vamParameters =  buildVamParameters(
            userMetadata = userMetadata,
            sessionData = sessionData,
            isPrefetch = isPrefetch,
            elteRoEnabled = elteRoEnabled,
            isFrameAdsEnabled = isFrameAdsEnabled,
            assetMetadata = assetMetadata,
            vacVariant = vacVariant,
            selectedAudio = selectedAudio,
            selectedSubtitle = selectedSubtitle,
            territory = territory,
            isDoubleboxEnabled = isDoubleboxEnabled
        )
        // Properties.encodeToMap flattens the serializable parameters into a key/value map, which
        // becomes the request's metadata.
        val networkMetaData =
            Properties.encodeToMap(VAMParameters.serializer(), vamParameters)
        // Copies the A/B headers so the token can be added without touching the map held by
        // sessionData.
        val header = sessionData.abHeaders?.toMutableMap() ?: mutableMapOf()


        // The token is fetched inside a TokenProvisioningContext carrying the request URL; a null
        // token leaves the header out.
        val token = withContext(TokenProvisioningContext(baseUrl)) {
            addonTokenProvider.getToken()
        }
        if(token != null){
            header["x-skyott-usertoken"] = token
        }

        // Reports the failover, notifies the delegate and throws the error for a failed VAM response
        fun handleResponseError(
            str: String,
            statusCode: Int?,
            reportFailOverError: String
        ) {
            val error = StatusCodeException(str, statusCode)
            reportFailover(reportFailOverError)
            addonManagerDelegate?.get()?.onAdBreakRequestError(error)
            throw error
        }

        val serializer = VideoAdsConfigurationResponse.serializer()
        // runCatching also captures the StatusCodeException thrown by handleResponseError.
        // handleError then rethrows it unchanged, so the failover is reported only once.
        runCatching {
            val request = Request(
                baseUrl,
                HttpMethod.GET,
                networkMetaData,
                header.toMap(),
                timeout
            )
            // A failed Result throws its exception here; an HttpRequestException is later mapped
            // by handleError to a "vam" failover with its own status code.
            val vamResponse = networkApi.call(request).getOrThrow()

            // The empty-body check comes first, so an empty 200 is treated like a 204 with reason
            // "coppa". Otherwise a 500 with body "oops" raises StatusCodeException("oops", 500)
            // with reason "vam".
            if (vamResponse.httpResponseCode == 204 || vamResponse.response.isEmpty())
                handleResponseError("204 No content", 204, "coppa")
            else if(vamResponse.httpResponseCode != 200){
                handleResponseError(vamResponse.response, vamResponse.httpResponseCode, "vam")
            }
            // A body that fails to decode throws a serialization exception, which handleError
            // reports as "vam" with no status code.
            val adConfiguration =
                JsonSettings.json.decodeFromString(
                    serializer,
                    vamResponse.response
                )
            // The delegate is notified before the result is stored and returned.
            addonManagerDelegate?.get()?.onAdsConfigurationReceived(adConfiguration)
            adsConfiguration = adConfiguration
        }.onFailure { throwable ->
            handleError(throwable)
        }
        // Cannot be null here, because every failure inside runCatching ends in a throw from
        // handleError.
        return adsConfiguration!!
    }

    override fun buildVamParameters(
        userMetadata: UserMetadata,
        sessionData: PlaybackSessionData,
        isPrefetch: Boolean,
        elteRoEnabled: Boolean,
        isFrameAdsEnabled: Boolean,
        assetMetadata: VideoMetadata?,
        vacVariant: RalneTixProvider?,
        selectedAudio: String?,
        selectedSubtitle: String?,
        territory: String?,

        isDoubleboxEnabled: Boolean
    ) = VamParametersBuilder(
        deviceContext = deviceContext,
        playerName = playerName,
        obfuscatedFreewheelProfileId = obfuscatedFreewheelProfileId,
        obfuscatedFreewheelPersonaId = obfuscatedFreewheelPersonaId,
        obfuscatedmParticleProfileId = obfuscatedmParticleProfileId
    ).buildVamParameters(
        userMetadata = userMetadata,
        sessionData = sessionData,
        assetMetadata = assetMetadata,
        isPrefetch = isPrefetch,
        elteRoEnabled = elteRoEnabled,
        isFrameAdsEnabled = isFrameAdsEnabled,
        vacVariant = vacVariant,
        selectedAudio = selectedAudio,
        selectedSubtitle = selectedSubtitle,
        territory = territory,
        isDoubleboxEnabled = isDoubleboxEnabled,
    )


    /**
     * A StatusCodeException is rethrown as-is, since its failover is already reported. Any other
     * error is reported as a "vam" failover: an HttpRequestException keeps its message and status
     * code, while anything else uses its message (or "Error") with a null status.
     */
    private fun handleError(
        throwable: Throwable,
    ) {
        when (throwable) {
            is StatusCodeException -> throw throwable
            is HttpRequestException -> handleStatusError(
                str = throwable.responseMessage,
                statusCode = throwable.statusCode,
                reportFailOverError = "vam"
            )

            else -> handleStatusError(
                str = throwable.message ?: "Error",
                statusCode = null,
                reportFailOverError = "vam"
            )
        }
    }
}
