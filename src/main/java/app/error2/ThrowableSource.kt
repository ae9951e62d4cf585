/*
 * Gives an error a code and cause, plus a default Throwable carrying both.
 */
package app.error2

interface ThrowableSource {
    val code: String?
    val cause: Throwable?
    fun toThrowable(): Throwable = Throwable(code, cause)
}
