/*
 * Bundles nullable title, subtitle and description text with an optional click callback and an
 * optional composable slot for a metadata row.
 */
package com.galratec.player.ui.hudv2.core.compose.components

import androidx.compose.runtime.Composable
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class MetadataOverflowData(
    val title: String?,
    val subtitle: String?,
    val description: String?,
    val onMoreClick: (() -> Unit)?,
    val metadataRowContent: (@Composable () -> Unit)?,
)
