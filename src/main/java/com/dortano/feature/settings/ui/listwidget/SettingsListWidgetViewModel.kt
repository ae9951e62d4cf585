/*
 * Drives a list screen of help widget items fetched from the endpoint in its config, with the
 * config title as the initial state. On creation it loads the items once, then loads them again
 * each time the debounced network-reconnected flow emits. A loaded list or an error text goes into
 * state through reduce. Actions coming into handleEvent either navigate, set Wi-Fi-only playback,
 * log a page-load analytics event or clear the error.
 */
package com.dortano.feature.settings.ui.listwidget

import com.dortano.analytics.api.AnalyticsListener
import com.dortano.core.network.usecase.NetworkReconnectedDebounceUseCase
import com.dortano.feature.account.wifisettings.AccountWifiSettings
import com.dortano.feature.myaccount.usecase.GetHelpWidgetItemsUseCase
import com.dortano.feature.settings.analytics.SettingsNavigationEvent
import com.dortano.feature.settings.ui.details.SettingsDetailsArgs
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import app.failure.AssetException
import logging.Log2
import app.report.ErrorReport
import app.settings3.SettingsItem

internal class SettingsListWidgetViewModel(
    private val args: ListWidgetConfig,
    private val getHelpWidgetItemsUseCase: GetHelpWidgetItemsUseCase,
    private val getNetworkReconnectedDebounceUseCase: NetworkReconnectedDebounceUseCase,
    private val labels: Labels,
    private val accountWifiSettingsManager: AccountWifiSettings,
    private val analytics: AnalyticsListener
) : BaseViewModel<SettingsListWidgetState, ListWidgetAction, ListWidgetEvent>(
    createInitialState(
        args
    )
) {

    init {
        launch {
            // The first load comes before the collect, so items are requested without waiting for
            // a reconnect signal.
            fetchListWidget()

            // Reload the items whenever the network connection comes back.
            getNetworkReconnectedDebounceUseCase().collect {
                fetchListWidget()
            }
        }
    }

    private fun fetchListWidget() {
        launch {
            // A null result from the use case counts as a failure and falls through to showError
            // with no message.
            getHelpWidgetItemsUseCase.execute(GetHelpWidgetItemsUseCase.Params(args.endpoint))?.let {
                reduce { copy(list = it) }
            } ?: showError()
        }
    }

    private fun showDetails(model: SettingsItem) {
        // Only TextWithDescription items open details, and WidgetItem depends on this because it
        // casts its item to that type.
        if (model is SettingsItem.TextWithDescription) {
            navigate(ListWidgetEvent.NavigateToDetails(WidgetItem(model)))
        }
    }

    private fun showError(message: String = "") {
        Log2.error(ErrorReport(), AssetException()) { "Failed to retrieve help widget items" }
        // A blank message, as in the call from fetchListWidget, falls back to the generic error
        // label; any non-blank text is shown as given.
        val errorMessage = if (message.isBlank()) labels.getString(LabelStringIds.genericErrorMessage) else message
        reduce { copy(error = errorMessage) }
    }

    private fun setWifiOnlyPlayback(isEnabled: Boolean) {
        launch {
            accountWifiSettingsManager.setWifiOnlyPlayback(isEnabled)
        }
    }

    override fun handleEvent(event: ListWidgetAction, currentState: SettingsListWidgetState) {
        when (event) {
            is ListWidgetAction.ItemClicked -> {
                showDetails(event.model)
            }
            is ListWidgetAction.SetWifiOnlyPlayback -> {
                setWifiOnlyPlayback(event.isEnabled)
            }
            is ListWidgetAction.OnBackClicked -> {
                navigate(ListWidgetEvent.NavigateBack)
            }
            is ListWidgetAction.PageLoaded -> {
                // The event always carries the fixed page name Help, whatever title the config
                // holds.
                analytics.onEvent(SettingsNavigationEvent.HelpPageLoad("Help"))
            }
            else -> reduce { copy(error = null) }
        }
    }

    companion object {
        private fun createInitialState(args: ListWidgetConfig) = SettingsListWidgetState(args.title)
    }

    class WidgetItem(item: SettingsItem): SettingsDetailsArgs {
        override val title = (item as SettingsItem.TextWithDescription).title
        /**
         * A null description becomes an empty string, so the details args never carry null.
         */
        override val description = (item as SettingsItem.TextWithDescription).description.orEmpty()
    }
}
