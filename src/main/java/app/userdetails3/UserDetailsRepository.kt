/*
 * Forwards straight to UserDetailsApi and returns its Result with no mapping or retry.
 */
package app.userdetails3

import app.apiresult.Result

class UserDetailsRepository(
    private val userDetailsApi: UserDetailsApi
) {
    suspend fun getUserDetails(): Result<UserDetailsDto, out Throwable> = userDetailsApi.getUserDetails()
}
