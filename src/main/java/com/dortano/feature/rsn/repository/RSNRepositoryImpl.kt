/*
 * Loads the zip-code background-image widget from a widget store, reading the widget key from the
 * current configuration anew on every call.
 */
package com.dortano.feature.rsn.repository

import com.dortano.core.widget.store.WidgetStore
import config.Provider
import datastore.FetchMode
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import rsn.ImagesWidget
import widget.WidgetDto

internal class RSNRepositoryImpl(
    private val configs: Provider,
    private val rsnImagesWidgetStore: WidgetStore<WidgetDto, ImagesWidget>,
) : RsnRepository {

    override suspend fun getRSNBackgroundImages(strategy: FetchMode): ImagesWidget {
        // The store's flow is collected only up to its first emission, so this suspends until one
        // value arrives and then stops collecting.
        return rsnImagesWidgetStore.read(
            mode = strategy,
            key = configs.get().rsn.zipCode.backgroundImagesWidget,
        ).map { it.a() }.first()
    }
}
