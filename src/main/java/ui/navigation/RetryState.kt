/*
 * Four retry phases, with None as its own value.
 */
package ui.navigation

enum class RetryState {
    Entered,
    Retry,
    RetryFailed,
    None
}
