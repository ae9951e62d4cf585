/*
 * Turns player analytics events into tracking calls. Every event starts a fresh read of the global
 * context values, with the OptDmp field removed. The event is then sent by subtype to one private
 * handler. Each handler fills a context map in the same order: global values, then asset values
 * from assetGroupValues, then its own fields. It passes the map to ActionSender under a named
 * action, except page loads, which go through sendEvent. Nothing is cached between events, so each
 * payload reflects the provider's values at the moment that event is handled.
 */
package com.dortano.player.analytics

import analytics2.ActionSender
import com.selnelix.domain.common.ContentType
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.PlayerAction
import com.dortano.analytics.api.PromptEventType
import com.dortano.analytics.api.SubtitlesStatus
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData
import com.dortano.analytics.api.sanitizeKey
import com.dortano.core.common.extensions.isNotNullOrEmpty

/**
 * Holds no mutable state of its own. The global context provider is read once per event, and the
 * identifier provider is read for page names and the minimised flag.
 */
internal class PlayerTracker(
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val applicationFrameworkTrackers: ActionSender,
    private val analyticsInfoProvider: IdentifierProvider
) : TypedEventHandler<PlaybackAnalyticsEvent> {

    /**
     * Global values are fetched here, not in the constructor, so a change in the provider's values
     * shows up in the next event sent.
     */
    override suspend fun handle(event: PlaybackAnalyticsEvent) {
        val globalValues = applicationAnalyticsGlobalValuesProvider.collectContextValues()
            .filterKeys {
                // OptDmp is dropped here, so no payload built by any handler below receives it
                // from the global values.
                it != AnalyticsField.OptDmp
            }
        when (event) {
            is PlaybackAnalyticsEvent.PageLoad -> handlePageLoad(event, globalValues)
            is PlaybackAnalyticsEvent.ControlClicked -> handleClick(event, globalValues)
            is PlaybackAnalyticsEvent.SubtitleChanged -> handleSubtitlesChange(event, globalValues)
            is PlaybackAnalyticsEvent.AudioChanged -> handleAudioChange(event, globalValues)
            is PlaybackAnalyticsEvent.CueUp -> handleCueUp(event, globalValues)
            is PlaybackAnalyticsEvent.PictureInPicture -> handlePictureInPictureEvent(
                event,
                globalValues
            )
            is PlaybackAnalyticsEvent.DraleBex -> handleDraleBexEvent(event, globalValues)
            is PlaybackAnalyticsEvent.DraleBexSuccess -> handleDraleBexSuccessEvent(
                event,
                globalValues
            )
            is PlaybackAnalyticsEvent.DraleBexError -> handleDraleBexErrorEvent(
                event,
                globalValues
            )
            is PlaybackAnalyticsEvent.NbaTabClick -> handleNbaTabClick(event, globalValues)
            is PlaybackAnalyticsEvent.ToggleSubtitlesGesture -> handleToggleSubtitleGesture(
                event,
                globalValues
            )
            is PlaybackAnalyticsEvent.StartPlayback -> handleStartPlayback(event, globalValues)
            is PlaybackAnalyticsEvent.AudioChannelSet -> handleAudioChannelSet(event, globalValues)
            is PlaybackAnalyticsEvent.Fullscreen -> handleFullscreenEvent(event, globalValues)
        }
    }

    private suspend fun handleStartPlayback(
        event: PlaybackAnalyticsEvent.StartPlayback,
        globalValues: Map<AnalyticsField, String>
    ) {
        // A null or empty subtitle status becomes "off". Any other value is lowercased, so
        // "English" is reported as "english".
        val subtitleStatus = event.subtitleStatus.takeIf { it.isNotNullOrEmpty() }?.lowercase()
            ?: "off"
        val contextData = buildContextData {
            globalValues.forEach {
                put(it.key, it.value)
            }
            assetGroupValues(event).forEach {
                put(it.key, it.value)
            }
            // Always "1" for this action; it marks the start of playback rather than carrying a
            // measured value.
            put(AnalyticsField.PlaybackStarted, "1")
            put(AnalyticsField.PaidStatus, event.paidStatus.toString())
            put(AnalyticsField.BuyPrice, event.buyPrice)
            put(AnalyticsField.RentPrice, event.rentPrice)
            put(AnalyticsField.SubStatus, subtitleStatus)
            // When flags is null, or the field inside it is null, the flag is reported as the text
            // "false". This applies to all three flags below.
            put(
                AnalyticsField.SkyOrComboFlag,
                ((event.flags?.skyCombo) ?: false).toString()
            )
            put(
                AnalyticsField.AdultFlag,
                ((event.flags?.adultFlag) ?: false).toString()
            )
            put(
                AnalyticsField.BreakoutFlag,
                ((event.flags?.breakoutFlag) ?: false).toString()
            )
            // Fixed value, the same for every playback start.
            put(AnalyticsField.CePlayback, "venuecloud")
            put(AnalyticsField.CastName, event.cast)
            put(AnalyticsField.DirectorName, event.director)
            put(AnalyticsField.Active3sSkipEst, event.skipCalculation)
            put(AnalyticsField.AudioOption, gethdrInfo(event))
            put(AnalyticsField.ResumeProgress, event.resumeProgress)
            put(AnalyticsField.HdrEnabled, gethdrInfo(event))
        }
        // Sent as an action named "videoPlaybackStarts", not as a page event.
        applicationFrameworkTrackers.sendAction("videoPlaybackStarts", contextData)
    }

    private suspend fun handleAudioChannelSet(
        event: PlaybackAnalyticsEvent.AudioChannelSet,
        globalValues: Map<AnalyticsField, String>
    ) {
        // Lowercased before use, so "Stereo" is reported as "stereo".
        val channelType = event.audioChannelType.lowercase()

        val contextData = buildContextData {
            globalValues.forEach {
                put(it.key, it.value)
            }
            assetGroupValues(event).forEach {
                put(it.key, it.value)
            }
            put(
                AnalyticsField.PlayerEventName,
                PlaybackAnalyticsEvent.AUDIO_CHANNEL_EVENT_NAME
            )
            put(AnalyticsField.PlayerEventType, channelType)
        }

        // The event name is the shared AUDIO_CHANNEL_EVENT_NAME constant, and the lowercased
        // channel type goes in as the event type.
        applicationFrameworkTrackers.sendAction("audioChannel", contextData)
    }

    private suspend fun handlePageLoad(
        event: PlaybackAnalyticsEvent.PageLoad,
        globalValues: Map<AnalyticsField, String>
    ) {
        // Built from the app identifier, the lowercased classification and ":player". An
        // identifier "app" with classification "Movies" gives "app:movies:player".
        val pageEventName =
            analyticsInfoProvider.getIdentifier() + ":" + event.classification?.lowercase() + ":player"
        val contextData = buildContextData {
            globalValues.forEach {
                put(it.key, it.value)
            }
            assetGroupValues(event).forEach {
                put(it.key, it.value)
            }
            // PageName is written after the asset values, which also set a PageName ending in
            // ":player-event".
            put(AnalyticsField.PageName, pageEventName)
        }
        // The only handler that uses sendEvent. The page name doubles as the event name.
        applicationFrameworkTrackers.sendEvent(pageEventName, contextData)
    }

    private suspend fun handleSubtitlesChange(
        event: PlaybackAnalyticsEvent.SubtitleChanged,
        globalValues: Map<AnalyticsField, String>
    ) {
        // The choice of action name and reported state go together. Enabled sends
        // "subtitlesEnabled" with the chosen language, and Disabled sends "subtitlesDisabled" with
        // "off".
        val (eventName, subtitlesState) = when (event.state) {
            SubtitlesStatus.Enabled -> "subtitlesEnabled" to event.language
            SubtitlesStatus.Disabled -> "subtitlesDisabled" to "off"
        }

        val contextData = buildContextData {
            globalValues.forEach {
                put(it.key, it.value)
            }
            assetGroupValues(event).forEach {
                put(it.key, it.value)
            }
            put(AnalyticsField.PlayerEventType, subtitlesState)
        }
        applicationFrameworkTrackers.sendAction(eventName, contextData)
    }

    private suspend fun handleAudioChange(
        event: PlaybackAnalyticsEvent.AudioChanged,
        globalValues: Map<AnalyticsField, String>
    ) {
        val contextData = buildContextData {
            globalValues.forEach {
                put(it.key, it.value)
            }
            assetGroupValues(event).forEach {
                put(it.key, it.value)
            }
            put(AnalyticsField.PlayerEventName, PlaybackAnalyticsEvent.AUDIO_EVENT_NAME)
            // The selected audio track is sent as the event type under the fixed AUDIO_EVENT_NAME.
            put(AnalyticsField.PlayerEventType, event.audioTrack)
        }
        applicationFrameworkTrackers.sendAction("altLangEnabled", contextData)
    }

    private suspend fun handleClick(
        event: PlaybackAnalyticsEvent.ControlClicked,
        globalValues: Map<AnalyticsField, String>
    ) {
        // VOD channels report the playlist action in addition to the regular click
        if (event.assetGroupVariables?.channel != null && event.assetGroupVariables.contentType.isVod()) {
            // When this applies, the playlist action is sent first, and the regular
            // "playerEventClick" below is still sent afterwards.
            handleVodChannelControlClick(event, globalValues)
        }
        // Only play or pause controls whose isClick is false count as "tap". Every other control,
        // and play or pause with isClick true, is reported as "click".
        val clickType = if (
            (event.control is PlayerAction.PauseAction && !event.control.isClick) ||
            (event.control is PlayerAction.PlayAction && !event.control.isClick)
        ) "tap" else "click"
        val contextData = buildContextData {
            globalValues.forEach {
                put(it.key, it.value)
            }
            assetGroupValues(event).forEach {
                put(it.key, it.value)
            }
            put(AnalyticsField.PlayerEventName, event.control.id)
            put(AnalyticsField.PlayerEventType, clickType)
        }
        applicationFrameworkTrackers.sendAction("playerEventClick", contextData)
    }

    private suspend fun handleVodChannelControlClick(
        event: PlaybackAnalyticsEvent.ControlClicked,
        globalValues: Map<AnalyticsField, String>
    ) {
        // Both values are assigned in every branch that continues. Controls other than fast
        // forward, rewind and restart return at once, so nothing extra is sent for them.
        val actionName: String
        val controlId: String
        when (event.control) {
            is PlayerAction.FastForward10SecAction -> {
                actionName = "playlistFF"
                controlId = event.control.id
            }
            is PlayerAction.Rewind10SecAction -> {
                actionName = "playlistRW"
                controlId = event.control.id
            }
            is PlayerAction.RestartVideoAction -> {
                actionName = "playlistRestart"
                // Restart reports the fixed id "watch-from-start" instead of the control's own id.
                controlId = "watch-from-start"
            }
            else -> return
        }

        val contextData = buildContextData {
            globalValues.forEach {
                put(it.key, it.value)
            }
            assetGroupValues(event).forEach {
                put(it.key, it.value)
            }
            put(AnalyticsField.PlayerEventName, controlId)
            put(AnalyticsField.PlayerEventType, Actions.EVENT_CLICK_TYPE)
        }
        applicationFrameworkTrackers.sendAction(actionName, contextData)
    }

    private suspend fun handleCueUp(
        event: PlaybackAnalyticsEvent.CueUp,
        globalValues: Map<AnalyticsField, String>
    ) {
        val binge = event.bingeAssetInfo
        // Episodes and catalogue series take their cue title from the series name. Anything else
        // uses the show title, or "" when that is null.
        val isBinge = isEpisodeOrSeries(binge.programType)
        val cueTitle = when {
            isBinge -> binge.seriesName
            else -> binge.showTitle ?: ""
        }
        val formattedCueTitle = cueTitle.sanitizeKey()
        // For a cued episode, "series" is chosen when the current content is a programme or the
        // cued seriesId differs from the current one. Otherwise it is "episode". For example, the
        // next episode of the same series after an episode gives "episode".
        val cueEpisodeTitle = when (binge.programType) {
            ContentType.TYPE_ASSET_PROGRAMME -> "programme"
            ContentType.TYPE_ASSET_EPISODE ->
                if (isProgramme(event.assetGroupVariables?.contentType) ||
                    binge.seriesId != event.seriesId
                ) "series" else "episode"
            ContentType.TYPE_CATALOGUE_SERIES -> "series"
            else -> ""
        }
        // Maps each prompt state to the event type text. The two My Stuff states carry a "|click"
        // suffix.
        val eventType = when (event.state) {
            PromptEventType.Shown -> "display"
            PromptEventType.Dismiss -> "dismiss"
            PromptEventType.Autoplay -> "auto-play"
            PromptEventType.Click -> "click"
            PromptEventType.MyStuffAdd -> "add-to-my-stuff|click"
            PromptEventType.MyStuffRemove -> "remove-from-my-stuff|click"
        }
        // Joins "cueUp", the chosen title kind and the state's id with no separator. An unmatched
        // content type adds nothing between them.
        val cueUpEventName = "cueUp" + cueEpisodeTitle + event.state.id
        val contextData = buildContextData {
            // Put before the global and asset values, unlike every other handler's event-specific
            // fields.
            put(AnalyticsField.MinimizedToggle, analyticsInfoProvider.isMinimizedActive())
            globalValues.forEach {
                put(it.key, it.value)
            }
            assetGroupValues(event).forEach {
                put(it.key, it.value)
            }
            put(AnalyticsField.PlayerEventName, cueEpisodeTitle)
            put(AnalyticsField.PlayerEventType, eventType)
            put(AnalyticsField.CueTitle, formattedCueTitle)
            // A programme reports the sanitised cue title as ShowTitle. Otherwise it reports the
            // ShowTitle from the global values, ignoring the asset group's show title set above.
            put(
                AnalyticsField.ShowTitle,
                if (isProgramme(event.assetGroupVariables?.contentType)) formattedCueTitle else globalValues[AnalyticsField.ShowTitle]
            )
            // Currency and amount are joined without a space, so "GBP" and 4.99 give "GBP4.99". A
            // missing price gives "".
            put(
                AnalyticsField.Price,
                if (binge.price != null) "${binge.price.currency}${binge.price.price}" else ""
            )
            // A null, zero or negative content id becomes "", and a positive one its digits, so
            // 123 gives "123".
            put(AnalyticsField.ProgrammeId, binge.contentId.positiveIntOrEmpty().toString())
            put(AnalyticsField.CueEpisodeTitle, binge.seriesName)
            put(AnalyticsField.CueExternalRef, binge.externalRef)
        }

        applicationFrameworkTrackers.sendAction(cueUpEventName, contextData)
    }

    private suspend fun handleToggleSubtitleGesture(
        event: PlaybackAnalyticsEvent.ToggleSubtitlesGesture,
        globalValues: Map<AnalyticsField, String>
    ) {
        val contextData = buildContextData {
            globalValues.forEach {
                put(it.key, it.value)
            }
            assetGroupValues(event).forEach {
                put(it.key, it.value)
            }
            // The gesture's own id is used as the event name, always with the click type.
            put(AnalyticsField.PlayerEventName, event.id)
            put(AnalyticsField.PlayerEventType, Actions.EVENT_CLICK_TYPE)
        }

        applicationFrameworkTrackers.sendAction("playerEventClick", contextData)
    }

    private suspend fun handlePictureInPictureEvent(
        event: PlaybackAnalyticsEvent.PictureInPicture,
        globalValues: Map<AnalyticsField, String>
    ) {
        val contextData = buildContextData {
            globalValues.forEach {
                put(it.key, it.value)
            }
            assetGroupValues(event).forEach {
                put(it.key, it.value)
            }
            put(AnalyticsField.PlayerEventName, PlaybackAnalyticsEvent.PICTURE_IN_PICTURE_EVENT_NAME)
            // The event's id goes into the event type, with the fixed picture-in-picture event
            // name.
            put(AnalyticsField.PlayerEventType, event.id)
        }

        applicationFrameworkTrackers.sendAction("playerEventClick", contextData)
    }

    private suspend fun handleDraleBexEvent(
        event: PlaybackAnalyticsEvent.DraleBex,
        globalValues: Map<AnalyticsField, String>
    ) {
        val contextData = buildContextData {
            globalValues.forEach {
                put(it.key, it.value)
            }
            assetGroupValues(event).forEach {
                put(it.key, it.value)
            }
            // VIRTUAL and LINEAR assets count as channel permissions. Every other asset type,
            // including unknown ones, counts as VOD.
            put(
                AnalyticsField.AssetLevelPermissions,
                when (event.assetType) {
                    AssetTypes.VIRTUAL, AssetTypes.LINEAR -> Actions.ASSET_TYPE_CHANNEL
                    else -> Actions.ASSET_TYPE_VOD
                }
            )
            put(AnalyticsField.PageNameCategory, event.assetType.lowercase())
        }
        // Same payload as the success handler below. Only the action name differs: "draleBex"
        // here, "pinEntry" there.
        applicationFrameworkTrackers.sendAction("draleBex", contextData)
    }

    private suspend fun handleDraleBexSuccessEvent(
        event: PlaybackAnalyticsEvent.DraleBexSuccess,
        globalValues: Map<AnalyticsField, String>
    ) {
        val contextData = buildContextData {
            globalValues.forEach {
                put(it.key, it.value)
            }
            assetGroupValues(event).forEach {
                put(it.key, it.value)
            }
            put(
                AnalyticsField.AssetLevelPermissions,
                when (event.assetType) {
                    AssetTypes.VIRTUAL, AssetTypes.LINEAR -> Actions.ASSET_TYPE_CHANNEL
                    else -> Actions.ASSET_TYPE_VOD
                }
            )
            put(AnalyticsField.PageNameCategory, event.assetType.lowercase())
        }
        applicationFrameworkTrackers.sendAction("pinEntry", contextData)
    }

    private suspend fun handleDraleBexErrorEvent(
        event: PlaybackAnalyticsEvent.DraleBexError,
        globalValues: Map<AnalyticsField, String>
    ) {
        val contextData = buildContextData {
            globalValues.forEach {
                put(it.key, it.value)
            }
            assetGroupValues(event).forEach {
                put(it.key, it.value)
            }
            // The context is lowercased and the code is passed through unchanged.
            put(AnalyticsField.Context, event.errorMessage.context.lowercase())
            put(AnalyticsField.ErrorCode, event.errorMessage.code)
            // Spaces become hyphens, so "Wrong PIN entered" is sent as "Wrong-PIN-entered". Other
            // characters are kept.
            put(AnalyticsField.ErrorDescription, event.errorMessage.description.replace(" ", "-"))
        }
        applicationFrameworkTrackers.sendAction("error", contextData)
    }

    private suspend fun handleNbaTabClick(
        event: PlaybackAnalyticsEvent.NbaTabClick,
        globalValues: Map<AnalyticsField, String>
    ) {
        // The action name comes from the event itself, unlike the fixed names used by the other
        // handlers.
        val actionName = event.action.actionName
        val contextData = buildContextData {
            globalValues.forEach {
                put(it.key, it.value)
            }
            assetGroupValues(event).forEach {
                put(it.key, it.value)
            }
            put(AnalyticsField.PlayerEventName, "seat-gateway-click")
            // The fixed name "seat-gateway-click" is paired with the clicked link's name.
            put(AnalyticsField.PlayerEventType, event.linkName)
        }

        applicationFrameworkTrackers.sendAction(actionName, contextData)
    }

    private suspend fun handleFullscreenEvent(
        event: PlaybackAnalyticsEvent.Fullscreen,
        globalValues: Map<AnalyticsField, String>
    ) {
        val contextData = buildContextData {
            globalValues.forEach {
                put(it.key, it.value)
            }
            assetGroupValues(event).forEach {
                put(it.key, it.value)
            }
            put(AnalyticsField.PlayerEventName, PlaybackAnalyticsEvent.FULLSCREEN_EVENT_NAME)
            // The boolean is reported as "true" or "false".
            put(AnalyticsField.PlayerEventType, event.enabled.toString().lowercase())
        }

        applicationFrameworkTrackers.sendAction("playerEventClick", contextData)
    }

    // Values describing the playing asset; empty when the event carries no asset group
    private fun assetGroupValues(event: PlaybackAnalyticsEvent): Map<AnalyticsField, String> =
        buildMap {
            // Every field below is skipped when the event has no asset group, so the map is then
            // empty and handlers add only global and their own fields.
            val assetGroup = event.assetGroupVariables
            if (assetGroup != null) {
                // The app identifier is joined with the stream type, so "app" with stream type
                // "vod" gives "app:vod:player-event". The stream type also fills the site section,
                // the first subsection and the stream type fields.
                put(
                    AnalyticsField.PageName,
                    analyticsInfoProvider.getIdentifier() + ":" + assetGroup.streamType + ":player-event"
                )
                put(AnalyticsField.SiteSection, assetGroup.streamType)
                put(AnalyticsField.SubSection0, assetGroup.streamType)
                put(AnalyticsField.SubSection1, "player-event")
                put(AnalyticsField.PageType, "player")
                put(AnalyticsField.StreamType, assetGroup.streamType)
                put(AnalyticsField.ShowTitle, assetGroup.showTitle)
                put(AnalyticsField.VideoTitle, assetGroup.videoTitle)
                put(AnalyticsField.ContentId, assetGroup.contentId)
                // A missing genre leaves out both Genre and ProgramType. When present, it is
                // sanitised for one and only lowercased for the other.
                assetGroup.genre?.let {
                    put(AnalyticsField.Genre, it.sanitizeKey())
                    put(AnalyticsField.ProgramType, it.lowercase())
                }
                assetGroup.channel?.let {
                    put(AnalyticsField.Channel, it.sanitizeKey())
                }
                // A null availability is sent as "", not left out.
                put(AnalyticsField.EpisodeAvailability, assetGroup.episodeAvailability ?: "")
                // Progress and duration are joined with a colon, so 120 and 3600 give "120:3600".
                put(AnalyticsField.PlayDuration, "${event.progress}:${event.duration}")
                event.assetGroupVariables?.seriesId?.let {
                    put(AnalyticsField.SeriesId, it)
                }
                // The COPPA flag is sent as its string form.
                put(AnalyticsField.CoppaFlag, assetGroup.coppaFlag.toString())
            }
        }

    /**
     * True only for episodes and catalogue series. A null type gives false.
     */
    private fun isEpisodeOrSeries(type: ContentType?) =
        type == ContentType.TYPE_ASSET_EPISODE || type == ContentType.TYPE_CATALOGUE_SERIES

    /**
     * True only for programmes, and false for null.
     */
    private fun isProgramme(type: ContentType?) = type == ContentType.TYPE_ASSET_PROGRAMME

    /**
     * Returns either the Int or "" as a general value, so callers call toString. A null receiver
     * counts as zero.
     */
    private fun Int?.positiveIntOrEmpty() = if ((this ?: 0) > 0) this else ""

}
