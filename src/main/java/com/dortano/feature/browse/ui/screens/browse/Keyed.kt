package com.dortano.feature.browse.ui.screens.browse

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Implementers must give each item a key that differs from every other item's key.
 */
@Instrumented
interface Keyed {
    /**
     * A unique key of an item.
     */
    val key: String
}
