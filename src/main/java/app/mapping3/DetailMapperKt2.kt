/*
 * Copies every field of a markers DTO into the Markers model under the same name, with no
 * conversion.
 */
package app.mapping3

import app.catalog2.Markers
import app.shortform.MarkersDto

fun MarkersDto.toDetailModel(): Markers = Markers(
    eoi = this.eoi,
    eor = this.eor,
    hsi = this.hsi,
    hsr = this.hsr,
    socr = this.socr,
    soi = this.soi,
    sor = this.sor,
    spi = this.spi,
    spr = this.spr,
    voec = this.voec
)
