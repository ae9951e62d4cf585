/*
 * Picks a logo URL for the given genres from a widget looked up by the configured slug. The cache
 * TTL decides between a cached and a fresh store fetch, and a successful fresh fetch marks the
 * cache updated. The first genre matching a widget group supplies its subgenre URL or group image,
 * otherwise the default image is used.
 */
package com.galratec.feature.courtsidelive.impl.usecase

import com.galratec.feature.courtsidelive.impl.store.SportsideLiveSupportWidgetCacheTtl
import com.dortano.core.repository.extensions.toResult
import com.dortano.core.widget.store.SlugProvider
import com.dortano.core.widget.store.WidgetStore
import common.result.Result
import app.asset2.GenreData
import app.catalog.GenreTitleSource
import app.content.model.SportsideLiveSupportWidget
import app.provider.Provider2
import appconfig.AppConfig
import datastore.FetchMode
import kotlinx.coroutines.flow.first
import logging.Log
import widget.dto.SportsideLiveSupportWidgetDto

internal class GetSportsideLiveSupportLogoUseCaseImpl(
    private val widgetStore: WidgetStore<SlugProvider, SportsideLiveSupportWidgetDto, SportsideLiveSupportWidget>,
    private val configs: Provider2<AppConfig>,
    private val cacheTtl: SportsideLiveSupportWidgetCacheTtl
) : GenreTitleSource {
    private companion object {
        internal const val TAG = "SportsideLiveSupportLogo"
    }

    override suspend fun findGenreTitle(genreData: List<GenreData>?): String? {
        val slug = configs.get().velletixLive().supportWidgetSlug

        Log.d(tag = TAG) { "Widget slug: $slug" }

        // Without a configured slug the method returns null before touching the cache or the
        // store.
        if (slug == null) return null

        val cacheValid = cacheTtl.isCacheValid()

        Log.d(tag = TAG) { "Cache valid: $cacheValid" }

        // A valid cache allows the cached path; otherwise the store is made to fetch anew.
        val fetchMode = if (cacheValid) FetchMode.CachedFetch(false) else FetchMode.FreshFetch()
        val result = widgetStore.stream(fetchMode, SlugProvider { slug })
            .toResult()
            .first()
        val widgetContents = when (result) {
            is Result.Success -> result.value
            is Result.Failure -> null
        }

        Log.d(tag = TAG) { "Widget contents: $widgetContents" }
        Log.d(tag = TAG) { "Genre data: $genreData" }

        // Only a successful fetch made while the cache was invalid refreshes the TTL, so a cache
        // hit never extends its own lifetime.
        if (widgetContents != null && !cacheValid) cacheTtl.markCacheUpdated()
        if (widgetContents == null) return null

        val matchedLogoUrl = if (genreData.isNullOrEmpty()) {
            widgetContents.defaultImage
        } else {
            // Genres are tried in order; a genre whose group is missing, or that has neither a
            // matching subgenre URL nor a group image, is skipped.
            genreData.firstNotNullOfOrNull { data ->
                val genreSubgenreGroup = data.genre?.code?.let {
                    widgetContents.genres[it]
                }

                genreSubgenreGroup?.let {
                    val matchedSubgenreLogoUrl = it.subgenres?.get(data.subgenre?.code)
                    if (matchedSubgenreLogoUrl != null) {
                        matchedSubgenreLogoUrl
                    } else {
                        it.image
                    }
                }
            } ?: widgetContents.defaultImage
        }

        Log.d(tag = TAG) { "Matched logo URL: $matchedLogoUrl" }

        return matchedLogoUrl
    }
}
