/*
 * Three browse layouts; declaration order fixes each constant's ordinal.
 */
package com.dortano.feature.browse

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
enum class BrowseLayout {
    Rail,
    Grid,
    Search
}
