/*
 * Declares a single suspending query that returns a FoldableState.
 */
package com.dortano.player.usecase

import com.galratec.ui.foldable.FoldableState

interface GetFoldableStateUseCase {
    suspend fun getFoldableState(): FoldableState
}
