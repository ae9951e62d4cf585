/*
 * Log message supplier for a Uri whose scheme is null or blank.
 */
package app

internal object NullUriSchemeLog : Function0<Any> {
    override fun invoke() = "Null or blank Uri scheme."
}
