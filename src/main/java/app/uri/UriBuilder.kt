/*
 * Helpers that assemble https URIs and copy query parameters between URIs.
 */
package app.uri

import android.net.Uri

fun Uri.Builder.toUriString(): String {
    return build().toString()
}

/**
 * getQueryParameter returns only the first value for a name, so a key repeated in the source is
 * copied once per occurrence with that first value.
 */
fun Uri.Builder.copyQueryParameters(streamURLComponents: Uri) {
    streamURLComponents.queryParameterNames.forEach { name ->
        appendQueryParameter(name, streamURLComponents.getQueryParameter(name))
    }
}

fun buildUri(
    host: String,
    playbackPath: String? = null,
    query: Map<String, String> = mapOf()
): Uri.Builder = Uri.Builder()
    .scheme("https")
    .authority(host)
    .path(playbackPath)
    .apply {
        query.entries.forEach { (key, value) -> appendQueryParameter(key, value) }
    }
