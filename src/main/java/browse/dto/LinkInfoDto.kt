/*
 * Serializable link descriptor holding four nullable strings: nodeId, type, groupId and slug.
 */
package browse.dto

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name is taken from the annotation, not from the Kotlin package.
 */
@Serializable
@SerialName("com.dortano.backend.browse.dto.LinkInfoDto")
@Instrumented
data class LinkInfoDto(
    val nodeId: String?,
    val type: String?,
    val groupId: String?,
    val slug: String?,
)
