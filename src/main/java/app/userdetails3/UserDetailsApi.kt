/*
 * Authenticated GET of the relative userDetails endpoint. It sends the vendor v2 userinfo JSON
 * type in both the Accept and Content-Type headers and yields a Result of UserDetailsDto or a
 * Throwable.
 */
package app.userdetails3

import network.annotation.Authenticated
import network.annotation.ResponseAnnotation
import app.apiresult.Result
import retrofit2.http.GET
import retrofit2.http.Headers

interface UserDetailsApi {

    @GET("userDetails")
    @Headers(
        "Accept: application/vnd.userinfo.v2+json",
        "Content-Type: application/vnd.userinfo.v2+json",
    )
    @Authenticated
    @ResponseAnnotation
    suspend fun getUserDetails(): Result<UserDetailsDto, out Throwable>
}
