/*
 * A Throwable whose message is required and non-null.
 */
package error

class ErrorException(override val message: String) : Throwable(message)
