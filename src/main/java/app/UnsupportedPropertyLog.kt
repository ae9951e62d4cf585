/*
 * Supplies a log message naming a property skipped because its value type is unsupported.
 */
package app

internal class UnsupportedPropertyLog(private val property: String) : Function0<String> {
    override fun invoke(): String =
      "Value type is not supported. Cannot add property $property."
}
