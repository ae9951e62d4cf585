/*
 * Enumerates three rating icon kinds: Splat, Fresh and CertifiedFresh.
 */
package ratings2

enum class RatingIcon {
    Splat, Fresh, CertifiedFresh
}
