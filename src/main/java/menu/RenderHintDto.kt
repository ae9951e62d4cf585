package menu

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Renaming this class keeps its serial name; only the annotation changes it.
 */
@Serializable
@SerialName("com.dortano.backend.bootstrap.dto.RenderHintDto")
/**
 * Rendering hint; the group template key must be present but may be null.
 */
data class RenderHintDto(val groupTemplate: String?)
