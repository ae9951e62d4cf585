/*
 * Refreshes a tile's DrareLia from a URL: it gathers three sets of account segments, packs them
 * with the tile id and URL into one input, and passes that input to the repository.
 */
package com.dortano.feature.browse.usecase

import app.catalog.model.Content
import app.catalog.model.DrareLia
import com.dortano.feature.account.usecase.AccountContentSegmentsUseCase
import com.dortano.feature.account.usecase.AccountDiscoveryContentSegmentsUseCase
import com.dortano.feature.account.usecase.GetAccountSegmentsUseCase
import com.dortano.feature.browse.RefreshDrareLiaInput
import com.dortano.feature.browse.repository.DrareLiaRepository
import common.result.Result

internal class RefreshDrareLiaImpl(
    private val drareLiaRepository: DrareLiaRepository,
    private val getPlayOutContentSegmentsUseCase: AccountContentSegmentsUseCase,
    private val getAccountSegmentsUseCase: GetAccountSegmentsUseCase,
    private val getAccountDiscoveryContentSegmentsUseCase: AccountDiscoveryContentSegmentsUseCase
) : TileUrlUseCase {

    override suspend fun fetch(tileId: String, url: String): Result<DrareLia, Throwable> {
        // The three segment lookups run one after another inside this suspend call, all before the
        // input is built.
        val accountDiscoveryContentSegments = getAccountDiscoveryContentSegmentsUseCase.execute()
        val playOutContentSegments = getPlayOutContentSegmentsUseCase.execute()
        val accountSegments = getAccountSegmentsUseCase.execute()
        // Argument order must match the RefreshDrareLiaInput constructor, since these are
        // positional.
        val input = RefreshDrareLiaInput(
            Content.Id(tileId),
            url,
            accountDiscoveryContentSegments,
            playOutContentSegments,
            accountSegments
        )

        // The repository's result, a DrareLia or a Throwable, is returned unchanged.
        return drareLiaRepository.refreshDrareLia(input)
    }
}
