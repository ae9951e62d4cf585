package com.dortano.feature.downloads.ui.qualitypicker

import com.dortano.analytics.api.AnalyticsEvent
import androidx.lifecycle.SavedStateHandle
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.core.common.extensions.isNotNullOrBlank
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.downloads.DownloadRepository
import com.dortano.feature.downloads.model.DownloadItem
import com.dortano.feature.downloads.model.DownloadOptions
import com.dortano.feature.downloads.usecase.CanDownloadOnCurrentNetworkUseCase
import com.dortano.feature.mediaquality.GetDownloadQualityUseCase
import com.dortano.feature.mediaquality.SetDownloadQualityPickerRememberedUseCase
import com.dortano.feature.mediaquality.SetDownloadQualityUseCase
import com.dortano.feature.mediaquality.VideoQuality
import com.dortano.ui.arch.BaseViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.I
import kotlinx.coroutines.flow.K
import kotlinx.coroutines.launch
import notifications.DownloadInAppNotificationEmitter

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
) : BaseViewModel<QualityPickerViewState, BingeCardEvent, QualityPickerContract>(QualityPickerViewState.initial()) {
    init {
        // Loads the available qualities as soon as the view model is created, so the picker shows
        // them without waiting for an event.
        getDownloadQualities()
    }

    private suspend fun removeDownloadItem(downloadItem: DownloadItem) {
        downloadManager.removeDownload(downloadItem.contentId)
    }

    private fun getDownloadQualities() {
        launch(dispatcherProvider.io()) {
            getDownloadQualityUseCase()
                .K()
                ?.let {
                    setState {
                        copy(qualities = it)
                    }
                }
        }
    }

    private fun dismiss() = navigate(QualityPickerContract.DismissAction(args.requestKey))

    private fun onDownloadClicked() {
        // Store the selected download quality if 'remember' setting is enabled
        storeSelectedQuality()
        // The state passed to handleDownloadClicked carries the selection and the remember flag
        // that are sent back with the result.
        subscribe {
            handleDownloadClicked(it)
        }
    }

    private fun handleDownloadClicked(state: QualityPickerViewState) {
        val selectedItem = state.qualities.firstOrNull { it.isSelected }
        val requestKey: String = args.requestKey
        val currentItemId = args.downloadItemContentId

        // Only a picker opened for an existing download item retries it here; otherwise the
        // selection is just returned through the dismiss result.
        if (currentItemId.isNotNullOrBlank()) {
            retryDownload(selectedItem, currentItemId)
        }

        navigate(
            action = QualityPickerContract.DismissAndSetResultAction(
                requestKey = requestKey,
                result = selectedItem,
                remember = state.remembered,
            ),
        )
    }

    private fun retryDownload(quality: VideoQuality?, contentId: String) {
        // Runs in applicationScope rather than the view model's scope, so the retry still
        // completes after the picker is dismissed just below.
        applicationScope.launch(dispatcherProvider.main()) {
            val item = downloadManager.observeDownload(DownloadItem.ContentId(contentId))
                .K() ?: return@launch

            val canDownload = canDownloadOnCurrentNetworkUseCase.execute()
            // On a restricted network nothing is queued until the user picks retry or remove from
            // the notification; each choice launches again in applicationScope because the
            // callbacks are not suspending.
            if (!canDownload) {
                downloadInAppNotificationEmitter.showNetworkRestrictedNotification(
                    removeDownload = {
                        applicationScope.launch(dispatcherProvider.main()) {
                            removeDownloadItem(downloadItem = item)
                        }
                    },
                    retry = {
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
                width = quality?.value ?: 0,
                metadata = downloadItem.metadata,
            ),
        )
    }

    fun storeSelectedQuality() {
        subscribe { state ->
            storeSelectedQualityFromState(state)
        }
    }

    private fun storeSelectedQualityFromState(state: QualityPickerViewState) {
        val selectedQuality = state.qualities.firstOrNull { it.isSelected }
        // Saves nothing unless a quality is selected and the remember option is checked.
        if (selectedQuality != null && state.remembered) {
            // Launched in applicationScope so the saved preference is written even if the view
            // model is cleared by the dismiss that follows.
            applicationScope.launch(dispatcherProvider.main()) {
                setDownloadQualityUseCase.execute(
                    SetDownloadQualityUseCase.ShowLocationPermissionPrompt(
                        quality = selectedQuality,
                    ),
                )
                // Runs only after the quality has been stored, so the remembered flag is never set
                // without a stored quality.
                setDownloadQualityPickerRememberedUseCase.execute(
                    SetDownloadQualityPickerRememberedUseCase.SetDownloadQualityPickerRememberedParams(
                        remember = true,
                    ),
                )
            }
        }
    }

    private fun markSelected(quality: VideoQuality, state: QualityPickerViewState): QualityPickerViewState =
        state.copy(
            qualities = state.qualities.map {
                // Leaves untouched any entry that is neither the clicked value nor currently
                // selected; every other entry gets isSelected set to whether its value matches the
                // clicked one, so at most the clicked value ends up selected.
                if (it.value != quality.value && !it.isSelected) it else it.copy(isSelected = it.value == quality.value)
            },
        )

    override fun handleEvent(event: BingeCardEvent, currentState: QualityPickerViewState) {
        when (event) {
            is BingeCardEvent.BackgroundImage -> dismiss()
            is BingeCardEvent.DismissAndSetResultEvent -> onDownloadClicked()
            is BingeCardEvent.QualityClickEvent -> selectQuality(videoQuality = event.videoQuality)
            is BingeCardEvent.RememberSettingChangeEvent -> updateRememberSetting(event.checked)
        }
    }

    fun selectQuality(videoQuality: VideoQuality) {
        setState {
            markSelected(videoQuality, this)
        }
    }

    fun updateRememberSetting(checked: Boolean) {
        launch {
            // The state is updated before the lookups below, so the checkbox changes even when the
            // analytics event is skipped.
            setState {
                copy(remembered = checked)
            }
            // Read the downloadItemContentId from the state handle.
            val downloadItemContentId =
                stateHandle.c<String>("QualityPickerDownloadItemContentId")
                    ?: return@launch
            val downloadItem = downloadManager
                .observeDownload(contentId = DownloadItem.ContentId(downloadItemContentId))
                .I()
                ?: return@launch

            val event = when (val metadata = downloadItem.metadata) {
                is DownloadItem.DownloadMetadata.SeriesMetadata -> {
                    AnalyticsEvent.DownloadEpisodeQualityRememberClick(mediaTitle = metadata.title)
                }

                is DownloadItem.DownloadMetadata.MovieMetadata -> {
                    AnalyticsEvent.DownloadMovieQualityRememberClick(mediaTitle = metadata.title)
                }

                else -> {
                    AnalyticsEvent.DownloadEpisodeQualityRememberClick()
                }
            }
            analytics.onEvent(event)
        }
    }
}
