package app.mapping3

import app.catalog2.Catalogued
import app.shortform.MarkersDto

/**
 * Renames the short marker codes to descriptive names; a code that is null stays null, and no
 * ordering between markers is checked.
 */
fun MarkersDto.toDetailModel(): Catalogued = Catalogued(
    endOfIntro = this.eoi,
    endOfRecap = this.eor,
    hubStartIntro = this.hsi,
    hubStartRecap = this.hsr,
    startOfCredits = this.socr,
    startOfIntro = this.soi,
    startOfRecap = this.sor,
    startOfSplash = this.spi,
    startOfPreview = this.spr,
    endOfCredits = this.voec
)
