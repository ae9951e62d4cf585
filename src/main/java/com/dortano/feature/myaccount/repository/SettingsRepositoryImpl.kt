/*
 * Implements the help widget lookup on top of a widget store passed in through the constructor.
 */
package com.dortano.feature.myaccount.repository

import com.dortano.core.widget.store.WidgetStore2
import datastore.FetchMode
import kotlinx.coroutines.flow.firstOrNull
import app.settings3.SettingsHelpWidget
import widget.dto.SettingsHelpWidgetDto

class SettingsRepositoryImpl(
    private val settingsHelpWidgetStore: WidgetStore2<SettingsHelpWidgetDto, SettingsHelpWidget>
) : SettingsRepository {

    override suspend fun getHelpWidget(slug: String): SettingsHelpWidget? {
        // Takes only the first emission of a FreshFetch read; an empty flow gives null, otherwise
        // dataOrNull() decides the result.
        return settingsHelpWidgetStore.read(FetchMode.FreshFetch(), slug).firstOrNull()?.dataOrNull()
    }
}
