/*
 * Exception whose message is required to be non-null and is passed to the base class.
 */
package app.error3

class MessageException(
    override val message: String,
) : Exception(message)
