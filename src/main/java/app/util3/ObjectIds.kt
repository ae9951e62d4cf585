/*
 * Gives the JVM identity hash, ignoring any overridden hashCode; null yields zero.
 */
package app.util3

fun identityHash(instance: Any?) = System.identityHashCode(instance)
