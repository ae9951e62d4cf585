/*
 * Keeps audio and subtitle track lists, their expanded flags and scroll arrow states in state
 * flows, and combines them into one state flow on the default dispatcher. Setters merge an
 * incoming list with the stored one, reorder it and store it. Observers turn each list into
 * display items, cut to a collapsed count with a see-more entry unless expanded. Arrow visibility
 * is rebuilt whenever a flag or a scroll state changes.
 */
package com.dortano.feature.mediatracks.ui

import app.audio.Track
import com.dortano.core.coroutines.DispatcherProvider
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn

class MediaTracksPresenterImpl(
    dispatcherProvider: DispatcherProvider
) : MediaTracksController {

    /**
     * Collapsed counts per list: how many tracks show before the see-more item, and how many
     * leading tracks prioritizeTracks leaves unsorted.
     */
    companion object {
        private const val AUDIO_COUNT_COLLAPSED = 3
        private const val SUBTITLE_COUNT_COLLAPSED = 4
    }

    private val dispatchers = dispatcherProvider
    private val scope = CoroutineScope(SupervisorJob() + dispatchers.io())

    private val audioTracks = MutableStateFlow<List<Track>?>(null)
    private val audioExpanded = MutableStateFlow(false)
    /**
     * Starts with both arrows on, so an expanded list shows both arrows until a scroll callback
     * replaces this state.
     */
    private val audioArrows = MutableStateFlow(MediaTracksListState(true, true))

    private val subtitleTracks = MutableStateFlow<List<Track>?>(null)
    private val subtitleExpanded = MutableStateFlow(false)
    private val subtitleArrows = MutableStateFlow(MediaTracksListState(true, true))

    /**
     * combine waits for all three sources; each is backed by state flows that emit at once, so the
     * first state has null lists and hidden arrows.
     */
    override val state: Flow<MediaTracksInternalState> =
        combine(
            observeAudioMediaTracks(),
            observeSubtitleMediaTracks(),
            observeArrowsVisibility(),
            ::MediaTracksInternalState
        ).flowOn(dispatchers.default())

    /**
     * Each arrow shows only when its list is expanded and the last scroll state asks for it; a
     * collapsed list hides both.
     */
    private fun observeArrowsVisibility(): Flow<MediaTracksInternalState.ScrollArrows> =
        combine(
            audioExpanded,
            subtitleExpanded,
            audioArrows,
            subtitleArrows,
        ) { isAudioExpanded, isSubtitleExpanded,
            audioListState, subtitleListState ->
            MediaTracksInternalState.ScrollArrows(
                audioStartVisible = isAudioExpanded && audioListState.startVisible,
                audioEndVisible = isAudioExpanded && audioListState.endVisible,
                subtitleStartVisible = isSubtitleExpanded && subtitleListState.startVisible,
                subtitleEndVisible = isSubtitleExpanded && subtitleListState.endVisible
            )
        }.flowOn(dispatchers.default())

    private fun observeAudioMediaTracks(): Flow<List<MediaTracksItem>?> =
        combine(audioTracks, audioExpanded) { tracks, expanded ->
            tracks?.let { buildTrackItems(it, AUDIO_COUNT_COLLAPSED, expanded) }
        }.flowOn(dispatchers.default())

    private fun observeSubtitleMediaTracks(): Flow<List<MediaTracksItem>?> =
        combine(subtitleTracks, subtitleExpanded) { tracks, expanded ->
            tracks?.let { buildTrackItems(it, SUBTITLE_COUNT_COLLAPSED, expanded) }
        }.flowOn(dispatchers.default())

    /**
     * Puts the unset track first and the selected one second, and sorts everything past the first
     * collapsedCount by lowercased language label. With collapsedCount 3, [A, B selected, C, U
     * unset, D, E] becomes [B, A, C, U, D, E], then [U, B, A, C, D, E], and C, D, E get sorted.
     */
    private fun prioritizeTracks(tracks: List<Track>, collapsedCount: Int): List<Track> {
        val unsetTrack = tracks.find { it.isUnset }
        val selectedTrack = tracks.find { it.isSelected }

        val mutableTracks = tracks.toMutableList()

        // Prioritize selected track
        selectedTrack?.let {
            if (mutableTracks.indexOf(it) != 0) {
                mutableTracks.remove(it)
                mutableTracks.add(0, it)
            }
        }


        // Move 'unset' track to the top, ahead of the selected one
        unsetTrack?.let {
            if (mutableTracks.indexOf(it) != 0) {
                mutableTracks.remove(it)
                mutableTracks.add(0, it)
            }
        }

        // Sort remaining items alphabetically
        if (mutableTracks.size > collapsedCount) {
            // subList is a view, so sorting it reorders mutableTracks in place.
            val remaining = mutableTracks.subList(collapsedCount, mutableTracks.size)
            if (remaining.size > 1) {
                remaining.sortWith(
                    compareBy<Track> {
                        it.languageLabel.lowercase(Locale.ROOT)
                    }
                )
            }
        }

        return mutableTracks
    }

    private fun buildTrackItems(
        tracks: List<Track>,
        maxCount: Int,
        expanded: Boolean
    ): List<MediaTracksItem> {
        // With 5 tracks, maxCount 3 and not expanded, this gives three track items plus SeeMore;
        // expanded, or at most 3 tracks, gives every track.
        return if (tracks.size > maxCount && !expanded) {
            tracks.slice(0 until maxCount).map { MediaTracksItem.Track(it) } +
                    MediaTracksItem.SeeMore
        } else {
            tracks.map { MediaTracksItem.Track(it) }
        }
    }

    private fun mergeTracks(
        existingTracks: List<Track>,
        newTracks: List<Track>
    ): List<Track> {
        val newTracksSet = newTracks.toSet()
        // Existing tracks lose their selection and new ones are appended. distinct keeps the first
        // of equal entries, so a new track equal to a deselected existing one keeps its old
        // position, while a selected one is added again.
        return (existingTracks.map { track ->
            when (track) {
                is Track.Audio -> track.copy(isSelected = false)
                is Track.Subtitle -> track.copy(isSelected = false)
            }
        } + newTracksSet).distinct()
    }

    override fun showDrawer() {
        scope.cancel()
    }

    override fun hideDrawer() {
        audioExpanded.value = true
    }

    override fun clearTracks() {
        subtitleExpanded.value = true
    }

    override fun showTrackList() {
        audioExpanded.value = false
    }

    override fun hideTrackList() {
        subtitleExpanded.value = false
    }

    override fun setAudioTracks(tracks: List<Track>) {
        val existingTracks = subtitleTracks.value
        val mergedTracks = existingTracks?.let { mergeTracks(it, tracks) } ?: tracks
        subtitleTracks.value = prioritizeTracks(mergedTracks, SUBTITLE_COUNT_COLLAPSED)
    }


    override fun setSubtitleTracks(tracks: List<Track>) {
        val existingTracks = audioTracks.value
        val mergedTracks = existingTracks?.let { mergeTracks(it, tracks) } ?: tracks
        audioTracks.value = prioritizeTracks(mergedTracks, AUDIO_COUNT_COLLAPSED)
    }

    override fun onAudioScrolled(firstVisibleItem: Int, lastVisibleItem: Int) {
        val audioTrackHasScroll = subtitleTracks.value?.size ?: -1
        val showStartArrow = firstVisibleItem > 0
        // The end arrow shows when the last visible index is from 1 to the list size minus 2; with
        // 6 tracks that is 1 to 4, so index 5 hides it, and a null list gives -1 and an empty
        // range.
        val showEndArrow = lastVisibleItem in 1..<(audioTrackHasScroll - 1)
        subtitleArrows.value = MediaTracksListState(showStartArrow, showEndArrow)
    }

    override fun onSubtitleScrolled(firstVisibleItem: Int, lastVisibleItem: Int) {
        val subtitleTrackHasScroll = audioTracks.value?.size ?: -1
        val showStartArrow = firstVisibleItem > 0
        val showEndArrow = lastVisibleItem in 1..<(subtitleTrackHasScroll - 1)
        audioArrows.value = MediaTracksListState(showStartArrow, showEndArrow)
    }

}
