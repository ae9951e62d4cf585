/*
 * Contract for game card JWT tokens: one-shot and streaming reads keyed by input, a refresh that
 * yields Unit, and clearing the stored token. Read and refresh outcomes come back inside Result.
 */
package com.dortano.feature.browse.repository

import com.dortano.feature.browse.GameCardToken
import com.dortano.feature.browse.GameJwtTokenInput
import com.dortano.feature.browse.RefreshGameJwtTokenInput
import common.result.Result
import kotlinx.coroutines.flow.Flow
import org.mobilenativefoundation.store.store5.StoreReadRequest

public interface GameJwtTokenRepository {

    public suspend fun getGameJwtToken(request: StoreReadRequest<GameJwtTokenInput>): Result<GameCardToken, Throwable>

    public fun observeGameJwtToken(request: StoreReadRequest<GameJwtTokenInput>): Flow<Result<GameCardToken, Throwable>>

    public suspend fun refreshGameJwtToken(request: StoreReadRequest<RefreshGameJwtTokenInput>): Result<Unit, Throwable>

    public suspend fun clearGameJwtToken()
}
