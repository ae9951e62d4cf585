/*
 * Wraps an optional upsell badging value, which may be null.
 */
package app.badging

data class Badging (
    val upsellBadging: UpsellBadging?,
)
