/*
 * Lists the buttons a cast drawer can show, and drawerButton maps each one to a label and a style.
 */
package chromecast

internal enum class DrawerButtonType {
    Disconnect,
    StopCasting,
    WatchFromStart,
    SkipIntro,
    SkipRecap,
    WatchNow,
    UpgradeToWatch,
    Dismiss,
    WatchCredits
}
