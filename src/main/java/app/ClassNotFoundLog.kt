/*
 * Supplies a log message for a method not found on a class; if the reference holds no class, the
 * class name prints as null.
 */
package app

import kotlin.jvm.internal.Ref

internal class ClassNotFoundLog(
    private val methodName: String,
    private val classRef: Ref.ObjectRef<Class<*>>,
) : Function0<String> {
    override fun invoke(): String = "Could not find $methodName on ${classRef.element?.name}"
}
