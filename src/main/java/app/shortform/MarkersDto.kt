/*
 * Serializable holder for ten optional numeric markers, each read from an upper-case serialized
 * key into a lower-case Kotlin property.
 */
package app.shortform

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name replaces the Kotlin class name as this type's descriptor name, which polymorphic
 * serialization uses as its discriminator.
 */
@Serializable
@SerialName("com.dortano.backend.sections.dto.MarkersDto")
data class MarkersDto(
    @SerialName("EOI")
    val eoi: Long?,
    @SerialName("EOR")
    val eor: Long?,
    @SerialName("HSI")
    val hsi: Long?,
    @SerialName("HSR")
    val hsr: Long?,
    @SerialName("SOCR")
    val socr: Long?,
    @SerialName("SOI")
    val soi: Long?,
    @SerialName("SOR")
    val sor: Long?,
    @SerialName("SPI")
    val spi: Long?,
    @SerialName("SPR")
    val spr: Long?,
    @SerialName("VOEC")
    val voec: Long?
)
