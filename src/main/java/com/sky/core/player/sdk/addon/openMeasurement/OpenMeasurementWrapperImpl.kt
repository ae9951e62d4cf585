/*
 * Reports one ad at a time to the OMID SDK. isResourceAvailable has to run first: it stores the
 * configuration, loads the OMID script from a raw resource and activates the SDK. startAd builds
 * an ad session from the verification data, registers the player views and sends the loaded, start
 * and impression events. Later playback calls go to the MediaEvents held in nullable fields, so
 * they do nothing while no session exists. endSession finishes the session and clears all three
 * session fields.
 */
@file:OptIn(com.sky.core.player.addon.common.PrivateAddonManagerApi::class)
package com.sky.core.player.sdk.addon.openMeasurement

import android.content.Context
import com.iab.omid.library.nbcuni1.Omid
import com.iab.omid.library.nbcuni1.adsession.AdEvents
import com.iab.omid.library.nbcuni1.adsession.AdSession
import com.iab.omid.library.nbcuni1.adsession.AdSessionConfiguration
import com.iab.omid.library.nbcuni1.adsession.AdSessionContext
import com.iab.omid.library.nbcuni1.adsession.CreativeType
import com.iab.omid.library.nbcuni1.adsession.FriendlyObstructionPurpose
import com.iab.omid.library.nbcuni1.adsession.ImpressionType
import com.iab.omid.library.nbcuni1.adsession.Owner
import com.iab.omid.library.nbcuni1.adsession.Partner
import com.iab.omid.library.nbcuni1.adsession.VerificationScriptResource
import com.iab.omid.library.nbcuni1.adsession.media.MediaEvents
import com.iab.omid.library.nbcuni1.adsession.media.PlayerState
import com.iab.omid.library.nbcuni1.adsession.media.Position
import com.iab.omid.library.nbcuni1.adsession.media.VastProperties
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.addon.common.DeviceContextImpl as AndroidDeviceContext
import com.sky.core.player.addon.common.DeviceContext
import app.rawresource.RawResourceReader
import app.ads.playout.ScreenMode
import ads.model3.AdPositionType
import ads.model3.AdQuartile
import ads.model3.AdVerificationData
import ads.model3.FriendlyObstructionPurpose2
import playback2.FriendlyObstructions
import solvaria.LateInitDelegates
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import java.net.URL

