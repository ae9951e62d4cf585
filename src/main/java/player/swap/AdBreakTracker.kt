/*
 * Holds at most one ad break and answers queries on it: its id, signal and start time, the ad at
 * an index, that ad's start offset, and the ads' URIs parsed through parseUri. Before setAdBreak
 * and after clearAdBreak these return null or an empty list.
 */
package player.swap

import android.net.Uri
import androidx.core.net.toUri
import com.comcast.helio.ads.Ad
import com.comcast.helio.ads.AdBreak

internal class AdBreakTracker(
    private val parseUri: (String) -> Uri = String::toUri
) {

    private var adBreak: AdBreak? = null

    /**
     * The offset is the break's start plus the durations of the earlier ads. For example, a start
     * of 10_000_000 with ads of 5_000_000 and 3_000_000 at index 2 gives 18_000_000; the result is
     * null whenever getAdAt returns null.
     */
    fun getAdStartOffset(index: Int, duration: Long): Long? {
        return getAdAt(index, duration)?.let {
            (adBreak?.effectiveStartTimeUs ?: 0L) + (adBreak?.ads
                ?.filterIndexed { adIndex, _ -> adIndex < index }
                ?.sumOf { it.durationUs.toDouble() }
                ?.toLong() ?: 0L)
        }
    }

    fun getAdBreakId(): String? {
        return adBreak?.id
    }

    fun getAdBreakName(): String? {
        return adBreak?.signal
    }

    fun getAdBreakPosition(): Long? {
        return adBreak?.effectiveStartTimeUs
    }

    fun getAdAt(index: Int, duration: Long): Ad? {
        val ads = adBreak?.ads
        // -9223372036854775807 marks an unset time
        return if (ads != null && index < ads.size && duration != -9223372036854775807L) ads[index] else null
    }

    fun hasAdBreak(): Boolean {
        return adBreak != null
    }

    fun getAdUris(): List<Uri> {
        return adBreak?.ads?.map {
            parseUri(it.playbackUrl)
        }.orEmpty()
    }

    fun clearAdBreak() {
        adBreak = null
    }

    fun setAdBreak(adBreak: AdBreak) {
        this.adBreak = adBreak
    }
}
