/*
 * Reads a template widget by slug, first with a fresh fetch and then with a non-refreshing cached
 * read, and keeps a boolean flag that setFlag updates.
 */
package com.dortano.feature.template.repository

import com.dortano.core.widget.store.WidgetStore2
import datastore.FetchMode
import kotlinx.coroutines.flow.first
import app.navigation.route.LegacyAlriVan
import widget.dto.AlriVanDto
import java.util.concurrent.atomic.AtomicBoolean

class TemplateRepositoryImpl(
    private val legacyLegacyAlriVanStore: WidgetStore2<AlriVanDto, LegacyAlriVan>
) : TemplateRepository {

    /**
     * Starts false, and setFlag overwrites it atomically, so any thread may call it.
     */
    private var enabledFlag = AtomicBoolean(false)

    override suspend fun getAlriVan(
        widgetSlug: String
    ): LegacyAlriVan? {
        // Only the first emission of each read is taken, so the call returns after one result
        // instead of collecting the whole stream.
        val freshWidget = legacyLegacyAlriVanStore
            .read(strategy = FetchMode.FreshFetch(), widgetSlug = widgetSlug)
            .first()
            .dataOrNull()

        // Falls back to a cached read when the fresh read yields no widget
        return freshWidget ?: legacyLegacyAlriVanStore
            .read(
                strategy = FetchMode.CachedFetch(refresh = false),
                widgetSlug = widgetSlug
            )
            .first()
            .dataOrNull()
    }

    override fun setFlag(value: Boolean) {
        enabledFlag.set(value)
    }
}
