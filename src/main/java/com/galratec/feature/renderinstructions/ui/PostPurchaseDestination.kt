/*
 * Two values, Close and Home; @Keep protects the enum from code shrinking.
 */
package com.galratec.feature.renderinstructions.ui

import androidx.annotation.Keep
import com.newrelic.agent.android.instrumentation.Instrumented

@Keep
@Instrumented
enum class PostPurchaseDestination {
    Close,
    Home
}
