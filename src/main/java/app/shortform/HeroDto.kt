/*
 * Declares a sealed, serializable base type for hero data.
 */
package app.shortform

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Subtypes are told apart by their own serial names.
 */
@Serializable
@SerialName("com.dortano.backend.sections.dto.HeroDto")
sealed interface HeroDto
