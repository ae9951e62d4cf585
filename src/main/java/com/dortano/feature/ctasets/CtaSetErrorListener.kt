/*
 * Callback that receives a tile's CTA set error together with its optional context.
 */
package com.dortano.feature.ctasets

import app.cta.CtaSetContext
import app.cta.CtaSetError

fun interface CtaSetErrorListener {
    fun onCtaSetError(
        tileId: String,
        ctaSetError: CtaSetError,
        context: CtaSetContext?
    )
}
