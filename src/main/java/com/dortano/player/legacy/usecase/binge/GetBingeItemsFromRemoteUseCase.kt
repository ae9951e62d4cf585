package com.dortano.player.legacy.usecase.binge

import app.nextup.NextUp
import common.result.Result
import kotlinx.coroutines.flow.Flow

/**
 * Responsible for returning the list of [NextUp].
 */
interface GetBingeItemsFromRemoteUseCase {

    /**
     * @return A [Flow] of [Result] with [List]<[NextUp]> or a [Throwable].
     */
    operator fun invoke(): Flow<Result<List<NextUp>, Throwable>>
}
