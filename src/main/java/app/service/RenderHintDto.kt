/*
 * Serializable holder for an optional group template name, encoded under a fixed serial name.
 */
package app.service

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.menu.dto.RenderHintDto")
@Instrumented
data class RenderHintDto(val groupTemplate: String?)
