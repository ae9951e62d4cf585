/*
 * Builds the text for a player diagnostics overlay by merging live playback, session, network and
 * profile streams into three groups of lines plus a visibility flag. The state flow reads device
 * capabilities and a version label once per collection. It then combines six flows and maps each
 * combined emission to a PlayerStatsForNerdsState. show and hide only change a shared
 * MutableStateFlow that is one of those inputs, so toggling visibility re-emits state without
 * restarting the other streams. Output drops consecutive duplicates and runs on the default
 * dispatcher.
 */
package com.dortano.player.ui.statsfornerds

import app.label.Labeled
import app.profile.settings.Persona
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.coroutines.combine6Flows
import com.dortano.core.coroutines.startWithNull
import com.dortano.core.network.usecase.NetworkStatusFlowUseCase
import com.dortano.feature.profiles.currentpersona.usecase.CurrentPersonaSource
import com.dortano.player.legacy.model.session.CoreSessionItem
import com.dortano.player.model.session.PlaybackOrigin
import com.dortano.player.usecase.FloatUseCase
import com.dortano.player.usecase.IntegerUseCase
import connectivity.ConnectionState
import player.session.CoreSessionItemSink
import java.math.RoundingMode
import java.text.DecimalFormat
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import videocapabilities.DeviceCapabilitiesProvider

class PlayerStatsForNerdsPresenterImpl(
    dispatcherProvider: DispatcherProvider,
    private val observePlaybackDroppedFramesUseCase: IntegerUseCase,
    private val observePlaybackBitrateUseCase: FloatUseCase,
    private val observeSessionItemUseCase: CoreSessionItemSink,
    private val getNetworkConnectionUseCase: NetworkStatusFlowUseCase,
    private val observeCurrentPersonaUseCase: CurrentPersonaSource,
    private val getPlayerCapabilitiesUseCase: DeviceCapabilitiesProvider,
    private val coreSdkVersionNumberProvider: Labeled
) : StatsForNerdsController {

    /**
     * Keeps at most two fraction digits, rounding down: 3.4567 becomes "3.45" and 2.0 becomes "2".
     * The decimal separator follows the default locale.
     */
    private val bitrateFormat = DecimalFormat("#.##").apply {
        roundingMode = RoundingMode.FLOOR
    }

    /**
     * Starts false, so the overlay stays hidden until show is called. As a StateFlow it hands its
     * current value to the combine at once.
     */
    private val statsVisible = MutableStateFlow(false)

    /**
     * Cold flow: each collector re-runs this block, so capabilities and the label are fetched
     * again for every collector. Bitrate is seeded with null and shows "__" until a real value
     * arrives. Dropped frames is seeded with 0 through onStart, so it reads 0 before the first
     * count.
     */
    override val state: Flow<PlayerStatsForNerdsState> = flow {
        val deviceCapabilities = getPlayerCapabilitiesUseCase()
        val coreSdkVersionNumber = coreSdkVersionNumberProvider.label
        val bitrateFlow = observePlaybackBitrateUseCase().startWithNull()
        val droppedFramesFlow = observePlaybackDroppedFramesUseCase().onStart {
            emit(0)
        }
        val sessionItemFlow = observeSessionItemUseCase()
        val networkConnectionFlow = getNetworkConnectionUseCase()
        // A null persona or a missing entry for that integration yields null, which is printed as
        // "ConvivaID: null".
        val convivaIdFlow = observeCurrentPersonaUseCase().map {
            it?.obfuscatedIds?.get(Persona.Integration.Conviva)
        }
        combine6Flows(
            statsVisible,
            bitrateFlow,
            droppedFramesFlow,
            sessionItemFlow,
            networkConnectionFlow,
            convivaIdFlow
        ) {
                statsVisible,
                bitrate,
                droppedFrames,
                sessionItem,
                connectionState,
                convivaId
            ->
            val stateTexts = listOf(
                "CVSDK version: $coreSdkVersionNumber",
                "Bitrate: ${bitrate?.formatBitrateValue() ?: "__"} Mbps",
                "Dropped Frames: $droppedFrames",
                "Net connection type: ${if (connectionState is ConnectionState.Connected) connectionState.type.name else "N/A"}"
            )
            // listOfNotNull drops the pvID line only when the session item is null or its id is
            // blank. The other lines always appear, with "null" or "N/A" when no session item
            // exists.
            val stateTexts2 = listOfNotNull(
                sessionItem?.providerVariantId?.takeIf { it.isNotBlank() }?.let { "pvID: $it" },
                "ContentID: ${sessionItem?.contentId ?: "N/A"}",
                "Content type: ${sessionItem?.contentTypeValue}",
                "Playback origin: ${sessionItem?.playbackOrigin?.text()}"
            )
            // Null capabilities make the 4k line read "NO" and the last line end in "null".
            val stateTexts3 = listOf(
                "ConvivaID: $convivaId",
                "4k Device: ${if (deviceCapabilities?.supportsUhd() == true) "YES" else "NO"}",
                "Device Color Spaces: ${deviceCapabilities?.getSupportedAudioOutputs()?.joinToString()}"
            )
            // Visibility travels inside the state, so a hidden overlay still receives fresh texts
            // and can show them at once.
            PlayerStatsForNerdsState(statsVisible, stateTexts, stateTexts2, stateTexts3)
        }.collect {
            emit(it)
        }
    }.distinctUntilChanged().flowOn(dispatcherProvider.default())

    override fun show() {
        statsVisible.value = true
    }

    override fun hide() {
        statsVisible.value = false
    }

    /**
     * The when is used as an expression with no else branch. A new PlaybackOrigin subtype
     * therefore stops compilation here until it gets a label.
     */
    private fun PlaybackOrigin.text(): String = when (this) {
        PlaybackOrigin.Binge -> "Binge"
        is PlaybackOrigin.Channels -> "Channels"
        is PlaybackOrigin.Collection2 -> "Collection $collectionName"
        PlaybackOrigin.ContinueWatching -> "ContinueWatching"
        is PlaybackOrigin.Deeplink -> "${
            when (this) {
                PlaybackOrigin.Deeplink.TorviVik -> "TorviVik"
                PlaybackOrigin.Deeplink.External -> "External"
            }
        } Deeplink"
        PlaybackOrigin.Downloads -> "Downloads"
        PlaybackOrigin.Immersive -> "Immersive"
        PlaybackOrigin.Nba -> "Nba"
        PlaybackOrigin.Pdp -> "Pdp"
        PlaybackOrigin.PdpEpisodeList -> "PdpEpisodeList"
        PlaybackOrigin.Playlist -> "Playlist"
        PlaybackOrigin.Search -> "Search"
        is PlaybackOrigin.Section -> "Section $sectionName"
        PlaybackOrigin.VerticalVideo -> "VerticalVideo"
        PlaybackOrigin.ZentaBex -> "ZentaBex"
        PlaybackOrigin.VelletixLive -> "VelletixLive"
    }

    /**
     * Raw session items expose no id here, so their ContentID line reads "N/A".
     */
    private val CoreSessionItem.contentId: String?
        get() {
            return when (this) {
                is CoreSessionItem.CoreOvpSessionItem -> assetId
                is CoreSessionItem.CoreDownloadSessionItem -> contentId
                is CoreSessionItem.CoreRawSessionItem -> null
            }
        }

    /**
     * Floor rounding keeps 5.999f as "5.99" rather than "6".
     */
    private fun Float.formatBitrateValue() = bitrateFormat.format(this)
}
