package app.userdetails3

import km0.d_2

class UserDetailsRepository(
    private val userDetailsApi: UserDetailsApi
) {
    /**
     * Passes the result through unchanged, including failures.
     */
    suspend fun getUserDetails(): d_2<UserDetailsDto, out Throwable> = userDetailsApi.getUserDetails()
}
