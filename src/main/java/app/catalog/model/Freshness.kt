/*
 * Three named freshness levels with no attached string value.
 */
package app.catalog.model

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
enum class Freshness {
    Splat,
    Fresh,
    CertifiedFresh

}
