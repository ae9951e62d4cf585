/*
 * Declares a suspend invoke returning whether player views should auto-dismiss.
 */
package com.dortano.player.usecase

interface ShouldAutoDismissPlayerViewsUseCase {

    suspend fun invoke(): Boolean
}
