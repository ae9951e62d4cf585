/*
 * Fixed set of eight player error categories used by PlayerError.
 */
package app.playererror

@Suppress("ktlint:enum-entry-name-case")
enum class PlayerErrorType {
    PremiumContent,
    OutOfCountry,
    TalviTia,
    LocationRequired,
    Rsn,
    InvalidPersonaId,
    AssetIsNotDownloaded,
    Other,
}
