/*
 * Turns player session events into Conviva metadata held in
 * CommonConvivaMetadataAdapter.CommonData, through one entry point that takes a numeric call id
 * and positional arguments. The id is reduced to an index by a remainder against a key-derived
 * divisor, and the index picks the target. Indexes 51 to 75 either call the AddonMetadataAdapter
 * default through super or build a new CommonData inline, while indexes from 4167 up call members
 * by plain name. Every branch reads its arguments from the vararg array in order and returns its
 * value as Any?, so callers must cast it back, and indexes no branch names go to
 * dispatchMetadataEventFallback.
 */
package com.sky.core.player.sdk.addon.conviva.metadata.adapters

import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.addon.common.VideoQualityCap
import com.sky.core.player.addon.common.ads.AdvertisingStrategy
import com.sky.core.player.addon.common.ads.SSAIConfiguration
import com.sky.core.player.addon.common.config.ConvivaConfiguration
import com.sky.core.player.addon.common.data.RetryMode
import com.sky.core.player.addon.common.data.StartupMilestone
import com.sky.core.player.addon.common.data.VideoStartUpTime
import com.sky.core.player.addon.common.error.CommonPlayerError
import com.sky.core.player.addon.common.metadata.AssetMetadata
import com.sky.core.player.addon.common.playout.CommonPlayoutResponseData
import com.sky.core.player.addon.common.playout.CommonTimedMetaData
import com.sky.core.player.addon.common.playout.VideoAdsConfigurationResponse
import com.sky.core.player.addon.common.session.PrefetchStage
import com.sky.core.player.addon.common.session.UserMetadata
import com.sky.core.player.sdk.addon.metadata.AddonMetadataAdapter
import dispatch.KeyProvider

/**
 * Keeps the device context, player name, viewer id and isApple flag as read-only properties; only
 * the Conviva configuration can be replaced after construction.
 */
