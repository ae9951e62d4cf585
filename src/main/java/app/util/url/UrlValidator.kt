package app.util.url

import java.net.MalformedURLException
import java.net.URL

// Accepts a URL string only if it parses and has no leading or trailing whitespace.
fun isValidUrl(url: String?): Boolean {
    if (url != null) {
        try {
            URL(url)
            if (url.trim().length == url.length) {
                return true
            }
        } catch (e: MalformedURLException) {
        }
    }
    return false
}
