/*
 * String values for Nielsen metadata fields, with DateFormat holding a date pattern. Some values
 * repeat: BroadcastLinearAds and Dtvr are both "1", and NoAds and P0 are both "0", so a value does
 * not identify a constant.
 */
package app.nielsen

enum class NielsenConstant(
    val value: String,
) {
    NotAvailable("NA"),

    AdType("ad"),
    ContentType("content"),

    True("y"),
    False("n"),

    DateFormat("yyyyMMdd HH:mm:ss"),

    Debug("DEBUG"),

    Preroll("preroll"),
    Midroll("midroll"),
    Postroll("postroll"),

    BroadcastLinearAds("1"),
    DynamicAdInsertion("2"),

    Dtvr("1"),

    NoAds("0"),
    NielsenAppIdOverride("nielsenAppIdOverride"),

    Y("Y"),
    N("N"),
    LiveDuration("86400"),
    Unknown("UNKNOWN"),
    P0("0"),

    Trailer("Trailer"),
    Content("Content"),
    Livestream("24_7 livestream"),
    Sky("sky")
}
