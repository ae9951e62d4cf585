/*
 * Declares a single suspending refresh call that takes no arguments and returns nothing.
 */
package com.dortano.feature.browse.usecase

interface RefreshAllPagesUseCase {
    suspend fun refreshAllPages()
}
