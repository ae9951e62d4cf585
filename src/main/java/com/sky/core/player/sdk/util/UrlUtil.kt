package com.sky.core.player.sdk.util

import android.net.Uri
import com.newrelic.agent.android.instrumentation.Instrumented
import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance

/**
 * Class responsible for manipulating URLs
 */
@Instrumented
internal class UrlUtil constructor(val di: DI) {

    /**
     * Adds the query parameters that are not yet present to the given URL string.
     *
     * @param uriString The URL string to add the query parameters to.
     * @param queryParams A map containing the query parameters to be added to the URL.
     * @param queryParamsBlock An optional lambda function that allows for additional customization
     * of the URL builder's query parameters.
     * @return A modified URL string with the added query parameters.
     */
    internal fun addParamsToUrl(
        uriString: String,
        queryParams: Map<String, String>,
        queryParamsBlock: Uri.Builder.() -> Unit = {},
    ): String {
        // Resolved through the DI container with the "PARSED_URI" tag, so tests can bind a
        // different parser.
        val parsedManifestUrl = uriParser(uriString)

        val uriBuilder = parsedManifestUrl.buildUpon()

        // Checks against the original URL, so existing parameters are kept and never duplicated;
        // for example, with ?a=1, adding a=2 and b=3 gives ?a=1&b=3.
        queryParams
            .filter { parsedManifestUrl.getQueryParameter(it.key) == null }
            .entries
            .forEach {
                uriBuilder.appendQueryParameter(it.key, it.value)
            }

        // Runs after the map entries, so the block can append more values but does not get the
        // duplicate check.
        queryParamsBlock.invoke(uriBuilder)

        return uriBuilder.build().toString()
    }

    /**
     * Parses a URL string and returns a [Uri] object representing the parsed URL.
     *
     * @param url The URL string to be parsed.
     * @return A [Uri] object representing the parsed URL.
     */
    fun uriParser(url: String): Uri {
        // Each call passes the URL to the binding, which returns a Uri parsed from that URL.
        return di.direct.instance(
            tag = "PARSED_URI",
            arg = url,
        )
    }
}
