/*
 * Supplies a Compose indication factory that builds one node per interaction source, passing each
 * node the same alpha callback.
 */
package com.dortano.ui.design

import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.ui.node.DelegatableNode
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Click effect that animates alpha of any pointer input.
 */
@Instrumented
internal class AlphaClickEffect(
    private val block: (alpha: Float) -> Unit
) : IndicationNodeFactory {

    /**
     * Each call builds a fresh node that shares this instance's block.
     */
    override fun create(interactionSource: InteractionSource): DelegatableNode =
        AlphaClickEffectNode(block, interactionSource)

    override fun equals(other: Any?): Boolean {
        return other === this
    }

    /**
     * A constant hash stays consistent with identity equality.
     */
    override fun hashCode(): Int {
        return -1
    }
}
