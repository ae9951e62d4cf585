/*
 * Exception for a DRM failure whose message defaults to the error code.
 */
package app.player.errors

data class DrmError(
    val errorCode: String?,
    val thirdPartyErrorCode: Int = -1,
    override val message: String? = errorCode,
) : Exception() {
    companion object
}
