/*
 * Reports a DRM failure using errorCode as its message; thirdPartyErrorCode falls back to -1 when
 * none is given.
 */
package com.sky.core.player.sdk.exception

data class DrmError(val errorCode: String?, val thirdPartyErrorCode: Int = defaultThirdPartyError): Exception(errorCode) {
    companion object {
        const val defaultThirdPartyError = -1
        const val DRM_NOT_INITIALIZED_ERROR_CODE = "DrmNotInitialized"
        const val DRM_NOT_SUPPORTED_ERROR_CODE = "DrmNotSupported"
    }
}
