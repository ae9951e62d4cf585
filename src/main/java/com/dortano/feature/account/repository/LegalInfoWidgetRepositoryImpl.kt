/*
 * Loads a legal info widget from a widget store using the given fetch mode and slug, falling back
 * to the privacy policy slug from the provider's config when the slug is null. Each emission is
 * mapped through a(), and the result of K() on that stream is returned.
 */
package com.dortano.feature.account.repository

import com.dortano.core.app.profile2.PublicProfileLogo
import com.dortano.core.app.provider.Provider
import datastore.FetchMode
import com.dortano.core.widget.dto.WidgetDto
import com.dortano.core.widget.store.WidgetStore
import kotlinx.coroutines.flow.K
import kotlinx.coroutines.flow.map

class LegalInfoWidgetRepositoryImpl(
    private val configs: Provider,
    private val legalInfoWidgetStore: WidgetStore<WidgetDto, PublicProfileLogo>,
) : StrategyRepository {
    // Falls back to the configured privacy policy slug when none is given
    override suspend fun fetchBySlug(
        strategy: FetchMode,
        slug: String?,
    ): PublicProfileLogo? =
        legalInfoWidgetStore
            .read(strategy, slug ?: configs.get().account.legalInfo.privacyPolicySlug)
            .map { it.a() }
            .K()
}
