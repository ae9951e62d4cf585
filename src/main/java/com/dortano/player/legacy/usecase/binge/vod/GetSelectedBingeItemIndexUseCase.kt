/*
 * Exposes the selected binge item index as a flow of nullable ints.
 */
package com.dortano.player.legacy.usecase.binge.vod

import kotlinx.coroutines.flow.Flow

interface GetSelectedBingeItemIndexUseCase {
    operator fun invoke(): Flow<Int?>
}
