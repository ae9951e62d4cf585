/*
 * Distinguishes the two ad formats: logo ads and interstitial ads.
 */
package ads2

enum class AdKind {
    Logo,
    Interstitial,
}
