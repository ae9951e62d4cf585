/*
 * Runs a download quality picker. On creation it loads the available qualities into UI state, then
 * turns screen events into selecting a quality, toggling the remember setting, dismissing or
 * confirming. Confirming stores the chosen quality when remember is checked, retries the download
 * named in the arguments if there is one, and navigates away with the result. Retries and
 * preference writes run in the injected applicationScope, while loading and analytics use the view
 * model's own launch.
 */
package com.dortano.feature.downloads.ui.qualitypicker

import app.analytics.event.PdpAnalyticsEvent as AnalyticsEvent
import androidx.lifecycle.SavedStateHandle
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.core.common.extensions.isNotNullOrBlank
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.downloads.DownloadRepository
import com.dortano.feature.downloads.model.DownloadItem
import com.dortano.feature.downloads.model.DownloadOptions
import com.dortano.feature.downloads.usecase.CanDownloadOnCurrentNetworkUseCase
import com.dortano.feature.mediaquality.AvailableQualitiesSource as GetDownloadQualityUseCase
import com.dortano.feature.mediaquality.SetDownloadQualityPickerRememberedUseCase
import com.dortano.feature.mediaquality.SetDownloadQualityUseCase
import com.dortano.feature.mediaquality.VideoQuality
import com.dortano.ui.arch.BaseViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import downloads.DownloadInAppNotificationEmitter

