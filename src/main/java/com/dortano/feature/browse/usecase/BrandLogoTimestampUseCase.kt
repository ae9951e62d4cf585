/*
 * Declares a suspending operation with no input, invoked like a function.
 */
package com.dortano.feature.browse.usecase

interface BrandLogoTimestampUseCase {
    suspend operator fun invoke()
}
