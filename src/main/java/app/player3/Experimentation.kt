/*
 * Pairs an optional header map with a private nullable string.
 */
package app.player3

data class Experimentation(
    private val mvtOptimizely: String?,
    val headers: Map<String, String>?
)
