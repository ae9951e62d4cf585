/*
 * Appends each argument in order and returns the receiver, so calls can be chained.
 */
package text

fun StringBuilder.appendAll(vararg value: String): StringBuilder {
    value.forEach { this.append(it) }
    return this
}
