/*
 * A top-level wrapper whose payload must hold a binge object, because the field has no default.
 */
package binge.dto

import kotlinx.serialization.Serializable

@Serializable
data class BingeData(
    val binge: BingeItems
)
