/*
 * Tracks ad breaks, the currently selected break and ad, and an error-recovery path. setAdBreaks
 * stores the source breaks and resets the selection. getSetUpData maps the breaks through the
 * mapper into adBreakMap, which findAdBreak and selectAdBreakAndAd depend on. reportAdError
 * records the current ad as errored and collects the ads after it. The next getSetUpData returns
 * these once instead of remapping.
 */
package eltero

import ads.model3.AdBreak
import ads.model3.Ad
import app.ads.ErroredAdData
import app.ads.ElteRoSetUpData
import com.comcast.helio.ads.HelioAd
import com.comcast.helio.ads.HelioAdBreak
import logging.LogTag
import logging.Logger2

internal class ElteRoAdController(private val mapper: HelioAdBreakMapper) :
    AdBreakStore(),
    ElteRoAdManager {
    override var adBreaks: List<AdBreak> = emptyList()
        private set

    private var adUrls: List<String> = emptyList()

    private var currentAdBreak: AdBreak? = adBreaks.firstOrNull()
    private var currentAd: Ad? = currentAdBreak?.ads?.firstOrNull()

    override var isEnabled: Boolean = true
        private set

    private var helioErroredAdBreaks: List<HelioAdBreak>? = null
    private var helioErroredAdDataList: MutableList<ErroredAdData> = mutableListOf()

    private val logTag = LogTag(this)

    // Keeps the ads that follow the current (errored) ad
    private fun collectErroredAdBreaks() {
        // The field is set before the list is filled. If the current ad is not found, it still
        // becomes an empty, non-null list.
        val erroredAdBreaks = mutableListOf<HelioAdBreak>()
        helioErroredAdBreaks = erroredAdBreaks

        val adBreakKeysList = adBreakMap.keys.toList()
        val currentAdBreakId = currentAdBreak?.identifier
        val currentAdData = currentAd
        var passedCurrentAdBreak = false
        // Matching compares the Helio break id, which equals the source identifier when that is
        // non-null. Once the current ad is passed, every later ad in this break and in all
        // following breaks is kept, and the errored ad itself is skipped. For example, breaks
        // [a1,a2] and [b1] with current ad a1 give [a2] and [b1].
        adBreakKeysList.onEach { adBreak ->
            val adDataList = mutableListOf<HelioAd>()
            adBreak.ads.forEach { ad ->
                if (!passedCurrentAdBreak &&
                    adBreak.id == currentAdBreakId && ad.id == currentAdData?.identifier
                ) {
                    passedCurrentAdBreak = true
                    return@forEach
                }
                if (passedCurrentAdBreak) {
                    adDataList.add(ad)
                }
            }
            if (passedCurrentAdBreak && adDataList.isNotEmpty()) {
                erroredAdBreaks.add(adBreak.copy(ads = adDataList))
            }
        }
    }

    /**
     * Sums the durations of the ads before the current one and adds the position within the
     * current ad. For example, earlier ads of 10000 and 15000 ms with the player at 2000 give
     * 27000.
     */
    private fun computeAdPosition(
        currentAdBreak: AdBreak,
        currentAd: Ad,
        playerPosition: Long
    ) = currentAdBreak.ads.takeWhile { it != currentAd }.sumOf { it.duration } + playerPosition

    override fun setAdBreaks(adBreaks: List<AdBreak>) {
        this.adBreaks = adBreaks
        currentAdBreak = adBreaks.firstOrNull()
        currentAd = currentAdBreak?.ads?.firstOrNull()
        // Collects the non-null stream URLs of every ad for hasUrl. adBreakMap is not rebuilt
        // here; only getSetUpData rebuilds it.
        adUrls = this.adBreaks.map { adBreak: AdBreak -> adBreak.ads.filter { it.streamUrl != null } }.map { it.map { it.streamUrl } }.flatten().mapNotNull { it }
        Logger2.d(logTag) {
            "onAdBreaksReceived elteRoAdBreaks ${describeAdBreaks(this.adBreaks)}"
        }
    }

    override fun resetAdBreaks() {
        adBreaks = emptyList()
        adBreakMap = emptyMap()
    }

    override fun getSetUpData(): ElteRoSetUpData {
        // After an error, returns the collected breaks once, with the latest errored ad, and then
        // clears them. The following call remaps all breaks.
        helioErroredAdBreaks?.let {
            helioErroredAdBreaks = null
            val helioAvailableErroredAdData = helioErroredAdDataList.lastOrNull()
            Logger2.d(logTag) { "creating HelioElteRoSetUpData after error - adBreaks: $it, helioErroredAdData: $helioAvailableErroredAdData" }
            return ElteRoSetUpData(it, helioAvailableErroredAdData)
        }
        // toMap keeps the last pair for a repeated key. Breaks the mapper leaves out are absent
        // from both the map and the setup data.
        adBreakMap = (mapper.mapAdBreaksToHelioAdBreaks(adBreaks)).toMap()
        val adBreakList = adBreakMap.keys.toList()
        return ElteRoSetUpData(adBreakList)
    }

    override fun hasUrl(url: String): Boolean = adUrls.contains(url)

    override val currentAdBreakAndAd: Pair<AdBreak, Ad>?
        get() =
            currentAdBreak?.let { adBreak ->
                currentAd?.let { ad ->
                    adBreak to ad
                }
            }

    override fun selectAdBreakAndAd(adBreakAndAdIds: Pair<String, String>?): Pair<AdBreak, Ad>? {
        return adBreakAndAdIds?.let { (breakId, playingAdId) ->
            val selectedAdBreak = findAdBreak(breakId)
            // An unknown break id clears the current break, so no old pair is returned.
            currentAdBreak = selectedAdBreak
            selectedAdBreak?.let {
                // A known break with an unknown ad id sets currentAd to null. The pair below is
                // then null, and the error is logged.
                currentAd = it.ads.firstOrNull {
                    it.identifier == playingAdId
                }
            }
            currentAdBreakAndAd ?: run {
                Logger2.e(logTag) { "Ad break and/or ad data not found: $adBreakAndAdIds" }
                null
            }
        } ?: run {
            // A null id pair clears the selection.
            currentAdBreak = null
            currentAd = null
            null
        }
    }

    override fun getAdPosition(playerPosition: Long): ElteRoAdPosition? {
        return currentAdBreak?.let {
            currentAd?.let { ad ->
                ElteRoAdPosition(
                    adPositionMillis = playerPosition,
                    adBreakPositionMillis = computeAdPosition(
                        it,
                        ad,
                        playerPosition
                    ),
                    ad = ad,
                    adBreak = it
                )
            }
        }
    }

    override fun disable() {
        isEnabled = false
        currentAdBreak = null
        currentAd = null
        resetAdBreaks()
    }

    override fun reportAdError() {
        // The errored ad is recorded only when the break has an identifier, but collection runs
        // either way.
        currentAdBreak?.let { adBreak ->
            adBreak.identifier?.let { adBreakId ->
                currentAd?.let { ad ->
                    setAdAsErrored(adBreakId, ad.identifier)
                }
            }
        }

        collectErroredAdBreaks()
    }

    /**
     * Entries accumulate and are not removed here; getSetUpData uses only the last one.
     */
    private fun setAdAsErrored(helioAdBreakId: String, helioAdId: String) {
        helioErroredAdDataList.add(
            ErroredAdData(
                adBreakId = helioAdBreakId,
                adId = helioAdId
            )
        )

        Logger2.d(logTag) {
            "setAdAsErrored - helioErroredAdDataList: $helioErroredAdDataList"
        }
    }
}
