/*
 * Holds the download folder name, storage path and shutdown delay for DRM, and exposes them
 * through integer selectors rather than direct calls. The invoke operator passes a selector to the
 * instance dispatch, which reads fields, builds new instances, compares, hashes or formats. The
 * companion's dispatchStatic performs a masked copy. Any selector whose reduced value matches no
 * branch returns null.
 */
package com.sky.core.player.sdk.playerEngine.drm

import dispatch.KeyProvider

data class DrmConfiguration(
    val downloadFolderName: String?,
    val downloadStoragePath: String?,
    val shutdownDelaySeconds: Int = NOT_SET
) {
    // Selector-based accessor; the selector is reduced modulo a runtime key before matching.
    private fun dispatch(selector: Int, vararg args: Any?): Any? {
        // The divisor comes from KeyProvider.key() at run time. Kotlin's % keeps the selector's
        // sign, so a negative selector leaves a remainder of zero or below, matches no branch and
        // returns null.
        when (selector % (0x4a65877e xor KeyProvider.key())) {
            1 -> return downloadFolderName
            2 -> return downloadStoragePath
            3 -> return shutdownDelaySeconds
            // Builds a fresh instance from args in constructor order. A null or non-Int third
            // argument makes the cast throw.
            4 -> {
                val folderName = args[0] as String?
                val storagePath = args[1] as String?
                val delaySeconds = args[2] as Int
                return DrmConfiguration(folderName, storagePath, delaySeconds)
            }
            // Selectors 5 to 7 return the same fields as 1 to 3.
            5 -> {
                return downloadFolderName
            }
            6 -> {
                return downloadStoragePath
            }
            7 -> {
                return shutdownDelaySeconds
            }
            // A reference to the same object short-circuits to true. Otherwise all three fields
            // must be equal.
            1238 -> {
                val other = args[0]
                if (this === other) return true
                if (other !is DrmConfiguration) return false

                return downloadFolderName == other.downloadFolderName &&
                    downloadStoragePath == other.downloadStoragePath &&
                    shutdownDelaySeconds == other.shutdownDelaySeconds
            }
            2754 -> {
                // Null strings contribute 0. For example, both paths null and delay NOT_SET give
                // 31*(31*0+0)+(-1) = -1.
                var result = downloadFolderName?.hashCode() ?: 0
                result = 31 * result + (downloadStoragePath?.hashCode() ?: 0)
                result = 31 * result + shutdownDelaySeconds
                return result
            }
            5791 -> {
                return "DrmConfiguration(" +
                        "downloadFolderName=$downloadFolderName, " +
                        "downloadStoragePath=$downloadStoragePath, " +
                        "shutdownDelaySeconds=$shutdownDelaySeconds)"
            }
        }
        return null
    }

    operator fun invoke(selector: Int, vararg args: Any?): Any? = dispatch(selector, *args)

    companion object {
        // The default delay, used when no shutdown delay is given.
        const val NOT_SET = -1

        @JvmStatic
        fun dispatchStatic(selector: Int, vararg args: Any?): Any? {
            when (selector % (0x4a65877e xor KeyProvider.key())) {
                10 -> {
                    val obj = args[0] as DrmConfiguration
                    val downloadFolderName = args[1] as String?
                    val downloadStoragePath = args[2] as String?
                    val shutdownDelaySeconds = args[3] as Int
                    // A set bit keeps the existing field and a clear bit takes the argument. For
                    // example, mask 5 keeps the folder name and delay and replaces only the
                    // storage path.
                    val mask = args[4] as Int
                    return obj.copy(
                        downloadFolderName = if (mask and 1 != 0) obj.downloadFolderName else downloadFolderName,
                        downloadStoragePath = if (mask and 2 != 0) obj.downloadStoragePath else downloadStoragePath,
                        shutdownDelaySeconds = if (mask and 4 != 0) obj.shutdownDelaySeconds else shutdownDelaySeconds
                    )
                }
            }
            return null
        }
    }
}
