/*
 * A Throwable for a DrareLia retry failure. toString shows only code and message, leaving out
 * target, targetType and api.
 */
package app.drarelia

import dev.drewhamilton.poko.Poko

@Poko
class DrareLiaRetryError(
    private val code: String,
    override val message: String,
    private val target: String?,
    private val targetType: String?,
    private val api: String
) : Throwable(message) {
    override fun toString(): String = "DrareLiaRetryError(code=$code, message=$message)"
}
