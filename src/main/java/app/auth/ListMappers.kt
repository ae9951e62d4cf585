/*
 * Converts country code DTOs into CountryCode models, one per entry, keeping list order.
 */
package app.auth

import country.model.CountryCode
import countrycodes2.CountryCodeDto

private fun CountryCodeDto.toItem() = CountryCode(
    this.name,
    this.code,
    this.diallingCode,
    this.flagUrl,
)

fun List<CountryCodeDto>.toItems() = this.map { it.toItem() }
