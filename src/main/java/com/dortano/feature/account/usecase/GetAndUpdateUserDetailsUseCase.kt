/*
 * Contract whose suspending invoke returns UserDetails, or null.
 */
package com.dortano.feature.account.usecase

import app.profile2.UserDetails

public interface GetAndUpdateUserDetailsUseCase {
    public suspend operator fun invoke(): UserDetails?
}
