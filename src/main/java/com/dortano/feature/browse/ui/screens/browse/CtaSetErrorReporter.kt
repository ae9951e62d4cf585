/*
 * Forwards CTA set errors to a CtaSetErrorListener, either through reportCtaSetError or by being
 * called as a three-argument function.
 */
package com.dortano.feature.browse.ui.screens.browse

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.ctasets.CtaSetErrorListener
import app.cta.CtaSetContext
import app.cta.CtaSetError

@Instrumented
internal class CtaSetErrorReporter(
    private val listener: CtaSetErrorListener
) : (String?, CtaSetError, CtaSetContext?) -> Unit {
    fun reportCtaSetError(message: String?, error: CtaSetError, context: CtaSetContext?) {
        // A null message is replaced by an empty string, so the listener always receives a
        // non-null message.
        listener.onCtaSetError(message.orEmpty(), error, context)
    }

    // Lets the mapper call the reporter as a plain (message, error, context) function
    override fun invoke(message: String?, error: CtaSetError, context: CtaSetContext?) {
        reportCtaSetError(message, error, context)
    }
}
