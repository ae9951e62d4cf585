/*
 * Singleton message supplier for an exception raised while logging a result.
 */
package app

internal object LogResultErrorLog : Function0<String> {
    override fun invoke(): String = "Exception while logging result: "
}
