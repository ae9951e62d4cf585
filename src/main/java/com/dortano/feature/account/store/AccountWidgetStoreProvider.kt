/*
 * Creates a widget store from the given factory, decoding with the WidgetDto serializer and
 * turning each decoded DTO into a ProfileViewState through WidgetMapper.
 */
package com.dortano.feature.account.store

import com.dortano.core.widget.store.WidgetStore2
import com.dortano.core.widget.store.WidgetStoreFactory2
import dto.WidgetDto
import mapper.WidgetMapper
import profile.ProfileViewState

/**
 * Provides the account's widget store.
 */
class AccountWidgetStoreProvider {

    /**
     * Each call asks the factory for a new store, since this class keeps no reference to one.
     */
    fun createWidgetStore(
        widgetStoreFactory: WidgetStoreFactory2,
    ): WidgetStore2<WidgetDto, ProfileViewState> = widgetStoreFactory.create(
        serializer = WidgetDto.serializer(),
        transform = { WidgetMapper.map(it) },
        false,
    )
}
