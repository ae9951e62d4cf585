/*
 * Models ad break transitions as a start carrying an optional position type, or a single shared
 * end object.
 */
package ads.model2

sealed class AdBreakEvent {
    val isAdBreakStart get() = this is AdBreakStart

    data class AdBreakStart(
        val adBreakPositionType: AdBreakPositionType?,
    ) : AdBreakEvent()

    object AdBreakEnd : AdBreakEvent()
}
