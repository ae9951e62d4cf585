/*
 * Serves game card JWT tokens through two Store5 stores plus a JwtTokenStore. Reads and refreshes
 * stream the store for the given request, pass it through filterLoading, and convert each emission
 * to Result with toResult. One-shot calls suspend until the first such Result arrives, while
 * observation keeps streaming. Clearing goes to the token data source directly rather than through
 * either store.
 */
package com.dortano.feature.browse.repository

import com.dortano.core.repository.extensions.filterLoading
import com.dortano.core.repository.extensions.toResult
import com.dortano.feature.browse.GameCardToken
import com.dortano.feature.browse.GameJwtTokenInput
import com.dortano.feature.browse.RefreshGameJwtTokenInput
import com.dortano.feature.browse.store.JwtTokenStore
import common.result.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreReadRequest

internal class GameJwtTokenRepositoryImpl(
    private val gameJwtTokenStore: Store<GameJwtTokenInput, GameCardToken>,
    private val refreshGameJwtTokenStore: Store<RefreshGameJwtTokenInput, Unit>,
    private val tokenDataSource: JwtTokenStore,
) : GameJwtTokenRepository {

    /**
     * Suspends until the first Result passes filterLoading, then stops collecting the stream.
     */
    override suspend fun getGameJwtToken(
        request: StoreReadRequest<GameJwtTokenInput>,
    ): Result<GameCardToken, Throwable> =
        gameJwtTokenStore.stream(request)
            .filterLoading()
            .toResult()
            .first()

    override fun observeGameJwtToken(
        request: StoreReadRequest<GameJwtTokenInput>,
    ): Flow<Result<GameCardToken, Throwable>> =
        gameJwtTokenStore.stream(request)
            .filterLoading()
            .toResult()
            .distinctUntilChanged()

    override suspend fun refreshGameJwtToken(
        request: StoreReadRequest<RefreshGameJwtTokenInput>,
    ): Result<Unit, Throwable> =
        refreshGameJwtTokenStore.stream(request)
            .filterLoading()
            .toResult()
            .first()

    /**
     * Goes straight to JwtTokenStore rather than to gameJwtTokenStore.
     */
    override suspend fun clearGameJwtToken() {
        tokenDataSource.clearJwtToken()
    }
}
