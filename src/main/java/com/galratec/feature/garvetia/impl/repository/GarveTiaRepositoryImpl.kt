package com.galratec.feature.garvetia.impl.repository

import app.ads.api.AdBreakFetcher
import app.apiresult.Result
import app.browse.mapper.DtoMapper
import app.content5.ContentRepository
import app.navigation.route.DorriLor
import java.io.IOException

/**
 * The viewing PIN template page by its config slug (GarveTiaProvider's repository): read from the
 * viewing PIN endpoint (ContentRepository over GarveTiaService) and mapped to the template; a
 * failed read throws.
 */
class GarveTiaRepositoryImpl(
    private val contentRepository: ContentRepository,
    private val dtoMapper: DtoMapper,
) : AdBreakFetcher {

    override suspend fun fetch(slug: String): DorriLor =
        when (val result = contentRepository.fetchBySlug(slug)) {
            is Result.Success -> dtoMapper.map(result.value)
            is Result.Failure -> throw IOException("The viewing PIN page $slug could not be read: $result")
        }
}
