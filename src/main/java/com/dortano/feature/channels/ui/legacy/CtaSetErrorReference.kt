/*
 * Adapts a CtaSetErrorListener into a plain three-argument function that passes key, error and the
 * nullable context unchanged to reportCtaSetError.
 */
package com.dortano.feature.channels.ui.legacy

import com.dortano.feature.ctasets.CtaSetErrorListener
import app.cta.CtaSetContext
import com.dortano.feature.ctasets.model.CtaSetError

internal class CtaSetErrorReference(
    private val receiver: CtaSetErrorListener,
) : (String, CtaSetError, CtaSetContext?) -> Unit {

    override fun invoke(
        key: String,
        error: CtaSetError,
        context: CtaSetContext?,
    ) {
        receiver.reportCtaSetError(key, error, context)
    }
}
