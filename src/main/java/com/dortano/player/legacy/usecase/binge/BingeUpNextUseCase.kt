/*
 * Declares a single-method contract whose call returns a flow of next-up results or failures.
 */
package com.dortano.player.legacy.usecase.binge

import app.nextup.NextUp
import common.result.Result
import kotlinx.coroutines.flow.Flow

fun interface BingeUpNextUseCase {
    operator fun invoke(): Flow<Result<NextUp, Throwable>>
}
