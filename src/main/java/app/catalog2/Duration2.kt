/*
 * Holds one length in three nullable units that nothing here checks for agreement; toString prints
 * the name without the 2 suffix.
 */
package app.catalog2

data class Duration2(
    val durationMilliseconds: Long?,
    val durationMinutes: Long?,
    val durationSeconds: Long?,
) {
    override fun toString(): String =
        "Duration(durationMilliseconds=$durationMilliseconds, durationMinutes=$durationMinutes, durationSeconds=$durationSeconds)"
}
