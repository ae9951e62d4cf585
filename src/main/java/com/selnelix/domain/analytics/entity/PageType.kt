/*
 * Analytics page types, each pairing a constant with the string sent as its value; the strings are
 * fixed, including the space in ForgotPassword.
 */
package com.selnelix.domain.analytics.entity

enum class PageType(val value: String){
    Player("player"),
    MyAccount("my-account"),
    Details("details"),
    DetailsUpcoming("details-upcoming"),
    AppStartup("appstartup"),
    Browse("browse"),
    Login("login"),
    Home("home"),
    ForgotPassword("forgot password"),
    ResetPassword("reset-password"),
    Immersive("immersive"),
    Partner("partner"),
    PrivacyOptions("privacy-options")
}
