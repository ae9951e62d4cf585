package position

import ads.model3.AdBreak

/**
 * Where the playhead stands: its player position ([playheadTime]), the main-content position it
 * maps to ([contentTime], ad time left out) and, while an ad break plays, that break and the time
 * into it ([adPosition]). The default is the start of content with no ad playing.
 */
data class ContentPosition(
    val playheadTime: Long = 0L,
    val contentTime: Long = 0L,
    val adPosition: AdBreakPosition? = null,
)

/** A player position inside [adBreak], [positionInAdBreakMs] after the break's start. */
data class AdBreakPosition(
    val adBreak: AdBreak,
    val positionInAdBreakMs: Long,
)

/**
 * Maps between player positions, which include the ad breaks stitched into the stream, and
 * main-content positions, which leave them out. Breaks are taken in order of their start time
 * (player position); each occupies [AdBreak.totalDuration] of the stream.
 */
object ContentPositionMapper {

    /**
     * The position for [playheadPositionMs]. Inside an ad break the content position stays at the
     * point where the break began. [previous] is the position this one replaces in the caller's
     * history; the result depends only on the playhead and the breaks.
     */
    fun update(previous: ContentPosition, adBreaks: List<AdBreak>, playheadPositionMs: Long): ContentPosition {
        var adTimeBeforeMs = 0L
        for (adBreak in adBreaks.sortedBy { it.startTime }) {
            val startMs = adBreak.startTime
            if (playheadPositionMs < startMs) break
            if (playheadPositionMs < startMs + adBreak.totalDuration) {
                return previous.copy(
                    playheadTime = playheadPositionMs,
                    contentTime = startMs - adTimeBeforeMs,
                    adPosition = AdBreakPosition(adBreak, playheadPositionMs - startMs),
                )
            }
            adTimeBeforeMs += adBreak.totalDuration
        }
        return previous.copy(playheadTime = playheadPositionMs, contentTime = playheadPositionMs - adTimeBeforeMs, adPosition = null)
    }

    /**
     * The player position of [contentPositionMs]: the content position plus every ad break that
     * starts at or before it in content time, so a seek to content lands after those breaks.
     */
    fun toPlayerPosition(adBreaks: List<AdBreak>, contentPositionMs: Long): Long {
        var adTimeBeforeMs = 0L
        for (adBreak in adBreaks.sortedBy { it.startTime }) {
            val contentStartMs = adBreak.startTime - adTimeBeforeMs
            if (contentPositionMs < contentStartMs) break
            adTimeBeforeMs += adBreak.totalDuration
        }
        return contentPositionMs + adTimeBeforeMs
    }
}
