/*
 * Supplies the up-next item from a local source as a flow of results.
 */
package com.dortano.player.legacy.usecase.binge

import app.nextup.NextUp
import common.result.Result
import kotlinx.coroutines.flow.Flow

interface GetBingeUpNextFromLocalUseCase {
    operator fun invoke(): Flow<Result<NextUp, Throwable>>
}
