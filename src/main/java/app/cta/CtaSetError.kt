/*
 * Sealed error type for call-to-action sets; each case carries the optional set key and a fixed
 * errorType string.
 */
package app.cta

import com.newrelic.agent.android.instrumentation.Instrumented

/** Errors that may be reported by Call-to-action set */
@Instrumented
sealed class CtaSetError(open val ctaSetKey: String?, val errorType: String) {
    data class CtaSetNotFound(override val ctaSetKey: String?) :
        CtaSetError(ctaSetKey, "CtaSetNotFound")

    data class CtaSetButtonNotAvailable(override val ctaSetKey: String?) :
        CtaSetError(ctaSetKey, "CtaStButtonNotAvailable")
}
