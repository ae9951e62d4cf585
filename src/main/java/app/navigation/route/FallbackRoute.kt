/*
 * Maps a navigation path to a fallback destination by matching it exactly, with a leading slash
 * ensured, against each entry's fixed key.
 */
package app.navigation.route

enum class FallbackRoute(val key: String) {
    Signin("/internal/signin"),
    Signup("/internal/signup"),
    Back("/internal/back"),
    MyAccount("/myaccount"),
    PickAPlan("/pick-a-plan"),
    Downloads("/downloads"),
    NewIxviRix("/internal/newIxviRix"),
    Roadblock("/internal/paywall"),
    LearnMore("/internal/learn-more"),
    ServiceUnavailable("/internal/service-unavailable"),
    FreeTierRoadblock("/internal/roadblock"),
    Sample("/sample"),
    Fix("/fix");

    companion object {
        fun fromPath(path: String?): FallbackRoute? = path?.let {
            // This returns null from fromPath itself. A null or unmatched path also gives null,
            // while "downloads" becomes "/downloads" and yields Downloads.
            if (it.isEmpty()) return null
            values().firstOrNull { it1 -> it1.key == normalizePath(it) }
        }

        private fun normalizePath(path: String): String {
            return when {
                path.take(1) == "/" -> path
                else -> "/$path"
            }
        }
    }
}
