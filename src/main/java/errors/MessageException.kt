/*
 * An exception whose message is non-null and is also passed to the base Exception.
 */
package errors

class MessageException(override val message: String) : Exception(message)
