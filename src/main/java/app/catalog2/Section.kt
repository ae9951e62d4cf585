/*
 * Sealed marker type for sections, which BannerSet and Rail implement.
 */
package app.catalog2

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
sealed interface Section
