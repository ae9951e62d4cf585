/*
 * Index-based List helpers: one drops nulls, one joins elements into a string with separator,
 * prefix, postfix and optional truncation, and two throw fixed exception types. joinToString
 * creates a StringBuilder and delegates to joinTo, which appends each element through
 * appendElement.
 */
package app.util4

private fun <T> Appendable.appendElement(
    element: T,
    transform: ((T) -> CharSequence)?,
) {
    // A transform wins. The CharSequence? test also matches null, which Appendable writes as the
    // text null.
    when {
        transform != null -> append(transform(element))
        element is CharSequence? -> append(element)
        element is Char -> append(element)
        else -> append(element.toString())
    }
}

fun <T : Any> List<T?>.filterNotNull(): List<T> {
    val result = ArrayList<T>(size)
    for (index in 0 until size) {
        val element = get(index)
        if (element != null) {
            result.add(element)
        }
    }
    return result
}

private fun <T, A : Appendable> List<T>.joinTo(
    buffer: A,
    separator: CharSequence = ", ",
    prefix: CharSequence = "",
    postfix: CharSequence = "",
    limit: Int = -1,
    truncated: CharSequence = "...",
    transform: ((T) -> CharSequence)? = null,
): A {
    buffer.append(prefix)
    var count = 0
    for (index in 0 until size) {
        val element = get(index)
        // The separator is written before the limit check. With limit 2 and a, b, c, the output is
        // "a, b, ...".
        if (++count > 1) buffer.append(separator)
        if (limit < 0 || count <= limit) {
            buffer.appendElement(element, transform)
        } else {
            break
        }
    }
    // With limit 0 on a non-empty list, only prefix, truncation marker and postfix are written.
    if (limit >= 0 && count > limit) buffer.append(truncated)
    buffer.append(postfix)
    return buffer
}

/**
 * The default negative limit disables truncation.
 */
fun <T> List<T>.joinToString(
    separator: CharSequence = ", ",
    prefix: CharSequence = "",
    postfix: CharSequence = "",
    limit: Int = -1,
    truncated: CharSequence = "...",
    transform: ((T) -> CharSequence)? = null,
): String = joinTo(StringBuilder(), separator, prefix, postfix, limit, truncated, transform).toString()

fun throwNoSuchElement(message: String): Nothing = throw NoSuchElementException(message)

/**
 * Declared as returning Unit, so unlike throwNoSuchElement the compiler does not treat code after
 * a call as unreachable.
 */
fun throwUnsupported(message: String) {
    throw UnsupportedOperationException(message)
}
