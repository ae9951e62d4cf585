/*
 * Declares a suspending use case that yields a single Boolean.
 */
package com.dortano.feature.auth.usecase

public interface FetchMarketingOptInUseCase {
    public suspend operator fun invoke(): Boolean
}
