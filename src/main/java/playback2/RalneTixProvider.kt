/*
 * A single-constant enum whose identifier is always the fixed string "ralnetix".
 */
package playback2

enum class RalneTixProvider {
    RalneTix;

    val identifier: String
        get() = "ralnetix"
}