class CommonConvivaMetadataAdapter(
    val deviceContext: DeviceContext,
    convivaConfiguration: ConvivaConfiguration,
    val playerName: String,
    val viewerId: String,
    val isApple : Boolean,
) : AddonMetadataAdapter<CommonConvivaMetadataAdapter.CommonData> {
    /**
     * A var initialised from the constructor parameter, so assigning it later replaces the
     * configuration for any code that reads this property from then on.
     */
    var convivaConfiguration: ConvivaConfiguration = convivaConfiguration

    // Routes a numeric call id either to the interface's default implementation or to this adapter's own one.
    private fun dispatchMetadataEvent(eventName: Int, vararg args: Any?): Any? {
        // Cursor into args: each cast reads args[idx++], so arguments must arrive in exactly the
        // target's parameter order. A short array throws ArrayIndexOutOfBoundsException and a
        // wrong type throws ClassCastException.
        var idx = 0
        // Kotlin's % takes the sign of eventName, so a negative id yields an index that no branch
        // matches, and it reaches the fallback. A zero divisor throws ArithmeticException, and ids
        // that share a remainder select the same branch.
        val index = eventName % (0x4a65877e xor KeyProvider.dispatchKey())
        // Whichever branch runs, its value is returned unchanged as Any?; a branch that calls
        // super returns whatever the default implementation returns.
        return when (index) {
            // Calls through super use the interface default and skip any override this class
            // declares.
            51 -> super.onSessionKilled(args[idx++] as CommonData)
            52 -> {
                super.onSessionVideoStartUpTimeGathered(
                    args[idx++] as CommonData,
                    args[idx++] as List<VideoStartUpTime>
                )
            }
            53 -> {
                super.onStartupMilestone(
                    args[idx++] as CommonData,
                    args[idx++] as StartupMilestone
                )
            }
            54 -> {
                super.onStartupOptionsChanged(
                    args[idx++] as CommonData,
                    args[idx++] as Map<String, Any>
                )
            }
            55 -> super.onTimedMetaData(args[idx++] as CommonData, args[idx++] as CommonTimedMetaData)
            56 -> super.onUserInputWaitEnd(args[idx++] as CommonData)
            57 -> super.onUserInputWaitStart(args[idx++] as CommonData)
            // Built inline rather than through super: the result is a copy of the incoming
            // CommonData with userMetadata replaced.
            58 -> {
                val metadata = args[idx++] as CommonData
                val userMetadata = args[idx++] as UserMetadata
                // The Long is stored as currentTimeInMillis as it is, with no unit conversion.
                metadata.copy(userMetadata = userMetadata)
            }
            // Every metric value is turned into a string with toString, so mapOf("count" to 3,
            // "ok" to true) becomes mapOf("count" to "3", "ok" to "true"). Keys pass through
            // unchanged, and the copy replaces any earlier playerNetworkAccessMetrics.
            59 -> super.onVideoAdConfigurationReceived(args[idx++] as CommonData, args[idx++] as VideoAdsConfigurationResponse)
            60 -> super.onVideoQualityCapChanged(args[idx++] as CommonData, args[idx++] as VideoQualityCap)
            // Indexes 65 and 66 read the same three arguments and differ only in the Boolean
            // passed to updateAfterStart: true here, false at 66.
            61 -> {
                val metadata = args[idx++] as CommonData
                val currentTimeInMillis = args[idx++] as Long
                metadata.copy(currentTimeInMillis = currentTimeInMillis)
            }
            // Resets the playout-derived fields: playoutResponseData and streamUrl become null,
            // and encodingInfo is recomputed from the asset metadata alone, with no playout
            // response.
            62 -> {
                super.playbackCurrentTimeChangedWithoutSSAI(
                    args[idx++] as CommonData,
                    args[idx++] as Long
                )
            }
            63 -> {
                val metadata = args[idx++] as CommonData
                val reportedMetrics = args[idx++] as Map<String, Any>
                metadata.copy(
                    playerNetworkAccessMetrics = reportedMetrics.map { (key, value) -> key to value.toString() }.toMap()
                )
            }
            64 -> super.seekableRangeChanged(
                args[idx++] as CommonData,
                args[idx++] as ClosedRange<Long>
            )
            65 -> {
                val metadata = args[idx++] as CommonData
                val playoutResponseData = args[idx++] as CommonPlayoutResponseData
                val assetMetadata = args[idx++] as AssetMetadata?
                metadata.updateAfterStart(playoutResponseData, assetMetadata, true)
            }
            66 -> {
                val metadata = args[idx++] as CommonData
                val playoutResponseData = args[idx++] as CommonPlayoutResponseData
                val assetMetadata = args[idx++] as AssetMetadata?
                metadata.updateAfterStart(playoutResponseData, assetMetadata, false)
            }
            67 -> {
                super.sessionFailedToRetry(
                    args[idx++] as CommonData,
                    args[idx++] as CommonPlayerError
                )
            }
            68 -> super.sessionWillEnd(args[idx++] as CommonData)
            69 -> {
                val metadata = args[idx++] as CommonData
                val error = args[idx++] as CommonPlayerError
                metadata.copy(playerError = toConvivaPlayerError(error).copy(isFatal = false))
            }
            70 -> {
                val metadata = args[idx++] as CommonData
                val assetMetadata = args[idx++] as AssetMetadata?
                metadata.copy(
                    assetMetadata = assetMetadata,
                    playoutResponseData = null,
                    streamUrl = null,
                    encodingInfo = encodingInfo(null, assetMetadata)
                )
            }
            71 -> super.shouldSessionEnd(args[idx++] as CommonData)
            72 -> super.skipCurrentAdBreak(args[idx++] as CommonData)
            73 -> {
                super.updateAdvertisingConfiguration(
                    args[idx++] as CommonData,
                    args[idx++] as AdvertisingStrategy,
                    args[idx++] as SSAIConfiguration?
                )
            }
            74 -> super.updateAssetMetadata(args[idx++] as CommonData, args[idx++] as AssetMetadata?)
            75 -> super.updatePrefetchStage(args[idx++] as CommonData, args[idx++] as PrefetchStage)
            // Indexes from 4167 up call members by plain name; these resolve to this class's
            // overrides where they exist and to the interface defaults otherwise.
            4167 -> onSessionKilled(args[idx++] as CommonData)
            4174 -> {
                onSessionVideoStartUpTimeGathered(
                    args[idx++] as CommonData,
                    args[idx++] as List<VideoStartUpTime>
                )
            }
            4209 -> {
                onStartupMilestone(
                    args[idx++] as CommonData,
                    args[idx++] as StartupMilestone
                )
            }
            4211 -> {
                onStartupOptionsChanged(
                    args[idx++] as CommonData,
                    args[idx++] as Map<String, Any>
                )
            }
            4247 -> onTimedMetaData(args[idx++] as CommonData, args[idx++] as CommonTimedMetaData)
            4312 -> onUserInputWaitEnd(args[idx++] as CommonData)
            4313 -> onUserInputWaitStart(args[idx++] as CommonData)
            4314 -> {
                onUserMetadataReceived(
                    args[idx++] as CommonData,
                    args[idx++] as UserMetadata
                )
            }
            4319 -> onVideoAdConfigurationReceived(args[idx++] as CommonData, args[idx++] as VideoAdsConfigurationResponse)
            4343 -> onVideoQualityCapChanged(args[idx++] as CommonData, args[idx++] as VideoQualityCap)
            4444 -> playbackCurrentTimeChanged(args[idx++] as CommonData, args[idx++] as Long)
            4448 -> {
                playbackCurrentTimeChangedWithoutSSAI(
                    args[idx++] as CommonData,
                    args[idx++] as Long
                )
            }
            4921 -> {
                reportPlayerNetworkAccessEvent(
                    args[idx++] as CommonData,
                    args[idx++] as Map<String, Any>
                )
            }
            5077 -> seekableRangeChanged(
                args[idx++] as CommonData,
                args[idx++] as ClosedRange<Long>
            )
            // This branch reads four arguments, ending with a RetryMode, one more than
            // sessionDidStart reads at 5119.
            5117 -> {
                sessionDidRetry(
                    args[idx++] as CommonData,
                    args[idx++] as CommonPlayoutResponseData,
                    args[idx++] as AssetMetadata?,
                    args[idx++] as RetryMode
                )
            }
            5119 -> {
                sessionDidStart(
                    args[idx++] as CommonData,
                    args[idx++] as CommonPlayoutResponseData,
                    args[idx++] as AssetMetadata?
                )
            }
            5122 -> {
                sessionFailedToRetry(
                    args[idx++] as CommonData,
                    args[idx++] as CommonPlayerError
                )
            }
            5125 -> sessionWillEnd(args[idx++] as CommonData)
            5128 -> sessionWillRetry(
                args[idx++] as CommonData,
                args[idx++] as CommonPlayerError
            )
            5130 -> {
                sessionWillStart(
                    args[idx++] as CommonData,
                    args[idx++] as AssetMetadata?
                )
            }
            5550 -> shouldSessionEnd(args[idx++] as CommonData)
            5587 -> skipCurrentAdBreak(args[idx++] as CommonData)
            5916 -> {
                updateAdvertisingConfiguration(
                    args[idx++] as CommonData,
                    args[idx++] as AdvertisingStrategy,
                    args[idx++] as SSAIConfiguration?
                )
            }
            5918 -> updateAssetMetadata(args[idx++] as CommonData, args[idx++] as AssetMetadata?)
            // Any other index, including those in the gaps between the listed ones, goes to
            // dispatchMetadataEventFallback. The fallback receives the reduced index, not the
            // original eventName, together with all the arguments.
            5939 -> updatePrefetchStage(args[idx++] as CommonData, args[idx++] as PrefetchStage)
            else -> dispatchMetadataEventFallback(index, *args)
        }
    }

    companion object
}
