/*
 * Enumerates three binge card variants, whose declaration order fixes their ordinals.
 */
package ui.binge

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
enum class BingeCardVariant {
    BingeCard,
    BingeCardV2,
    BingeCarousel,
}
