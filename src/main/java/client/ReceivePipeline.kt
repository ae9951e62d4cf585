/*
 * Defines a ktor pipeline for incoming data, with subject Any and a CapabilityHolder as context.
 * Interceptors run phase by phase in the order Before, State, Monitoring, Engine, Receive. Every
 * phase is private, so only code inside this class can name one.
 */
package client

import io.ktor.util.pipeline.Pipeline
import io.ktor.util.pipeline.PipelinePhase

/**
 * Phase order comes from this constructor list, so reordering it changes when interceptors run.
 */
public class ReceivePipeline : Pipeline<Any, CapabilityHolder>(Before, State, Monitoring, Engine, Receive)  {

    private var finished: Boolean = false

    override val developmentMode: Boolean
        get() = finished

    public companion object Phases {
        private val Before: PipelinePhase = PipelinePhase("Before")
        private val State: PipelinePhase = PipelinePhase("State")
        private val Monitoring: PipelinePhase = PipelinePhase("Monitoring")
        private val Engine: PipelinePhase = PipelinePhase("Engine")
        private val Receive: PipelinePhase = PipelinePhase("Receive")
    }
}
