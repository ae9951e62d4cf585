package sam2

/**
 * This exception is thrown when SAM server responds with invalid or empty response.
 *
 * @property text Contains Response body text.
 */
class SamResponseException(private val text: String) : Exception("SAM response is empty or invalid: $text")
