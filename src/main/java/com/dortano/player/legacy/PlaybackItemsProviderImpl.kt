/*
 * Publishes one observable list of playback items, built either from a single playback source or
 * from a campaign playlist. play finds a factory by the source's class, loads the item on the IO
 * dispatcher and emits either a one-item success or a failure. startCampaignPlaylist collects a
 * rail use case in the injected scope and emits the mapped list. play, the playlist job,
 * updateSession and stop all write to the same items flow, so the last write wins and null means
 * nothing is loaded. handleUnrecoverableError shows a notification whose retry reloads the
 * playlist only for a PlaylistError.
 */
package com.dortano.player.legacy

import playback.PlaybackItem
import app.report.ErrorReport
import com.selnelix.domain.node.entity.Campaign
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.legacy.collectionadapter.usecase.GetRailWithTitleUseCase
import com.dortano.player.legacy.mapper.SessionOptionsMapper
import com.dortano.player.legacy.model.session.CoreSessionItem
import com.dortano.player.models.PlaybackSource
import com.dortano.player.provider.ImpressionSourceFactory
import com.dortano.player.usecase.PrivacyRestrictionsCheck
import com.dortano.player.usecase.ShowInAppNotificationUseCase2
import javax.inject.Provider as FeatureFlagProvider
import logging.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import playback.error.PlaylistError
import playback.mode.PlaybackMode
import playback.session2.SessionOptions

