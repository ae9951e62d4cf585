/*
 * Holds a tile id with an optional, nullable CtaSetContext.
 */
package app.cta

data class CtaSetErrorReport(
    val tileId: String,
    val context: CtaSetContext?,
)
