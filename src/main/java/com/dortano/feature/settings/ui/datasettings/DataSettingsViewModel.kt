/*
 * Backs the data settings screen by loading feature flags, Wi-Fi-only preferences and quality
 * lists into UI state once, then turning user actions into saved changes. handleEvent sends each
 * action to a change method. Each change method launches a coroutine that saves the setting
 * through its use case or the Wi-Fi settings manager, updates state with reduce, logs analytics
 * and shows a success notification. Every notification also logs a download or stream reset event,
 * chosen by the flag passed in. The back action only emits a navigation event.
 */
package com.dortano.feature.settings.ui.datasettings

import androidx.annotation.StringRes
import app.features.FeatureFlag
import app.features.FeatureFlags
import chromecast.UpdateChromecastAccountDataUseCase
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.feature.account.wifisettings.AccountWifiSettings
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.feature.mediaquality.AvailableQualitiesSource
import com.dortano.feature.mediaquality.ObserveVideoQualityCappingsUseCase
import com.dortano.feature.mediaquality.SetDownloadQualityUseCase
import com.dortano.feature.mediaquality.VideoQuality
import com.dortano.feature.settings.analytics.DownloadAndStreamSettingsEvent
import com.dortano.player.usecase.VideoQualityCappingUseCase
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.labels.LabelStringIds
import inappnotifications.NotificationController
import kotlinx.coroutines.flow.first

