/*
 * A download failure tied to a content ID that can be thrown as an Exception.
 */
package com.dortano.feature.downloads.model

data class DownloadError(
    val contentId: DownloadItem.ContentId,
    val errorMessage: String?,
    val errorCode: String?,
    val errorCause: Exception?
) : Exception(errorMessage, errorCause) {

    /**
     * These checks match a code anywhere in the message, and a null message gives false.
     */
    fun isOvp00315() = errorMessage?.contains("OVP_00315") ?: false
    fun isOvp00307() = errorMessage?.contains("OVP_00307") ?: false
    fun isOvp00104() = errorMessage?.contains("OVP_00104") ?: false
}
