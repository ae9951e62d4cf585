/*
 * Publicly exposes the internal asArrayList conversion under the JVM name toArrayList.
 */
package app.extensions

@JvmName(name = "toArrayList")
public fun <T> Collection<*>.toArrayList(): ArrayList<T> {
    return asArrayList()
}
