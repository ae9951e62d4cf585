/*
 * Holds a country's name, codes and flag image URL; defaultCountry is false unless it is set.
 */
package country.model

public data class CountryCode(
    val countryName: String,
    val countryCode: String,
    val mobileCountryCode: String,
    val flagImageUrl: String,
    val defaultCountry: Boolean = false,
)
