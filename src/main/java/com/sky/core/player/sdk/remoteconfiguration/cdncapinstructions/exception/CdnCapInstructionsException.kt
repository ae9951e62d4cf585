/*
 * Groups the failure kinds into one sealed hierarchy, so a `when` over them can be exhaustive.
 */
package com.sky.core.player.sdk.remoteconfiguration.cdncapinstructions.exception

/**
 * Every subclass forwards its nullable path, and no message or cause is set.
 */
sealed class CdnCapInstructionsException(
    val path: String? = null,
) : Exception() {
    class Malformed(path: String?) : CdnCapInstructionsException(path)

    class UnexpectedResponse(path: String?) : CdnCapInstructionsException(path)

    class Timeout(path: String?) : CdnCapInstructionsException(path)

    class Unknown(path: String?) : CdnCapInstructionsException(path)
}
