/*
 * Lists the template kinds; @Keep stops code shrinking from removing or renaming the constants.
 */
package com.dortano.feature.template.ui.models

import androidx.annotation.Keep
import com.newrelic.agent.android.instrumentation.Instrumented

@Keep
@Instrumented
enum class Template {
    NoAccessRoadblock,
    VeldeTroRoadblock,
    LearnMore,
    ServiceUnavailable,
    Paywall,
    FreeTierRoadblock,
    FixBilling,
    Sample,
    None,
}
