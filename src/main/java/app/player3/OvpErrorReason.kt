/*
 * Three pin-related reasons; each OvpErrorCode entry maps to exactly one.
 */
package app.player3

enum class OvpErrorReason {
    PIN_REQUIRED, PIN_INVALID, PIN_SERVICE_DOWN
}
