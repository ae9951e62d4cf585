/*
 * Resolves a navigation path to a named app action or screen by exact, case-sensitive key match
 * after a missing leading slash is added. Null, empty and unknown paths all resolve to null.
 */
package app.navigation.route

enum class Route(val key: String) {
    AgreePartnerMarketingConsent("/post_hbo_consent"),
    Back("/internal/back"),
    Close("/close"),
    Cmp("/internal/cmp"),
    Downloads("/downloads"),
    GetCode("/internal/getcode"),
    LearnMore("/internal/learn-more"),
    MyAccount("/myaccount"),
    NewIxviRix("/internal/newIxviRix"),
    Next("/internal/next"),
    Ok("/internal/ok"),
    PickAPlanDisableFocus("/pick-a-plan-disable-focus-highlighted-offer"),
    PickAPlanFocusHighlightedOffer("/pick-a-plan-focus-highlighted-offer"),
    /**
     * Lookups go by key only, so "pick-a-plan" resolves to IxviRix.
     */
    IxviRix("/pick-a-plan"),
    Privacy("/internal/privacy"),
    Purchase("/purchase"),
    Quit("/quit"),
    Signin("/internal/signin"),
    SigninPartialAccount("/internal/signin-partial-account"),
    Signup("/internal/signup"),
    Upgrade("/upgrade"),
    WebPurchase("/web-purchase");

    companion object {
        fun fromPath(path: String?): Route? = path?.let {
            if (it.isEmpty()) return null
            // The match is case-sensitive, so "/Close" gives null while "close" yields Close.
            values().firstOrNull { it1 -> it1.key == normalizePath(it) }
        }

        private fun normalizePath(path: String): String {
            return when {
                // A path that already starts with a slash is kept as it is, so "//quit" matches
                // nothing.
                path.startsWith("/") -> path
                else -> "/$path"
            }
        }
    }
}
