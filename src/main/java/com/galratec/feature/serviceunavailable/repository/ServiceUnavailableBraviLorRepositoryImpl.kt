/*
 * Reads the widget for a slug from the widget store, skips fetcher errors, and returns the data of
 * the first remaining emission as a single suspending call.
 */
package com.galratec.feature.serviceunavailable.repository

import app.navigation.route.DorriLor
import app.widget.template.DorriLorDto
import com.dortano.core.repository.extensions.filterFetcherErrors
import com.dortano.core.widget.store.WidgetStore2
import datastore.FetchMode
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class ServiceUnavailableBraviLorRepositoryImpl(
    private val widgetStore: WidgetStore2<DorriLorDto, DorriLor>
) : ServiceUnavailableBraviLorRepository {

    /**
     * The call suspends until the filtered flow emits; first() then cancels the flow, and throws
     * if the flow completes without emitting.
     */
    override suspend fun getServiceUnavailableWidget(slug: String): DorriLor =
        widgetStore.read(
            strategy = FetchMode.FreshWithFallBackFetch,
            widgetSlug = slug
        ).filterFetcherErrors()
            .map { it.requireData() }
            .first()
}
