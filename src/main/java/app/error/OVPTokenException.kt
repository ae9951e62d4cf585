/*
 * Data-class exception whose nullable message is also passed to Exception.
 */
package app.error

data class OVPTokenException(
    override val message: String?
) : Exception(message)
