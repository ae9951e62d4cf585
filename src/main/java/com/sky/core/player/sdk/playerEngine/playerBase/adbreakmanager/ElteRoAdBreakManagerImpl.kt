package com.sky.core.player.sdk.playerEngine.playerBase.adbreakmanager

import R1.HelioAd
import R1.HelioAdBreak

import T1.HelioErroredAdData
import T1.HelioElteRoSetUpData

import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData

import y3.Log

/**
 * [ElteRoAdBreakManagerImpl] implements the [ElteRoAdBreakManager] interface.
 * This implementation provides handlers for live preroll ad breaks and ad breaks mapping.
 */
internal class ElteRoAdBreakManagerImpl(private val mapper: AdBreakMapper) :
    BaseMappingAdBreakManager(),
    ElteRoAdBreakManager {

    private val tag = javaClass.simpleName

    private var elteRoAdBreaks: List<AdBreakData> = emptyList()

    /**
     * The [AdData.streamUrl] (urls) of all live preroll ad breaks.
     */
    private var elteRoAdsUrls: List<String> = emptyList()

    /**
     * The current [AdBreakData].
     */
    private var currentAdBreak: AdBreakData? = elteRoAdBreaks.firstOrNull()

    /**
     * The current [AdData].
     */
    private var currentAd: AdData? = currentAdBreak?.ads?.firstOrNull()

    /**
     * The [HelioAdBreak]s left after the errored ad, used by the next set up.
     */
    private var errorRecoveryAdBreaks: List<HelioAdBreak>? = null

    /**
     * A list of [HelioErroredAdData]s.
     */
    private var helioErroredAdDataList = mutableListOf<HelioErroredAdData>()

    /**
     * Indicates that the main asset specified by the items in the player is starting.
     */
    private var mainAssetStarted: Boolean = false

    override fun isElteRoAdUrl(url: String): Boolean = elteRoAdsUrls.contains(url)

    override fun playingElteRo(): Boolean = mainAssetStarted.not()

    /**
     * Creates Error Recovery Helio Ad Breaks for error callback.
     */
    private fun generateErrorRecoveryHelioAdBreaks() {
        // The list is published before it is filled, so an error with no later ads still yields a
        // non-null empty list and the next setup takes the recovery path.
        val recoveryAdBreaks = mutableListOf<HelioAdBreak>()
        errorRecoveryAdBreaks = recoveryAdBreaks
        var foundErrored = false
        // Iterates the keys of the map from the last setup so recovery ids match what the player
        // was given.
        adBreakMap.keys.toList().forEach { // using the same list that was used for the setup
            val remainingHelioAds = mutableListOf<HelioAd>()
            val adBreakId = it.id

            // Only the first match counts as errored; every ad after it, including those in later
            // breaks, is kept.
            it.ads.forEach { helioAd ->
                // We always exclude the ad with error, so ads after the ad with error are included
                if (foundErrored.not() && adBreakId == currentAdBreak?.identifier && helioAd.id == (currentAd?.identifier)) {
                    foundErrored = true
                } else if (foundErrored) {
                    remainingHelioAds.add(helioAd)
                }
            }

            // Breaks before the errored ad, and breaks left with no ads, are dropped.
            if (foundErrored && remainingHelioAds.isNotEmpty()) {
                recoveryAdBreaks.add(it.copy(ads = remainingHelioAds))
            }
        }
    }

    private fun getPositionInAdBreak(
        currentAdBreak: AdBreakData,
        currentAd: AdData,
        playerPosition: Long,
    ): Long {
        // Sums the durations of the ads ahead of the current one. For ads of 10000 and 15000 with
        // the second current, a player position of 3000 gives 28000.
        val adsBeforeRelevantAd = currentAdBreak.ads.takeWhile { it != currentAd }
        val priorAdsDuration =
            adsBeforeRelevantAd.fold(0L) { acc: Long, ad: AdData ->
                acc + ad.duration
            }

        // Assumes playerPosition is relative to the start of the current ad.
        return priorAdsDuration + playerPosition
    }

    private fun setAdAsErrored(adBreakId: String, adId: String?) {
        // Entries accumulate across errors; setup passes only the latest.
        helioErroredAdDataList.add(HelioErroredAdData(adBreakId, adId))
        Log.e(tag) { "setAdAsErrored - helioErroredAdDataList: $helioErroredAdDataList" }
    }

    // region AdBreakManager
    override fun onAdBreaksReceived(adBreaks: List<AdBreakData>) {
        elteRoAdBreaks = adBreaks
        currentAdBreak = elteRoAdBreaks.firstOrNull()
        currentAd = currentAdBreak?.ads?.firstOrNull()
        // URLs of ads with a null stream URL are left out.
        elteRoAdsUrls = elteRoAdBreaks
            .flatMap { adBreak ->
                adBreak.ads.filter { it.streamUrl != null }.mapNotNull { ad -> ad.streamUrl }
            }
            .toList()

        Log.e(tag) { "onAdBreaksReceived elteRoAdBreaks ${incomingAdBreaksStr(elteRoAdBreaks)}" }
    }

    override fun obtainAdBreaks(): List<AdBreakData> = elteRoAdBreaks

    override fun clearAdBreaks() {
        elteRoAdBreaks = emptyList()
        // The mapping is reset too, so obtainMappedAdBreak returns null until the next setup.
        adBreakMap = emptyMap()
    }
    // endregion

    // region ElteRoAdBreakManager
    override fun generateHelioElteRoSetUpDataPrePlayback(): HelioElteRoSetUpData {
        // if we reached [generateHelioElteRoSetUpDataPrePlayback] and [errorRecoveryAdBreaks] is not null, it means
        // we are recovering from an error callback, so we generate the new live preroll data
        val currentErrorRecoveryAdBreaks = errorRecoveryAdBreaks
        // Takes the recovery path once, because the field is nulled straight away; the following
        // call maps the breaks again.
        if (currentErrorRecoveryAdBreaks != null) {
            errorRecoveryAdBreaks = null

            val erroredAdData = helioErroredAdDataList.lastOrNull()

            Log.e(tag) {
                "creating HelioElteRoSetUpData after error - adBreaks: $currentErrorRecoveryAdBreaks, helioErroredAdData: $erroredAdData"
            }
            return HelioElteRoSetUpData(currentErrorRecoveryAdBreaks, erroredAdData)
        } else {
            // Rebuilds the mapping each time, so breaks received since the last setup are
            // included.
            adBreakMap = mapper.mapAdBreaksToHelioAdBreaks(elteRoAdBreaks).toMap()

            return HelioElteRoSetUpData(adBreakMap.keys.toList(), null)
        }
    }

    override fun obtainElteRoAdPosition(playerPosition: Long): ElteRoAdPosition? {
        // Without a current break and ad, no position is reported.
        val adBreak = currentAdBreak ?: return null
        val ad = currentAd ?: return null
        val positionInAdBreak = getPositionInAdBreak(adBreak, ad, playerPosition)

        return ElteRoAdPosition(playerPosition, positionInAdBreak, ad, adBreak)
    }

    override fun obtainCurrentAdBreakAndAd(): Pair<AdBreakData, AdData>? {
        val adBreak = currentAdBreak ?: return null
        val ad = currentAd ?: return null
        return adBreak to ad
    }

    override fun updateCurrentAdBreakAndAd(adBreakAndAdIds: Pair<String, String>?): Pair<AdBreakData, AdData>? {
        if (adBreakAndAdIds != null) {
            val (adBreakId, adId) = adBreakAndAdIds

            // If the break id is unknown, the current break is cleared, so the pair check below
            // fails.
            currentAdBreak = null
            obtainMappedAdBreak(adBreakId)?.let { newAdBreak ->
                currentAdBreak = newAdBreak
                // An unknown ad id inside a known break sets the current ad to null, which ends in
                // clearing both.
                val newAd = newAdBreak.ads.firstOrNull { ad -> ad.identifier == adId }
                currentAd = newAd
            }

            // Still null if we didn't find the matching ad break or ad data
            val newPair = obtainCurrentAdBreakAndAd()
            if (newPair != null) return newPair

            Log.w(tag) { "Ad break and/or ad data not found: $adBreakAndAdIds" }
        }

        // Reached on a null argument or a failed lookup, so the caller can never keep a stale
        // pair.
        currentAdBreak = null
        currentAd = null

        return null
    }

    override fun onElteRoItemTransition(adBreakId: String, adId: String) {
        updateCurrentAdBreakAndAd(adBreakId to adId)
    }

    override fun onMainAssetStarting() {
        mainAssetStarted = true

        // Clear previous ads
        currentAdBreak = null
        currentAd = null
        clearAdBreaks()
    }

    override fun onElteRoError() {
        val ad = currentAd
        val adBreakId = currentAdBreak?.identifier

        // Without a known break and ad nothing is recorded, but recovery breaks are still built.
        if (adBreakId != null && ad != null) {
            setAdAsErrored(adBreakId, ad.identifier)
        }

        // Must run before the current break and ad change, since it finds the errored ad through
        // them.
        generateErrorRecoveryHelioAdBreaks()
    }
    // endregion
}
