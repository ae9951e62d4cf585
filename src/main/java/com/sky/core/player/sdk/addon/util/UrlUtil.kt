package com.sky.core.player.sdk.addon.util

import android.net.Uri
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

/**
 * Builds stream URLs with the language, forced narrative and codec params this player always
 * requests.
 */
class UrlUtil internal constructor() {
    /**
     * Append query params to a base url ensuring the params do not overwrite those already appended.
     * @param uriString the base url.
     * @param queryString unused.
     * @param queryParams the map of params to be appended.
     * @return a url including the parameters.
     */
    fun addParamsToUrl(uriString: String, queryString: String?, audioCodecs: Set<String>, queryParams: MutableMap<String, String>): String {
        val uri = Uri.parse(uriString)
        val newUri = uri.buildUpon()
        // Keys already present in the base url are skipped here so they are not appended twice.
        queryParams.filterNot { uri.getQueryParameter(it.key) != null }.forEach {
            newUri.appendQueryParameter(it.key, it.value)
        }
        // These helpers write into the caller's map, so the caller sees the added keys afterwards;
        // they must run before encoding so their keys are included.
        appendForcedNarrativeParam(queryParams)
        enableAllAudioLanguages(queryParams)
        enableAllSubtitleLanguages(queryParams)
        addAudioCodecs(audioCodecs, queryParams)
        // Sets the query from every entry in queryParams, form-encoding each key and value in
        // UTF-8, so a space becomes "+".
        newUri.encodedQuery(queryParams.map {
            URLEncoder.encode(it.key, StandardCharsets.UTF_8.name()) + "=" + URLEncoder.encode(it.value, StandardCharsets.UTF_8.name())
        }.joinToString("&")
        )

        return newUri.build().toString()
    }

    /**
     * Appends the required audio codec param into the query string params map.
     * @param audioCodecs one or more supported audio codec names
     * @param queryParams the params map to append to
     */
    private fun addAudioCodecs(audioCodecs: Set<String>, queryParams: MutableMap<String, String>) {
        // With no codecs the param is left out rather than sent empty.
        if (audioCodecs.isNotEmpty()) {
            val value = audioCodecs.joinToString(",")
            // Overwrites any audioCodec value the caller put in the map.
            queryParams[QUERY_PARAM_AUDIO_CODECS] = value
        }
    }

    /**
     * Appends the forcedNarrative param into the query string params map.
     * @param queryParams the params map to append to
     */
    private fun appendForcedNarrativeParam(queryParams: MutableMap<String, String>) {
        queryParams[QUERY_PARAM_FORCED_NARRATIVE] = QUERY_PARAM_VALUE_TRUE
    }

    /**
     * Appends the audio language param into the query string params map.
     * @param queryParams the params map to append to
     */
    private fun enableAllAudioLanguages(queryParams: MutableMap<String, String>) {
        queryParams[QUERY_PARAM_AUDIO] = QUERY_PARAM_VALUE_ALL
    }

    /**
     * Appends the subtitle language param into the query string params map.
     * @param queryParams the params map to append to
     */
    private fun enableAllSubtitleLanguages(queryParams: MutableMap<String, String>) {
        queryParams[QUERY_PARAM_SUBTITLE] = QUERY_PARAM_VALUE_ALL
    }

    companion object {
        const val QUERY_PARAM_FORCED_NARRATIVE = "forcedNarrative"
        const val QUERY_PARAM_VALUE_TRUE = "true"
        const val QUERY_PARAM_AUDIO = "audio"
        const val QUERY_PARAM_VALUE_ALL = "all"
        const val QUERY_PARAM_SUBTITLE = "subtitle"
        const val QUERY_PARAM_AUDIO_CODECS = "audioCodec"
    }
}
