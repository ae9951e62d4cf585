/*
 * Passes the code to Result.checkFailureCode before wrapping it in a StatusCode.
 */
package app.apiresult

internal fun createStatusCode(code: Int): StatusCode {
    Result.checkFailureCode(code)
    return StatusCode(code)
}
