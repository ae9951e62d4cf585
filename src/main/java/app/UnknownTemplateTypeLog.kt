/*
 * Log message supplier reporting a templated message skipped because of its unrecognized type.
 */
package app

internal class UnknownTemplateTypeLog(val templateType : String) : Function0<Any> {
    override fun invoke() = "Received templated message Json with unknown type: $templateType. Not parsing."
}