internal class QualityPickerViewModel(
    private val applicationScope: CoroutineScope,
    private val args: QualityPickerArgs,
    private val downloadManager: DownloadRepository,
    private val getDownloadQualityUseCase: GetDownloadQualityUseCase,
    private val setDownloadQualityUseCase: SetDownloadQualityUseCase,
    private val setDownloadQualityPickerRememberedUseCase: SetDownloadQualityPickerRememberedUseCase,
    private val downloadInAppNotificationEmitter: DownloadInAppNotificationEmitter,
    private val canDownloadOnCurrentNetworkUseCase: CanDownloadOnCurrentNetworkUseCase,
    private val dispatcherProvider: DispatcherProvider,
    private var analytics: AnalyticsListener,
    private val stateHandle: SavedStateHandle,
) : BaseViewModel<QualityPickerUiState, QualityPickerEvent, QualityPickerViewState>(QualityPickerUiState.Default) {
    init {
        // Until this load sets state, the qualities list holds whatever the default state
        // provides, so a confirm before then may find no selected quality.
        getDownloadQualities()
    }

    private suspend fun removeDownloadItem(downloadItem: DownloadItem) {
        downloadManager.removeDownload(downloadItem.contentId)
    }

    private fun getDownloadQualities() {
        launch(dispatcherProvider.io()) {
            // Only the first emission is taken, so later changes from the source never reach the
            // state. If that first value is null, the state is left unchanged.
            getDownloadQualityUseCase()
                .first()
                ?.let {
                    setState {
                        copy(downloadAvailableQualities = it)
                    }
                }
        }
    }

    private fun dismiss() = navigate(QualityPickerViewState.Dismiss(args.pickerRequestKey))

    /**
     * Both this call and the handler below read the current state through subscribe. Storing the
     * quality depends on rememberSettingChecked, so it is set by the remember toggle, not here.
     */
    private fun onDownloadClicked() {
        // Store the selected download quality if 'remember' setting is enabled
        storeSelectedQuality()
        subscribe {
            handleDownloadClicked(it)
        }
    }

    private fun handleDownloadClicked(state: QualityPickerUiState) {
        val selectedItem = state.downloadAvailableQualities.firstOrNull { it.isSelected }
        val requestKey: String? = args.pickerRequestKey
        val currentItemId = args.retryDownloadContentId

        // A retry happens only for a non-blank retry id. The dismiss-with-result navigation
        // happens in every case, and quality may be null when no item is selected.
        if (currentItemId.isNotNullOrBlank()) {
            retryDownload(selectedItem, currentItemId)
        }

        navigate(
            QualityPickerViewState.DismissAndSetResult(
                pickerRequestKey = requestKey,
                quality = selectedItem,
                rememberSettingChecked = state.rememberSettingChecked,
            ),
        )
    }

    private fun retryDownload(quality: VideoQuality?, contentId: String) {
        applicationScope.launch(dispatcherProvider.main()) {
            // If no download exists for the id, the retry ends quietly without queueing anything.
            val item = downloadManager.observeDownload(DownloadItem.ContentId(contentId))
                .first() ?: return@launch

            val canDownload = canDownloadOnCurrentNetworkUseCase.execute()
            // When the current network does not allow downloading, the user decides through the
            // in-app notification. Closing it removes the download, and continuing queues it
            // anyway on the main dispatcher.
            if (!canDownload) {
                downloadInAppNotificationEmitter.show(
                    onClose = {
                        applicationScope.launch(dispatcherProvider.main()) {
                            removeDownloadItem(downloadItem = item)
                        }
                    },
                    onContinue = {
                        applicationScope.launch(dispatcherProvider.main()) {
                            queueDownload(downloadItem = item, quality = quality)
                        }
                    },
                )
            } else {
                queueDownload(downloadItem = item, quality = quality)
            }
        }
    }

    private suspend fun queueDownload(downloadItem: DownloadItem, quality: VideoQuality?) {
        downloadManager.queueDownload(
            downloadOptions = DownloadOptions(
                contentId = downloadItem.contentId,
                preferredBitRate = quality?.value ?: 0,
                metaData = downloadItem.metadata,
            ),
        )
    }

    fun storeSelectedQuality() {
        subscribe { state ->
            storeSelectedQualityFromState(state)
        }
    }

    private fun storeSelectedQualityFromState(state: QualityPickerUiState) {
        val selectedQuality = state.downloadAvailableQualities.firstOrNull { it.isSelected }
        // Nothing is stored unless there is a selection and remember is checked. The quality is
        // written first and the remembered flag second, both in the same coroutine.
        if (selectedQuality != null && state.rememberSettingChecked) {
            applicationScope.launch(dispatcherProvider.main()) {
                setDownloadQualityUseCase.execute(
                    SetDownloadQualityUseCase.SetDownloadQualityParams(
                        quality = selectedQuality,
                    ),
                )
                setDownloadQualityPickerRememberedUseCase.execute(
                    SetDownloadQualityPickerRememberedUseCase.Params(
                        remembered = true,
                    ),
                )
            }
        }
    }

    private fun markSelected(quality: VideoQuality, state: QualityPickerUiState): QualityPickerUiState =
        state.copy(
            downloadAvailableQualities = state.downloadAvailableQualities.map {
                // Only the clicked item and the previously selected item are copied; the rest stay
                // as they are. For example, with 720 selected and 1080 clicked, 720 becomes
                // unselected and 1080 becomes selected. Clicking the already selected 720 keeps it
                // selected.
                if (it.value != quality.value && !it.isSelected) it else it.copy(isSelected = it.value == quality.value)
            },
        )

    /**
     * Each event maps to one handler. The DismissAndSetResult event is the confirm action that may
     * store and retry before navigating.
     */
    override fun handleEvent(event: QualityPickerEvent, currentState: QualityPickerUiState) {
        when (event) {
            is QualityPickerEvent.Dismiss -> dismiss()
            is QualityPickerEvent.DismissAndSetResult -> onDownloadClicked()
            is QualityPickerEvent.OnQualityClick -> selectQuality(videoQuality = event.quality)
            is QualityPickerEvent.RememberSettingChange -> updateRememberSetting(event.bool)
        }
    }

    fun selectQuality(videoQuality: VideoQuality) {
        setState {
            markSelected(videoQuality, this)
        }
    }

    fun updateRememberSetting(checked: Boolean) {
        launch {
            // The state changes before any lookup, so the checkbox updates even when there is no
            // retry id or no matching download. In those cases no analytics event is sent.
            setState {
                copy(rememberSettingChecked = checked)
            }
            // Read the download item the picker retries from its arguments.
            val downloadItemContentId =
                args.retryDownloadContentId
                    ?: return@launch
            val downloadItem = downloadManager
                .observeDownload(contentId = DownloadItem.ContentId(downloadItemContentId))
                .firstOrNull()
                ?: return@launch

            // Series metadata gives an episode event with its title, and movie metadata gives a
            // movie event with its title. Any other metadata falls back to an episode event
            // without a title.
            val event = when (val metadata = downloadItem.metadata) {
                is DownloadItem.DownloadMetadata.SeriesMetadata -> {
                    AnalyticsEvent.DownloadEpisodeQualityRememberClick(showTitle = metadata.title)
                }

                is DownloadItem.DownloadMetadata.MovieMetadata -> {
                    AnalyticsEvent.DownloadMovieQualityRememberClick(showTitle = metadata.title)
                }

                else -> {
                    AnalyticsEvent.DownloadEpisodeQualityRememberClick()
                }
            }
            analytics.onEvent(event)
        }
    }
}
