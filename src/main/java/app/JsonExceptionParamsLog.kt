/*
 * Log message supplier reporting a JSONException hit while retrieving parameters.
 */
package app

internal object JsonExceptionParamsLog : Function0<Any> {
    override fun invoke() = "Experienced JSONException while retrieving parameters. Returning null."
}