internal class PlaybackItemsProviderImpl(
    private val scope: CoroutineScope,
    private val dispatcherProvider: DispatcherProvider,
    private val getRailLevelUiModelsUseCase: GetRailWithTitleUseCase,
    private val playbackItemToCoreSessionItem: SessionItemConverter,
    private val playbackSourceProviderFactories: Map<
        Class<out PlaybackSource>,
        @JvmSuppressWildcards FeatureFlagProvider<ImpressionSourceFactory<*>>,
    >,
    private val playlistFailedErrorInAppNotificationEmitter: ShowInAppNotificationUseCase2,
    private val playbackSessionToOptionMapper: SessionOptionsMapper,
    private val shouldApplyCoppaUseCase: PrivacyRestrictionsCheck,
) : PlaybackController {

    /**
     * Null is both the initial state and the state after stop. Otherwise it holds a Result
     * wrapping the current item list.
     */
    private val items = MutableStateFlow<Result<List<PlaybackItem>>?>(null)

    /**
     * Holds the collection started by startCampaignPlaylist so a later call or stop can cancel it.
     * play never cancels it, so a running playlist can still overwrite what play emitted.
     */
    private var playlistJob: Job? = null

    override suspend fun play(
        source: PlaybackSource,
    ) {
        withContext(dispatcherProvider.io()) {
            // Picks the first entry whose key is the source's class or one of its supertypes. If
            // several keys match, the winner depends on the map's iteration order. get is called
            // only on the matched provider.
            val getProvider = playbackSourceProviderFactories
                .entries
                .firstOrNull { (candidate, _) ->
                    candidate.isAssignableFrom(source::class.java)
                }?.value?.get()
            // With no matching factory, a failure is emitted and the block returns without loading
            // anything.
            val provider = getProvider ?: run {
                Log.warn { "No source provider that matches the given source type $source" }
                items.emit(Result.failure(Throwable("No source provider that matches the given source type $source")))
                return@withContext
            }
            // The map holds wildcard factories, so this cast lets the chosen one accept the
            // source, relying on the class match above.
            val result = (provider as ImpressionSourceFactory<PlaybackSource>).createSource(source)
                .load()
            // Any result that is not a Success becomes null here and takes the invalid-or-missing
            // path.
            val item = (result as? common.result.Result.Success<app.playback.PlaybackItem, *>)?.value
            if (item == null) {
                // error is null when the result is not this Failure type, and that null is passed
                // on to the log.
                val error = (result as? common.result.Result.Failure<app.playback.PlaybackItem, app.playback.errors.PlaybackSourceException>)?.error
                Log.error(ErrorReport(), error) {
                    val invalidOrMissingMessage = "Playback item reference is invalid or missing"
                    val coming = source.session.info.origin
                    "$invalidOrMissingMessage. Coming from $coming"
                }
                items.emit(
                    Result.failure(
                        Throwable("Playback item reference is invalid or missing."),
                    ),
                )
                return@withContext
            }
            // A null conversion emits a failure. Otherwise the item is paired with options mapped
            // from the same session and emitted as a one-element list.
            playbackItemToCoreSessionItem.convert(item, source.session)
                ?.let {
                    val sessionOptions = playbackSessionToOptionMapper.toPlaybackSettings(source.session)
                    items.emit(Result.success(listOf(PlaybackItem(it, sessionOptions))))
                }
                ?: run {
                    Log.warn { "No CoreSessionItem item" }
                    items.emit(Result.failure(Throwable("No CoreSessionItem item")))
                }
        }
    }

    override fun updateSession(coreSessionItem: CoreSessionItem) {
        // Replaces the current state with one item using default SessionOptions, not options
        // mapped from a session. It does not cancel a running playlist job.
        items.value = Result.success(listOf(PlaybackItem(coreSessionItem, SessionOptions())))
    }

    override fun observeSessionItems(): StateFlow<Result<List<PlaybackItem>>?> = items

    override fun stop() {
        // Cancels any running playlist collection and clears the state back to null.
        playlistJob?.cancel()
        playlistJob = null
        items.value = null
    }

    override fun startCampaignPlaylist(
        playlistId: String,
        groupCampaign: Campaign?,
    ) {
        // Each call cancels the previous collection before starting a new one in scope, so only
        // the latest call (including retries) writes to the items flow.
        playlistJob?.cancel()
        // Every item gets the campaign attached along with its position and the total count. For
        // example, the second of three items gets index 1 and count 3, plus the rail title and the
        // Playlist HUD mode.
        playlistJob = getRailLevelUiModelsUseCase(params = GetRailWithTitleUseCase.Params(nodeId = playlistId))
            // skip the first emission
            .drop(1)
            .onEach { playlistResult ->
                when (playlistResult) {
                    is common.result.Result.Success -> {
                        val result = playlistResult.value

                        // An empty playlist is reported as a PlaylistError rather than an empty
                        // success, so the retry in handleUnrecoverableError can reload it.
                        if (result.items.isEmpty()) {
                            Log.error(ErrorReport()) { "Playlist is empty" }
                            items.value = Result.failure(
                                PlaylistError(playlistId, groupCampaign),
                            )
                        } else {
                            val railLevelTitle = result.railLevelTitle
                            val itemsCount = result.items.count()
                            items.value = Result.success(
                                result.items.mapIndexed { index, it ->
                                    val itemWithCampaign = it.copy(groupCampaign = groupCampaign)
                                    // Missing restrictions are treated as an empty list. The
                                    // isAllowed result on them is what gets passed on as the COPPA
                                    // flag.
                                    val privacyRestrictions = it.privacyRestrictions.orEmpty()
                                    val shouldApplyCoppa = shouldApplyCoppaUseCase.isAllowed(privacyRestrictions)
                                    itemWithCampaign
                                        .toCoreOvpSessionItem(
                                            index,
                                            itemsCount,
                                            railLevelTitle,
                                            shouldApplyCoppa,
                                            hudType = PlaybackMode.Playlist,
                                        )
                                }.map { PlaybackItem(it, SessionOptions()) },
                            )
                        }
                    }

                    is common.result.Result.Failure -> {
                        Log.error(ErrorReport(), playlistResult.error) { "Failed to retrieve playlist $playlistId" }
                        // Carries the playlist id and campaign so a retry can call
                        // startCampaignPlaylist again with the same arguments.
                        items.value = Result.failure(
                            PlaylistError(
                                playlistId = playlistId,
                                campaign = groupCampaign,
                            ),
                        )
                    }
                }
            }.flowOn(dispatcherProvider.io())
            .launchIn(scope)
    }

    override fun handleUnrecoverableError(
        error: Throwable,
        onUnRecoverableFailure: () -> Unit,
    ) {
        // Try again restarts the playlist only for a PlaylistError. Any other error, and the close
        // action, fall through to onUnRecoverableFailure.
        playlistFailedErrorInAppNotificationEmitter.show(
            onTryAgainAction = {
                if (error is PlaylistError) {
                    startCampaignPlaylist(error.playlistId, error.campaign)
                } else {
                    onUnRecoverableFailure.invoke()
                }
            },
            onCloseAction = { onUnRecoverableFailure.invoke() },
        )
    }
}
