/*
 * Creates the UserDetailsApi implementation from a given Retrofit instance, so the relative
 * userDetails path resolves against that instance's base URL.
 */
package app.userdetails3

import retrofit2.Retrofit
import retrofit2.create

object UserDetailsApiFactory {

    fun createApi(retrofit: Retrofit): UserDetailsApi = retrofit.create<UserDetailsApi>()
}
