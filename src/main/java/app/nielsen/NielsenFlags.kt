/*
 * Exposes the Nielsen enabled check, which its private helper answers with a constant false.
 */
package app.nielsen

fun isNielsenEnabled(): Boolean {
    return isFlagEnabled()
}

private fun isFlagEnabled(): Boolean {
    return false
}
