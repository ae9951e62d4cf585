/*
 * Names the four kinds of change a PIN flow can make.
 */
package com.galratec.feature.profiles.ui.pin

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
enum class PinOperation {
    CREATE, RESET, CHANGE, DELETE
}
