// Stand-in for the obfuscated outside class v2.UrlPattern (a web-URL pattern source, not served).
// It hands on to the platform's android.util.Patterns.WEB_URL.
package v2

import android.util.Patterns

object UrlPattern {
    /** The web-URL regular expression, as a pattern string. */
    @JvmField
    val PATTERN: String = Patterns.WEB_URL.pattern()
}
