/*
 * Retrofit API whose single GET takes its whole target URL from the @Url argument.
 */
package elrotor

import avatars.dto.GetAvatarsResponse as AvatarsDto
import app.apiresult.Result
import retrofit2.http.GET
import retrofit2.http.Url

interface ElroTor {

    @GET
    suspend fun fetchByUrl(
        @Url url: String?
    ): Result<AvatarsDto, Throwable>
}
