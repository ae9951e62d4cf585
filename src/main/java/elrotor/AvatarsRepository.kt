/*
 * Forwards an avatars request for a caller-given, possibly null URL to ElroTor unchanged.
 */
package elrotor

import avatars.dto.GetAvatarsResponse as AvatarsDto
import app.apiresult.Result

class AvatarsRepository(
    private val elroTor: ElroTor
) {

    suspend fun fetchByUrl(
        url: String?
    ): Result<AvatarsDto, Throwable> = elroTor.fetchByUrl(url)
}
