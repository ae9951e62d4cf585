/*
 * Maps level strings to security tiers; fromLevel matches exactly, so "l1" or unknown strings give
 * null.
 */
package ovp.playback

enum class Robustness(val level: String) {

    HW_SECURE_ALL("L1"),
    HW_SECURE_CRYPTO("L2"),
    SW_SECURE_DECODE("L3");

    companion object {
        fun fromLevel(level: String): Robustness? {
            return entries.firstOrNull { param -> param.level == level }
        }
    }
}
