/*
 * Builds the cast drawer's view state by combining the session's playback type and rail source
 * with the connected device's name, and exposes it as a StateFlow shared while observed. Each
 * combined pair is turned into state by toChromecastViewState, which also receives a function
 * producing the image flow and a media-tracks flow built from the controller's stream tracks.
 * Every emission clears the loading flag of the injected ViewStateLoad.
 */
package com.dortano.feature.chromecast.ui.controller.drawer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import castdevice.CastGetDeviceUseCase
import castmodel.PlaybackType
import app.cast.model.RailSource
import com.dortano.ui.playbackcomponents.weldetor.SettingType
import com.dortano.ui.playbackcomponents.weldetor.StreamingSetting
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.withContext
import app.audio.Track
import trackstate.MediaTracksState

internal class ChromecastDrawerViewModel(
    private val castController: CastController,
    private val deviceNameUseCase: CastGetDeviceUseCase,
    private val load: ViewStateLoad<ChromecastViewState> = ViewStateLoad()
) : ViewModel() {

    /**
     * Holds null until both combined flows have emitted; upstream work stops
     * STATE_STOP_TIMEOUT_MILLIS after the last subscriber leaves and restarts on a new one.
     */
    val state: StateFlow<ChromecastViewState?> = castStateFlow()
        .flowOn(Dispatchers.Default)
        .onEach { load.setNotLoading() }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(STATE_STOP_TIMEOUT_MILLIS),
            initialValue = null
        )

    /**
     * Because of type erasure, filterIsInstance<List<Track>> only checks that the value is a List,
     * not its element types; the list is then split by track subclass, and a type with no tracks
     * gets a setting built from an empty list.
     */
    private fun observeMediaTracks(): Flow<MediaTracksState> = castController.observeStreamTracks().flowOn(Dispatchers.Default)
            .mapNotNull { it }
            .filterIsInstance<List<Track>>()
            .map { tracks ->

                val audioSetting = createStreamingSetting(
                    tracks = tracks.filterIsInstance<Track.AudioTrack>(),
                    type = SettingType.Audio
                )
                val subtitleSetting = createStreamingSetting(
                    tracks = tracks.filterIsInstance<Track.SubtitleTrack>(),
                    type = SettingType.Subtitle
                )
                // Subtitle setting is passed first, audio second.
                MediaTracksState(subtitleSetting, audioSetting)
            }

    // Loads the device name each time the connection flag turns true
    private fun observeDeviceName(): Flow<String> = castController
        .observeIsConnected()
        .filter { it }
        .transform {
            // Only false values are filtered out, so repeated true emissions each trigger a fresh
            // lookup.
            val deviceName = withContext(Dispatchers.Default) { deviceNameUseCase.execute() }
            emit(deviceName)
        }

    /**
     * Sessions without metadata or an image URL are skipped instead of emitting null.
     */
    private fun observeMainImage(): Flow<String> = castController.observeSession().flowOn(Dispatchers.Default)
            .mapNotNull { it?.castMetaData?.imageUrl }

    private fun createStreamingSetting(tracks: List<Track>, type: SettingType) = StreamingSetting(tracks, type)

    private fun castStateFlow(): Flow<ChromecastViewState?> {
        // No state appears until a session carries custom data and the device has connected; after
        // that, a change in either input rebuilds the state with the latest value of the other.
        return combine(
            observeCastHudType(), observeDeviceName()
        ) { castHudType, deviceName ->
            castHudType.toChromecastViewState(deviceName, ::observeMainImage, observeMediaTracks())
        }
    }


    /**
     * Sessions lacking custom data emit nothing, so the previous pair stays in effect downstream.
     */
    private fun observeCastHudType(): Flow<Pair<PlaybackType, RailSource>> {
        return castController.observeSession()
            .mapNotNull { it?.castCustomData }
            .mapNotNull { it.playbackType to it.railSource }
    }
}
