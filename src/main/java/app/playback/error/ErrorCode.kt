/*
 * Enumerates framework errors, each pairing a fixed code string with a message kept private to the
 * enum. CodedException exposes the code string and prints it alongside the entry name.
 */
package app.playback.error

enum class ErrorCode(val code: String, private val message: String) {
    NULL_CVSDK_CONFIGURATION("PAC_001000", "A valid configuration is needed to initialise the CVSDK."),
    MULTIPLE_PLAYER_CONTROLLER("PAC_001001", "Can only hold one instance od PlayerController."),
    NULL_PLAYER_CONTROLLER("PAC_001002", "PlayerController cannot be null."),
    NULL_SESSION_CONTROLLER("PAC_001003", "SessionController cannot be null."),
    DOWNLOAD_UNDEFINED_CORE_SESSION_ITEM("PAC_004001", "CoreSessionItem type not defined for use with downloads."),
    INVALID_CORE_SESSION_ITEM_TO_CAST("PAC_003001", "Core Session item type not supported to cast.")
}
