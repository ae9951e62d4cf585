/*
 * Holds ten optional Long marker values as a serializable value, each mapped to an uppercase
 * serialized key.
 */
package dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.atom.dto.FormatsHDMarkersDto")
data class Markers(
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
) {
    /**
     * Prints the lowercase property names under FormatsHDMarkersDto, not the uppercase serialized
     * keys.
     */
    override fun toString(): String =
        "FormatsHDMarkersDto(eoi=" + eoi + ", eor=" + eor + ", hsi=" + hsi + ", hsr=" + hsr + ", socr=" + socr +
            ", soi=" + soi + ", sor=" + sor + ", spi=" + spi + ", spr=" + spr + ", voec=" + voec + ")"
}
