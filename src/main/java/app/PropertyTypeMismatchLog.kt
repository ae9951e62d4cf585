/*
 * Log text for a property value not of the expected type, showing the actual value.
 */
package app

import kotlin.jvm.functions.Function0

class PropertyTypeMismatchLog(
    private val expectedType: String,
    private val actualValue: Any?,
) : Function0<String> {
    override fun invoke() = "Property is not of type $expectedType. It is $actualValue."
}
