/*
 * An exception whose message also goes to Exception, plus a nullable status code.
 */
package addon.error

class StatusCodeException(override val message: String, val statusCode: Int?) : Exception(message)
