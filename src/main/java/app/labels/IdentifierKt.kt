/*
 * Builds the display text. A phone number is country code plus number with no separator, e.g. "+1"
 * and "234" give "+1234".
 */
package app.labels

fun Identifier.toDisplayString(): String = when (this) {
    is Identifier.Email -> email
    is Identifier.MobileNumber -> "${countryCode}${mobileNumber}"
}
