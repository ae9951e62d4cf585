/*
 * Log text for a failed custom attribute increment, naming the attribute key and the increment
 * amount.
 */
package app

import kotlin.jvm.functions.Function0

class CustomAttributeIncrementFailureLog(
    private val attributeKey: String,
    private val increment: Int,
) : Function0<String> {
    override fun invoke() = "Failed to increment custom attribute $attributeKey by $increment."
}
