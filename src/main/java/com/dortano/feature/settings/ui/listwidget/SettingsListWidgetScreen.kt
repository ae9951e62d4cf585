/*
 * Draws the list widget screen as a top bar over a scrollable column of settings items, with an
 * error dialog when the state holds an error. User input leaves only through onEvent as
 * ListWidgetAction values: back clicks, error dismissal, wifi-only playback toggles and item
 * clicks.
 */
package com.dortano.feature.settings.ui.listwidget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.selnelix.domain.analytics.entity.PageType
import com.dortano.feature.settings.ui.SettingsAlertDialog
import com.dortano.feature.settings.ui.SettingsItem
import com.dortano.feature.settings.ui.SettingsScaffoldWithTopBar
import com.dortano.feature.settings.ui.SettingsScreenEvent
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable

@Composable
internal fun SettingsListWidgetScreen(
    state: SettingsListWidgetState,
    onEvent: (action: ListWidgetAction) -> Unit,
    pageTypeFrom: PageType,
) {
    SettingsScaffoldWithTopBar(
        title = state.title,
        backButtonEvent = { onEvent(ListWidgetAction.OnBackClicked) },
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = padding.calculateTopPadding())
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The dialog stays up while error is non-null, so it closes only after OnDismissError
            // leads to a state with error cleared.
            if (state.error != null) {
                SettingsAlertDialog(
                    headline = formattedLabelComposable(id = LabelStringIds.genericErrorTitle),
                    onConfirmEvent = { onEvent(ListWidgetAction.OnDismissError) },
                    body = state.error,
                    confirmText = formattedLabelComposable(id = LabelStringIds.errorDialogConfirm),
                )
            }

            val list = state.list
            // Each item gets the full list, its index and the count; for example, the last of
            // three rows gets index 2 and count 3.
            val size = list.size
            list.forEachIndexed { index, item ->
                SettingsItem(
                    settingsItem = item,
                    onEvent = { event ->
                        when (event) {
                            is SettingsScreenEvent.SetWifiOnlyPlayback -> {
                                // Only the wifi-only toggle passes on its value; any other item
                                // event becomes an ItemClicked carrying the item.
                                onEvent(ListWidgetAction.SetWifiOnlyPlayback(isEnabled = event.isEnabled))
                            }
                            else -> onEvent(ListWidgetAction.ItemClicked(item))
                        }
                    },
                    settingsList = list,
                    index = index,
                    count = size,
                    pageFrom = pageTypeFrom,
                )
            }
        }
    }
}
