/*
 * Slug and optional segment list; equality compares both by value.
 */
package com.galratec.feature.renderinstructions.impl.store

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class RenderInstructionsInput(
    val configSlug: String,
    val playoutContentSegments: List<String>?,
)