@Instrumented
internal class OpenMeasurementWrapperImpl(
    deviceContext: DeviceContext,
    private val resourceReader: RawResourceReader,
) : OpenMeasurementWrapper {

    /**
     * The cast needs the Android DeviceContext implementation; any other implementation throws
     * ClassCastException at construction. The application context is kept rather than the context
     * itself.
     */
    private val context = (deviceContext as AndroidDeviceContext).context.applicationContext

    /**
     * Assigned only through storeConfiguration; createAdSession reads partnerName and
     * playerVersion from it.
     */
    private var configuration: OpenMeasurementConfiguration by LateInitDelegates.lateInit(::isResourceAvailable)

    /**
     * These three fields are null between ads, so every forwarding method below falls through its
     * ?. call and does nothing.
     */
    private var adSession: AdSession? = null
    private var adEvents: AdEvents? = null
    private var mediaEvents: MediaEvents? = null
    /**
     * Set only when the raw resource was read; it is passed to the native ad session context.
     */
    private var omidScript: String? = null

    private fun activateOMSDK(): Boolean {
        // Activation is skipped when the SDK is already active, so repeated calls return quickly.
        return if (Omid.isActive()) return true
        else {
            // Blocks the calling thread until activation on the main dispatcher has returned, so
            // the isActive check that follows sees the result.
            runBlocking {
                performOmidActivation(context = context)
            }
            return Omid.isActive()
        }
    }

    private fun addFriendlyObstructions(
        adSession: AdSession,
        advertisingViews: FriendlyObstructions,
    ) {
        // The player view is registered as the ad view only when present; the friendly
        // obstructions are added either way.
        advertisingViews.playerView?.let { adSession.registerAdView(it) }

        advertisingViews.friendlyObstructions.forEach { obstruction ->
            adSession.addFriendlyObstruction(
                obstruction.view,
                toFriendlyObstructionPurpose(obstruction.purposeType),
                obstruction.detailedReason,
            )
        }
    }

    private fun createAdSession(
        adVerificationDataList: List<AdVerificationData>?,
        streamUrl: String?,
    ): AdSession? {

        // A session is created only when at least one verification resource remains. A null, empty
        // or fully invalid list falls through to the null return.
        createVerificationScriptResources(adVerificationDataList)?.takeIf { it.isNotEmpty() }
            ?.let { scriptResourceList ->
                val adSessionCtx =
                    AdSessionContext.createNativeAdSessionContext(
                        Partner.createPartner(
                            configuration.partnerName,
                            configuration.playerVersion,
                        ),
                        omidScript,
                        scriptResourceList,
                        null,
                        streamUrl,
                    )
                return AdSession.createAdSession(
                    AdSessionConfiguration.createAdSessionConfiguration(
                        CreativeType.VIDEO,
                        ImpressionType.VIEWABLE,
                        Owner.NATIVE,
                        Owner.NATIVE,
                        false,
                    ),
                    adSessionCtx,
                )
            }
        return null
    }

    private fun createVerificationScriptResource(
        scriptUrl: String,
        vendorKey: String,
        verificationParams: String?,
    ): VerificationScriptResource {
        // The URL constructor throws MalformedURLException on a bad address, and nothing here
        // catches it, so it reaches startAd's caller.
        val url = URL(scriptUrl)
        val params = verificationParams ?: ""
        // A null and an empty parameter string are handled the same way; in that case the resource
        // is created without the vendor key.
        return if (params.isNotEmpty()) {
            VerificationScriptResource.createVerificationScriptResourceWithParameters(vendorKey, url, params)!!
        } else {
            VerificationScriptResource.createVerificationScriptResourceWithoutParameters(url)!!
        }
    }

    private fun createVerificationScriptResources(adVerificationDataList: List<AdVerificationData>?): List<VerificationScriptResource>? {
        // An empty input list gives null, not an empty list. The !! below throws if an entry
        // passing isValid still has no script URL or vendor.
        return adVerificationDataList?.takeIf { it.isNotEmpty() }
            ?.filter { it.isValid() }
            ?.map { verificationData ->
                createVerificationScriptResource(
                    scriptUrl = verificationData.javaScriptResourceUrl!!,
                    vendorKey = verificationData.vendor!!,
                    verificationParams = verificationData.verificationParams,
                )
            }
    }

    private suspend fun performOmidActivation(context: Context) {
        // Omid.activate is always called on the main dispatcher, whichever thread started
        // activation.
        withContext(Dispatchers.Main) {
            Omid.activate(context)
        }
    }

    private fun sendAdLoaded(
        adEvents: AdEvents,
        adPosition: AdPositionType?,
        skipOffset: Long?,
    ) {
        (skipOffset?.let {
            // A skip offset of 5 becomes the float 5.0; a null offset selects the non-skippable
            // properties instead. An unknown ad position is passed as null.
            VastProperties.createVastPropertiesForSkippableMedia(
                it.toFloat(),
                true,
                adPosition?.let(::toPosition),
            )
        } ?: VastProperties.createVastPropertiesForNonSkippableMedia(true, adPosition?.let(::toPosition)))
            .let(adEvents::loaded)
    }

    private fun endSession2() {
        // The session is finished first, then every field is cleared, so events that arrive
        // afterwards are dropped until the next startAd.
        adSession?.finish()
        adSession = null
        mediaEvents = null
        adEvents = null
    }

    private fun storeConfiguration(omConfig: OpenMeasurementConfiguration) {
        configuration = omConfig
    }

    private fun toPlayerState(state: ScreenMode): PlayerState =
        when (state) {
            ScreenMode.FULLSCREEN -> PlayerState.FULLSCREEN
            ScreenMode.NORMAL -> PlayerState.NORMAL
        }

    private fun toPosition(adPositionType: AdPositionType): Position {
        return when (adPositionType) {
            AdPositionType.PreRoll -> Position.PREROLL
            AdPositionType.MidRoll -> Position.MIDROLL
            AdPositionType.PostRoll -> Position.POSTROLL
        }
    }

    /**
     * The mapping goes by constant name. A FriendlyObstructionPurpose2 name with no matching OMID
     * constant makes valueOf throw IllegalArgumentException.
     */
    private fun toFriendlyObstructionPurpose(purpose: FriendlyObstructionPurpose2): FriendlyObstructionPurpose =
        FriendlyObstructionPurpose.valueOf(purpose.name)

    override fun endSession() {
        endSession2()
    }

    override fun skipAd() {
        mediaEvents?.skipped()
    }

    override fun resumeFromBuffering() {
        mediaEvents?.bufferFinish()
    }

    override fun isResourceAvailable(
        configuration: OpenMeasurementConfiguration,
        omidResourceName: String,
        omidResourceExtension: String,
    ): Boolean {
        // The configuration is stored even when the script cannot be read, so it is set before any
        // session is created.
        storeConfiguration(configuration)

        val script = resourceReader.readRawText(omidResourceName, omidResourceExtension)

        // Returns false without activating when the script is missing; otherwise the result is
        // whether the SDK reports itself active.
        return if (script != null) {
            omidScript = script
            activateOMSDK()
        } else {
            false
        }
    }

    override fun setVolume(videoVolume: Float) {
        mediaEvents?.volumeChange(videoVolume)
    }

    override fun startBuffering() {
        mediaEvents?.bufferStart()
    }

    override fun resumeAd() {
        mediaEvents?.resume()
    }

    override fun updateScreenState(screenState: ScreenMode) {
        mediaEvents?.playerStateChange(toPlayerState(screenState))
    }

    override fun reportQuartile(quartile: AdQuartile) {
        // Quartile values not listed here send no event.
        when (quartile) {
            AdQuartile.FIRST_QUARTILE -> mediaEvents?.firstQuartile()
            AdQuartile.MID_POINT -> mediaEvents?.midpoint()
            AdQuartile.THIRD_QUARTILE -> mediaEvents?.thirdQuartile()
            AdQuartile.VIEWED_TO_COMPLETION -> mediaEvents?.complete()
            else -> Unit
        }
    }

    override fun startAd(
        duration: Float,
        videoVolume: Float,
        skipOffset: Long?,
        streamUrl: String?,
        adPositionType: AdPositionType?,
        advertisingViews: FriendlyObstructions?,
        adVerificationList: List<AdVerificationData>,
    ) {
        // Event objects and the views are set up before start(), and the loaded, start and
        // impression events follow in that order. When no session can be built, endSession2 clears
        // any earlier session's state.
        createAdSession(adVerificationList, streamUrl)
            ?.run {
                adEvents = AdEvents.createAdEvents(this)
                mediaEvents = MediaEvents.createMediaEvents(this)

                advertisingViews?.let { addFriendlyObstructions(this, it) }

                start()
                // Stored only after start(), so endSession can later finish this session.
                adSession = this
                adEvents?.let { sendAdLoaded(it, adPositionType, skipOffset) }
                mediaEvents?.start(duration, videoVolume)
                adEvents?.impressionOccurred()
            } ?: endSession2()
    }

    override fun pauseAd() {
        mediaEvents?.pause()
    }
}
