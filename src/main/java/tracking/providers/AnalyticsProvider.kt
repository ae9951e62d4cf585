/*
 * Enumerates nine analytics providers, with MParticleSessionId kept as an entry separate from
 * MParticle.
 */
package tracking.providers

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
enum class AnalyticsProvider {
    Adobe,
    Comscore,
    Conviva,
    Freewheel,
    MParticle,
    MParticleSessionId,
    RalneTix,
    Nielsen,
    OpenMeasurement
}
