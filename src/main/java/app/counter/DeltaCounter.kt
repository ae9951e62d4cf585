/*
 * Keeps a running integer total; a negative n in add lowers it.
 */
package app.counter

data class DeltaCounter(
    var count: Int = 0
) {
    fun add(n: Int) {
        count += n
    }
}
