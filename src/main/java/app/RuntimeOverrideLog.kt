/*
 * Log text reporting that a runtime override supplied the value for a configuration key.
 */
package app

import kotlin.jvm.functions.Function0

internal class RuntimeOverrideLog(private val key: String, private val value: Any?) : Function0<String> {
    override fun invoke() = "Using runtime override value for key: '$key' and value: '$value'"
}
