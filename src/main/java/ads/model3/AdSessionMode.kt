/*
 * Two session modes: the main session or a separate one.
 */
package ads.model3

enum class AdSessionMode {
    Main,
    Separate
}
