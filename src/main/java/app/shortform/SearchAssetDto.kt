/*
 * Declares a sealed, serializable base type for search assets.
 */
package app.shortform

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Subtypes are distinguished by their serial names when encoded.
 */
@Serializable
@SerialName("com.dortano.backend.sections.dto.SearchAssetDto")
sealed interface SearchAssetDto
