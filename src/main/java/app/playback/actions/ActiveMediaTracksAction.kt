/*
 * Suspending update taking a list of Long track ids and returning a Boolean.
 */
package app.playback.actions

interface ActiveMediaTracksAction {
    suspend fun updateActiveMediaTracks(params: Params): Boolean

    data class Params(
        val activeMediaTracks: List<Long>
    )
}
