/*
 * Supplies the config Retrofit base URL and the environment path segment.
 */
package app.config5

import okhttp3.HttpUrl

interface ConfigEnvironment {

    val baseUrl: HttpUrl
    val name: String
}
