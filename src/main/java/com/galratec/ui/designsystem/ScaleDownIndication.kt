package com.galratec.ui.designsystem

import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.ui.node.DelegatableNode
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Indication that scale down the content of modifier. Simulates a surface getting pressed in
 * and released on press.
 */
@Instrumented
internal object ScaleDownIndication : IndicationNodeFactory {

    override fun create(interactionSource: InteractionSource): DelegatableNode {
        return ScaleDownIndicationNode(interactionSource)
    }

    /**
     * As a single object, identity equality and a fixed hash let Compose treat every use as the
     * same indication and reuse existing nodes.
     */
    override fun equals(other: Any?): Boolean = other === this

    override fun hashCode(): Int = -1
}
