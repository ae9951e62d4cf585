package ctaset

import app.cta.CtaSetContext

/**
 * A CTA set error already reported: the tile it was reported for and the context it was met in
 * (null when the caller gave none).
 */
data class ReportedError(
    val tileId: String,
    val ctaSetContext: CtaSetContext?,
)
