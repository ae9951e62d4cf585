/*
 * Exception for an OVP failure built from an optional status code, description and HTTP code. The
 * exception message joins all three parts, and the player theme uses the status code as the error
 * code. A missing status code becomes the text "Unknown OVP Error" in every output.
 */
package app.player.errors

data class OvpException(
    val statusCode: String?,
    val description: String? = null,
    val httpErrorCode: Int? = null,
) : ThemeProvider, Exception(
    formatMessage(statusCode, description, httpErrorCode)
) {

    /**
     * Builds a fresh PlayerError on each read; the message omits the " - " separator, so
     * description "bad" with HTTP 500 gives "bad (500)", and no description with 500 gives "
     * (500)".
     */
    override val theme: PlayerError get() {
        return PlayerError(
            code = statusCode.formatStatus(),
            message = description.orEmpty() + httpErrorCode.formatErrorCode(),
            cause = this
        )
    }

    /**
     * Unlike the theme code, this returns the raw status without the ":OEC" suffix.
     */
    fun getStatusCodeOrUnknown(): String {
        return statusCode ?: "Unknown OVP Error"
    }

    companion object {
        /**
         * For status "X1", description "bad" and HTTP 500 this gives "X1:OEC - bad (500)"; with
         * only status "OVP_7" it gives "OVP_7".
         */
        private fun formatMessage(statusCode: String?, description: String?, httpErrorCode: Int?): String {
            return statusCode.formatStatus() + description.formatDescription() + httpErrorCode.formatErrorCode()
        }

        // Codes already prefixed with "OVP_" are kept as they are; others get the ":OEC" suffix
        private fun String?.formatStatus(): String {
            return if (this != null) {
                this.takeUnless { it.startsWith("OVP_") }?.plus(":OEC") ?: this
            } else {
                "Unknown OVP Error"
            }
        }

        private fun String?.formatDescription(): String {
            return if (this != null) " - $this" else ""
        }

        private fun Int?.formatErrorCode(): String {
            return if (this != null) " ($this)" else ""
        }
    }
}
