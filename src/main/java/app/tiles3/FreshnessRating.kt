/*
 * Lists three rating levels, Splat first and CertifiedFresh last by ordinal.
 */
package app.tiles3

enum class FreshnessRating {
    Splat,
    Fresh,
    CertifiedFresh
}
