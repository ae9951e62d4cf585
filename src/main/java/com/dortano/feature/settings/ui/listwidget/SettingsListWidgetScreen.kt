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
import com.dortano.feature.settings.ui.AlertDialog
import com.dortano.feature.settings.ui.SettingsItemRow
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
            // The dialog stays on screen while an error is set; dismissing it sends
            // OnDismissError.
            if (state.error != null) {
                AlertDialog(
                    title = formattedLabelComposable(id = LabelStringIds.errorAlertTitle),
                    onClose = { onEvent(ListWidgetAction.OnDismissError) },
                    error = state.error,
                )
            }

            val list = state.list
            // Size is computed once and passed with each index, so every row can tell where it
            // sits in the list.
            val size = list.size
            list.forEachIndexed { index, item ->
                SettingsItemRow(
                    data = item,
                    onEvent = { event ->
                        when (event) {
                            is SettingsScreenEvent.SetWifiOnlyPlayback -> {
                                // The Wi-Fi toggle carries its new value; every other row event is
                                // sent as a plain click on that item.
                                onEvent(ListWidgetAction.SetWifiOnlyPlayback(isEnabled = event.isEnabled))
                            }
                            else -> onEvent(ListWidgetAction.ItemClicked(item))
                        }
                    },
                    list,
                    index,
                    size,
                    pageTypeFrom = pageTypeFrom,
                )
            }
        }
    }
}
