/*
 * Declares a sealed, memberless serializable interface that acts as a polymorphic base.
 */
package dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.atom.dto.GroupChildrenDto")
sealed interface GroupChildrenDto
