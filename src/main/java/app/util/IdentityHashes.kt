/*
 * Returns the JVM identity hash, ignoring any overridden hashCode; null gives 0.
 */
package app.util

fun identityHashCode(instance: Any?): Int {
    return System.identityHashCode(instance)
}