@Instrumented
public class DataSettingsViewModel(
    private val inAppNotificationEvents: NotificationController,
    private val accountWifiSettingsManager: AccountWifiSettings,
    private val featureFlags: FeatureFlags,
    private val observeVideoQualityCappingsUseCase: ObserveVideoQualityCappingsUseCase,
    private val setVideoQualityCappingUseCase: VideoQualityCappingUseCase,
    private val getDownloadQualityUseCase: AvailableQualitiesSource,
    private val setDownloadQualityUseCase: SetDownloadQualityUseCase,
    private val updateChromecastAccountDataUseCase: UpdateChromecastAccountDataUseCase,
    private val analytics: AnalyticsListener,
    private val navArgs: DataSettingsLabelProvider,
) : BaseViewModel<DataSettingsUiState, DataSettingsAction, DataSettingsEvent>(DataSettingsUiState.defaultState) {
    init {
        // loadState suspends on first(), so it runs in a coroutine, and the page-load event below
        // may be sent before the state is filled.
        launch { loadState() }
        analytics.onEvent(DownloadAndStreamSettingsEvent.DownloadQualityPageLoad)
    }

    /**
     * The save is awaited before reduce runs, so the selection changes on screen only after the
     * write returns; if execute throws, the remaining steps of this block do not run.
     */
    private fun changeDownloadQuality(downloadQuality: VideoQuality) {
        launch {
            setDownloadQualityUseCase.execute(SetDownloadQualityUseCase.SetDownloadQualityParams(downloadQuality))

            reduce {
                // Inside copy, this.downloadQuality is the list held in state, not the parameter
                // being selected.
                copy(downloadQuality = this.downloadQuality.updateQualityListAccess(downloadQuality))
            }
            // create may return null for a quality type, and then no selection event is sent.
            DownloadAndStreamSettingsEvent.DownloadQualitySelected.create(downloadQuality.type)?.let {
                analytics.onEvent(it)
            }
            // Passing false marks a download change, so showNotification logs
            // DownloadSettingsReset.
            showNotification(LabelStringIds.data_settings_update, false)
        }
    }

    private fun changeDownloadWifiOnlyEnabled(isEnabled: Boolean) {
        launch {
            accountWifiSettingsManager.setWifiOnlyDownload(isEnabled)

            // State takes the value from the argument and does not read it back from the manager.
            reduce { copy(downloadOnWifiState = isEnabled) }
            analytics.onEvent(
                DownloadAndStreamSettingsEvent.DownloadWifiOnlySelected(
                    when {
                        isEnabled -> DownloadAndStreamSettingsEvent.DownloadWifiOnlySelected.DownloadWifiOnlyOption.ON
                        else -> DownloadAndStreamSettingsEvent.DownloadWifiOnlySelected.DownloadWifiOnlyOption.OFF
                    },
                ),
            )
            showNotification(LabelStringIds.data_settings_update, false)
        }
    }

    private fun changeStreamingWifiOnlyEnabled(isEnabled: Boolean) {
        launch {
            accountWifiSettingsManager.setWifiOnlyPlayback(isEnabled)

            reduce { copy(streamingOnWifiState = isEnabled) }
            analytics.onEvent(
                DownloadAndStreamSettingsEvent.StreamingWifiOnlySelected(
                    when {
                        isEnabled -> DownloadAndStreamSettingsEvent.StreamingWifiOnlySelected.StreamingWifiOnlyOption.ON
                        else -> DownloadAndStreamSettingsEvent.StreamingWifiOnlySelected.StreamingWifiOnlyOption.OFF
                    },
                ),
            )
            // Passing true marks a streaming change, so StreamSettingsReset is logged.
            showNotification(LabelStringIds.data_settings_streaming_update, true)
        }
    }

    private fun changeVideoQualityCapping(videoQualityCapping: VideoQuality) {
        launch {
            setVideoQualityCappingUseCase.execute(VideoQualityCappingUseCase.Params(videoQualityCapping))
            reduce {
                copy(streamingQuality = streamingQuality.updateQualityListAccess(videoQualityCapping))
            }
            // The Chromecast account data update is called only after the new capping has been
            // saved and put into state.
            updateChromecastAccountDataUseCase.execute()
            DownloadAndStreamSettingsEvent.StreamQualitySelected.create(videoQualityCapping.type)?.let {
                analytics.onEvent(it)
            }
            showNotification(LabelStringIds.data_settings_streaming_update, true)
        }
    }

    private suspend fun loadState() {
        val downloadSettingEnabled = featureFlags.isEnabled(FeatureFlag.DataDownloadSetting)
        val streamingSettingEnabled = featureFlags.isEnabled(FeatureFlag.DataStreamingSetting)
        // value reads the current snapshot, so later changes to either Wi-Fi flow do not reach
        // this screen's state.
        val downloadOnWifi = accountWifiSettingsManager.wifiOnlyDownloadFlow.value
        val streamingOnWifi = accountWifiSettingsManager.wifiOnlyPlaybackFlow.value
        // first() keeps only the first emission, so later changes to either quality list are not
        // reflected here.
        val downloadQualities = getDownloadQualityUseCase().first()
        val streamingQualities = observeVideoQualityCappingsUseCase().first()
        // All loaded fields go into state in a single reduce, and ambientColor comes from the nav
        // arguments, not from a flow.
        reduce {
            copy(
                isDataDownloadSettingFFEnabled = downloadSettingEnabled,
                isDataStreamingSettingFFEnabled = streamingSettingEnabled,
                downloadOnWifiState = downloadOnWifi,
                streamingOnWifiState = streamingOnWifi,
                downloadQuality = downloadQualities,
                streamingQuality = streamingQualities,
                ambientColor = navArgs.ambientColor,
            )
        }
    }

    /**
     * Shows a success toast with the given string resource, then logs one reset event, so each
     * change produces both the toast and the event.
     */
    private fun showNotification(@StringRes message: Int, isStreamingNotification: Boolean) {
        val notification = InAppNotification(
            icon = InAppNotification.Icon.Success,
            message = InAppNotification.Label.StringResource(message),
        )
        inAppNotificationEvents.showNotification(notification)
        analytics.onEvent(
            when (isStreamingNotification) {
                true -> DownloadAndStreamSettingsEvent.StreamSettingsReset
                false -> DownloadAndStreamSettingsEvent.DownloadSettingsReset
            },
        )
    }

    // Selects the matching quality and clears the selection on any other entry.
    private fun List<VideoQuality>.updateQualityListAccess(quality: VideoQuality) =
        map {
            // Entries are matched by value, not by equality of the whole object. For example, with
            // [A selected, B, C], choosing C gives [A, B, C selected]. With no match, every entry
            // ends up unselected, and several entries with the same value would all be selected.
            when {
                it.value == quality.value -> it.copy(isSelected = true)
                it.isSelected -> it.copy(isSelected = false)
                else -> it
            }
        }

    override fun handleEvent(event: DataSettingsAction, currentState: DataSettingsUiState) {
        when (event) {
            is DataSettingsAction.ChangeDownloadWifiOnlyEnabled -> changeDownloadWifiOnlyEnabled(event.isEnabled)
            is DataSettingsAction.ChangeStreamingWifiOnlyEnabled -> changeStreamingWifiOnlyEnabled(event.isEnabled)
            is DataSettingsAction.ChangeDownloadQuality -> changeDownloadQuality(event.downloadQuality)
            is DataSettingsAction.ChangeVideoQualityCapping -> changeVideoQualityCapping(event.videoQualityCapping)
            // BackClick has no data, so it is matched as a single value rather than with is.
            DataSettingsAction.BackClick -> navigate(DataSettingsEvent.Back)
        }
    }
}
