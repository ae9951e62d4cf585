/*
 * Defines a ktor pipeline for outgoing data, with subject Any and a CapabilityHolder as context.
 * Its phases run in the order Before, State, Transform, Render, Send.
 */
package client

import io.ktor.util.pipeline.Pipeline
import io.ktor.util.pipeline.PipelinePhase

public class SendPipeline : Pipeline<Any, CapabilityHolder>(Before, State, Transform, Render, Send) {

    private var finished: Boolean = false

    override val developmentMode: Boolean
        get() = finished


    public companion object Phases {
        private val Before: PipelinePhase = PipelinePhase("Before")
        private val State: PipelinePhase = PipelinePhase("State")
        private val Transform: PipelinePhase = PipelinePhase("Transform")
        private val Render: PipelinePhase = PipelinePhase("Render")
        /**
         * Send is the only public phase, so outside code can name only this phase when
         * intercepting.
         */
        public val Send: PipelinePhase = PipelinePhase("Send")
    }

}
