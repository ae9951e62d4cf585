package com.dortano.feature.myaccount.repository

import app.settings3.SettingsHelpWidget
import com.dortano.core.widget.store.WidgetStore2
import com.dortano.core.widget.store.WidgetStoreFactory2
import kotlinx.serialization.serializer
import widget.dto.SettingsHelpWidgetDto

/**
 * The help pages' widget store that SettingsRepositoryImpl reads (one widget per help page's slug):
 * the widget is decoded as SettingsHelpWidgetDto and read as SettingsHelpWidget.
 */
class SettingsHelpWidgetStoreCreator {
    fun createStore(widgetStoreFactory: WidgetStoreFactory2): WidgetStore2<SettingsHelpWidgetDto, SettingsHelpWidget> =
        widgetStoreFactory.create(
            serializer = serializer<SettingsHelpWidgetDto>(),
            domainMapper = { dto -> dto.toSettingsHelpWidget() },
            persist = false,
        )
}

internal fun SettingsHelpWidgetDto.toSettingsHelpWidget(): SettingsHelpWidget = SettingsHelpWidget(
    helpArticles = helpArticles?.map { it.toItem() },
    help = help?.let { help -> SettingsHelpWidget.Help(help.list.map { it.toItem() }) },
)

private fun SettingsHelpWidgetDto.Item.toItem() = SettingsHelpWidget.Item(title = title, description = description)
