/*
 * Member-less sealed marker, so its subtypes serialize polymorphically under their serial names.
 */
package dto

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
@SerialName("com.dortano.backend.atom.dto.AssetTypesDto")
sealed interface AssetTypesDto
