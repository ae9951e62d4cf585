/*
 * Lists the three navigation kinds that a Branch deeplink resolve call receives.
 */
package app.deeplink3

enum class BranchDeeplinkNavigation {
    Deferred,
    PushNotification,
    Default,
}
