package com.dortano.feature.myaccount.usecase

import app.settings3.SettingsItem

/**
 * Loads the items of a settings help widget; null when the widget is missing or holds no articles.
 */
interface GetHelpWidgetItemsUseCase {

    suspend fun execute(params: Params): List<SettingsItem.TextWithDescription>?

    /**
     * [displayOption] is the slug of the help widget to load.
     */
    data class Params(val displayOption: String)
}
