/*
 * Fetches the help widget for the requested display option and maps its articles to
 * text-with-description rows, returning null when the repository gives no response or neither
 * article list has entries.
 */
package com.dortano.feature.myaccount.usecase

import com.dortano.feature.myaccount.repository.SettingsRepository
import app.settings3.SettingsItem

internal class GetHelpWidgetItemsUseCaseImpl(
    private val repository: SettingsRepository,
) : GetHelpWidgetItemsUseCase {

    override suspend fun execute(params: GetHelpWidgetItemsUseCase.Params): List<SettingsItem.TextWithDescription>? {
        val response = repository.getHelpWidget(params.displayOption) ?: return null

        // Falls back to the nested help list when the top-level articles are missing or empty.
        val helpArticles = response.helpArticles
            ?.takeIf { it.isNotEmpty() }
            ?: response.help?.list
                .takeIf { it?.isNotEmpty() == true }
            ?: return null

        // Each row keeps the article's order; a null title becomes an empty string, and false is
        // passed for every row.
        return helpArticles.map {
            SettingsItem.TextWithDescription(
                it.title.orEmpty(),
                false,
                it.description,
            )
        }
    }
}
