/*
 * Adapts a CtaSetErrorListener into a plain three-argument function value, so it can be passed
 * wherever that function type is expected.
 */
package com.dortano.feature.browse.ui.screens.kidsbrowse

import com.dortano.feature.ctasets.CtaSetErrorListener
import app.cta.CtaSetContext
import com.dortano.feature.ctasets.model.CtaSetError

/**
 * Function reference that forwards to [CtaSetErrorListener.reportCtaSetError].
 */
private class ReportCtaSetErrorRef(
    private val receiver: CtaSetErrorListener,
) : (String, CtaSetError, CtaSetContext?) -> Unit {
    /**
     * Arguments pass through unchanged and in order, and a null context is forwarded as null.
     */
    override fun invoke(ctaSetId: String, error: CtaSetError, context: CtaSetContext?) {
        receiver.reportCtaSetError(ctaSetId, error, context)
    }
}
