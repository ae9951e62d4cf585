/*
 * Turns an OVP playout response into playable stream URLs by filling each URL template (the
 * session stream URL and every endpoint URL) with stream-variable values. Each of the three entry
 * points first picks audio codec value names from the device capabilities and reuses them for
 * every URL. It then builds one plain variant per URL, plus, on the DVR paths, one DVR variant per
 * URL, and passes them all to buildResolvedResponse. Every template pass goes through the
 * companion resolveTemplate, whose StreamTemplateValueProvider picks a value for each placeholder
 * and records the duration and codec names it applied. Missing DVR options only log a warning and
 * yield a plain variant or null, while unknown or unfillable placeholders throw
 * VariantResolutionException.
 */
package com.sky.core.player.sdk.sessionController.solvaria

import app.ads.playout.TalviRia
import com.sky.core.player.sdk.common.DVRWindowMode
import com.sky.core.player.sdk.common.ovp.PlaybackType
import app.playout.PlayoutResponse
import com.sky.core.player.sdk.data.LogLevel
import com.sky.core.player.sdk.logging.CvsdkLog
import com.sky.core.player.sdk.shared.model.StreamingProvider
import com.sky.core.player.sdk.shared.model.WindowDuration
import com.sky.core.player.sdk.shared.utils.parseDuration
import com.sky.core.player.sdk.util.Capabilities
import com.sky.core.player.sdk.util.UrlUtil
import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes

/**
 * Resolves stream variant URLs based on the OVP [PlayoutResponse] (asset type and available stream vars).
 */
internal class OvpSolvaRiaResolver(
    util: UrlUtil,
    private val capabilities: Capabilities
) : BaseSolvaRiaResolver(util) {

    /**
     * Only audio codecs are overridden here, so every other placeholder takes its default value,
     * and the response carries no DVR variants and a null mode.
     */
    override fun resolveWithoutDvr(response: PlayoutResponse): PlayoutResponse {
        // Computed once so that the default URL and every endpoint request the same codec names.
        val appliedAudioCodecsValueNames = resolveAudioCodecs(response.streamVariables)

        val defaultVariant = buildVariantInfo(response, response.session.streamUrl, appliedAudioCodecsValueNames)

        // One plain variant per endpoint, in the order getEndpoints returns them.
        val endpointVariants = getEndpoints(response).map { endpoint ->
            buildVariantInfo(response, endpoint.url, appliedAudioCodecsValueNames)
        }

        return buildResolvedResponse(response, defaultVariant, endpointVariants, emptyList(), null)
    }

    override fun resolveExtendedDvr(
        response: PlayoutResponse,
    ): PlayoutResponse {
        // Without this variable no window length can be chosen, so the whole response falls back
        // to non-DVR resolution after a warning.
        val durationVariable = response.streamVariables?.find { it.variableName == "dvrWindowDuration" }
        if (durationVariable == null) {
            StreamVarsMissingDurationMsg(response.streamVariables).log(logTag)
            return resolveWithoutDvr(response)
        }

        val appliedAudioCodecsValueNames = resolveAudioCodecs(response.streamVariables)

        val dvrMode = DVRWindowMode.EXTENDED

        // When the default URL has no duration placeholder or no option matches, the default
        // variant degrades to a plain one, so the response still has a main URL.
        val defaultVariant = resolveExtendedDvrVariant(response, response.session.streamUrl, durationVariable, appliedAudioCodecsValueNames)
            ?: buildVariantInfo(response, response.session.streamUrl, appliedAudioCodecsValueNames)

        val endpointVariants = getEndpoints(response).map { endpoint ->
            buildVariantInfo(response, endpoint.url, appliedAudioCodecsValueNames)
        }

        // Same length and order as endpointVariants, but entries are null wherever extended
        // resolution failed; unlike the default variant, there is no plain fallback here.
        val endpointDvrVariants = getEndpoints(response).map { cdn ->
            resolveExtendedDvrVariant(response, cdn.url, durationVariable, appliedAudioCodecsValueNames)
        }

        return buildResolvedResponse(response, defaultVariant, endpointVariants, endpointDvrVariants, dvrMode)
    }

    /**
     * Whatever mode is passed, the variants are built by resolveInfiniteDvr (default, shortest and
     * longest finite window), and the given mode is only reported in the result.
     */
    override fun resolveWithDvrMode(
        response: PlayoutResponse,
        dvrMode: DVRWindowMode
    ): PlayoutResponse {
        val durationVariable = response.streamVariables?.find { it.variableName == "dvrWindowDuration" }
        if (durationVariable == null) {
            StreamVarsMissingDurationMsg(response.streamVariables).log(logTag)
            return resolveWithoutDvr(response)
        }

        val appliedAudioCodecsValueNames = resolveAudioCodecs(response.streamVariables)

        // Same fallback as the extended path: a plain variant replaces a failed infinite-DVR
        // resolution for the main URL.
        val defaultVariant = resolveInfiniteDvr(response, response.session.streamUrl, durationVariable, appliedAudioCodecsValueNames)
            ?: buildVariantInfo(response, response.session.streamUrl, appliedAudioCodecsValueNames)

        val endpointVariants = getEndpoints(response).map { endpoint ->
            buildVariantInfo(response, endpoint.url, appliedAudioCodecsValueNames)
        }

        val endpointDvrVariants = getEndpoints(response).map { cdn ->
            resolveInfiniteDvr(response, cdn.url, durationVariable, appliedAudioCodecsValueNames)
        }

        return buildResolvedResponse(response, defaultVariant, endpointVariants, endpointDvrVariants, dvrMode)
    }
    /**
     * Returns HE-AAC's value name first if it is offered, then at most one of E-AC-3-JOC, E-AC-3
     * or AAC-LC, in that order of preference. The list is empty when the variable is absent, and
     * the template provider then falls back to the default codec value. For example, offering
     * HE-AAC, E-AC-3 and AAC-LC on a device that supports E-AC-3 but not JOC yields the HE-AAC and
     * E-AC-3 names.
     */
    private fun resolveAudioCodecs(variables: List<TalviRia>?): List<String?> {
        val codecOptions = variables?.find { it.variableName == "audioCodecsQueryParam" }

        val audioCodecsValueNames: List<String?> = buildList {
            if (codecOptions != null) {
                codecOptions.values["HE-AAC"]?.let { add(it.name) }

                // Each capability branch also requires the codec to be offered, so a device
                // supporting JOC, with only E-AC-3 offered, still reaches the E-AC-3 or AAC-LC
                // branch.
                if (capabilities.supportsEac3Joc() && codecOptions.values.any { it.key == "E-AC-3-JOC" }) {
                    codecOptions.values["E-AC-3-JOC"]?.let { add(it.name) }
                } else if (capabilities.supportsEac3() && codecOptions.values.any { it.key == "E-AC-3" }) {
                    codecOptions.values["E-AC-3"]?.let { add(it.name) }
                } else {
                    // fall back to AAC-LC
                    codecOptions.values["AAC-LC"]?.let { add(it.name) }
                }
            }
        }
        return audioCodecsValueNames
    }


    /**
     * Picks the DVR duration option matching the window duration derived from the default
     * resolution of [targetUrl].
     */
    private fun resolveExtendedDvrVariant(
        response: PlayoutResponse,
        targetUrl: String,
        dvrDurationVariable: TalviRia,
        audioCodecVariants: List<String?>
    ): ResolvedVariantInfo? {
        val targetTemplate = StreamUrlTemplate(targetUrl)
        // Only a template containing the duration placeholder can have its window switched; any
        // other URL gets null.
        val hasDvrParams = targetTemplate.variableNames.contains("dvrWindowDuration")

        if (!hasDvrParams) {
            TemplateHasNoDurationMsg(targetTemplate).log(logTag)
        }

        if (!hasDvrParams) {
            return null
        }

        // A pass with no overrides, so every placeholder, codecs included, takes its default; it
        // is used only to learn the window the URL currently uses.
        val (defaultResolvedUrl, _) = resolveTemplate(targetTemplate, response.streamVariables, overrides = emptyMap())

        // If the window can't be read from the defaulted URL, a SingleLiveEvent asset is assumed
        // to have four hours and any other asset two hours.
        val currentWindowDuration = resolveWindowDuration(defaultResolvedUrl, response.assetType)
            ?: if (response.assetType == PlaybackType.SingleLiveEvent)
                WindowDuration.FourHours
            else WindowDuration.TwoHours

        // Turns the window into a Duration that can be compared with parsed option names; Unknown
        // and FullEvent have no fixed length, so nothing can match them.
        val desiredDuration = when (currentWindowDuration) {
            WindowDuration.TwoMinutes -> 2.minutes
            WindowDuration.TwoHours -> 2.hours
            WindowDuration.FourHours -> 4.hours
            WindowDuration.Unknown, WindowDuration.FullEvent -> null
        }

        if (desiredDuration == null) {
            UnableToGuessTargetWindowDurationMsg(targetUrl, defaultResolvedUrl).log(logTag)
            return null
        }

        // Takes the first option whose name parses to exactly the desired length, in the iteration
        // order of the values map; names that parseDuration can't read are skipped.
        val chosenValueName = dvrDurationVariable.values.values
                .asSequence()
                .mapNotNull { value -> parseDuration(value.name)?.let { value to it } }
                .find { (_, duration) -> duration == desiredDuration }
                ?.first
                ?.name

        if (chosenValueName == null) {
            NoExtendedWindowDurationOptionsMsg(dvrDurationVariable, desiredDuration).log(logTag)
            return null
        }

        // A second pass with the chosen duration and the codec names as overrides; every other
        // placeholder still takes its default.
        val (resolvedUrl, appliedValues) = resolveTemplate(targetTemplate, response.streamVariables, mapOf(
            "dvrWindowDuration" to listOf(chosenValueName),
            "audioCodecsQueryParam" to audioCodecVariants
        ))
        // The provider is derived from the defaulted URL. The window is non-null because the
        // template has the duration placeholder, so the provider always records an applied value
        // or throws.
        return ResolvedVariantInfo(
            vanillaUrl = targetUrl,
            resolvedUrl = resolvedUrl,
            streamingProvider = resolveStreamingProvider(defaultResolvedUrl, response.assetType),
            windowDuration = appliedValues.appliedWindowDuration!!,
            audioCodecs = appliedValues.appliedAudioCodecsValueNames,
        )
    }

    /**
     * Builds a variant whose main URL uses the default duration option, with min and max variants
     * for the shortest option and the longest finite option.
     */
    private fun resolveInfiniteDvr(
        response: PlayoutResponse,
        targetUrl: String,
        dvrDurationVariable: TalviRia,
        audioCodecVariants: List<String?>
    ): ResolvedVariantInfo? {
        val targetTemplate = StreamUrlTemplate(targetUrl)
        val hasDvrParams = targetTemplate.variableNames.contains("dvrWindowDuration")

        if (!hasDvrParams) {
            TemplateHasNoDurationMsg(targetTemplate).log(logTag)
        }

        if (!hasDvrParams) {
            return null
        }

        // Chosen by the isDefault flag alone, so its name need not parse as a duration.
        val defaultOption = dvrDurationVariable.values.values.find { it.isDefault }?.name

        val shortestOption = dvrDurationVariable.values.values
            .asSequence()
            .mapNotNull { value -> parseDuration(value.name)?.let { value to it } }
            .minByOrNull { (_, duration) -> duration }
            ?.first
            ?.name

        // Infinite durations are filtered out so the maximum is a real length; with options of 2
        // minutes, 2 hours (default) and 4 hours, default is 2 hours, shortest 2 minutes and full
        // event 4 hours.
        val fullEventOption = dvrDurationVariable.values.values
            .asSequence()
            .mapNotNull { value -> parseDuration(value.name)?.let { value to it } }
            .filter { (_, duration) -> duration.isFinite() }
            .maxByOrNull { (_, duration) -> duration }
            ?.first
            ?.name

        // All three options are required; each missing one logs its own warning and gives null.
        if (defaultOption == null) {
            NoDefaultDurationInfDvrMsg(dvrDurationVariable).log(logTag)
            return null
        }

        if (shortestOption == null) {
            NoShortestDurationInfDvrMsg(dvrDurationVariable).log(logTag)
            return null
        }

        if (fullEventOption == null) {
            NoFullDurationInfDvrMsg(dvrDurationVariable).log(logTag)
            return null
        }

        // Three separate passes, each with a fresh provider, so the applied values of one pass
        // never leak into another.
        val defaultResolved = resolveTemplate(targetTemplate, response.streamVariables, mapOf(
            "dvrWindowDuration" to listOf(defaultOption),
            "audioCodecsQueryParam" to audioCodecVariants
        ))
        val shortestResolved = resolveTemplate(targetTemplate, response.streamVariables, mapOf(
            "dvrWindowDuration" to listOf(shortestOption),
            "audioCodecsQueryParam" to audioCodecVariants
        ))
        val fullEventResolved = resolveTemplate(targetTemplate, response.streamVariables, mapOf(
            "dvrWindowDuration" to listOf(fullEventOption),
            "audioCodecsQueryParam" to audioCodecVariants
        ))

        // When the default option already is the full-event option and gives the same URL, there
        // is no larger window to switch to, so infinite DVR is not offered.
        if (defaultOption == fullEventOption && defaultResolved.first == fullEventResolved.first) {
            GenericNoInfDvrMsg(dvrDurationVariable).log(logTag)
            return null
        }

        return ResolvedVariantInfo(
            vanillaUrl = targetUrl,
            resolvedUrl = defaultResolved.first,
            streamingProvider = resolveStreamingProvider(defaultResolved.first, response.assetType),
            windowDuration = defaultResolved.second.appliedWindowDuration ?: WindowDuration.Unknown,
            audioCodecs = defaultResolved.second.appliedAudioCodecsValueNames,
            minDurationVariantInfo = ResolvedVariantInfo(
                vanillaUrl = targetUrl, resolvedUrl = shortestResolved.first,
                streamingProvider = resolveStreamingProvider(shortestResolved.first, response.assetType),
                windowDuration = shortestResolved.second.appliedWindowDuration ?: WindowDuration.Unknown,
                audioCodecs = shortestResolved.second.appliedAudioCodecsValueNames,
            ),
            maxDurationVariantInfo = ResolvedVariantInfo(
                vanillaUrl = targetUrl, resolvedUrl = fullEventResolved.first,
                streamingProvider = resolveStreamingProvider(fullEventResolved.first, response.assetType),
                windowDuration = fullEventResolved.second.appliedWindowDuration ?: WindowDuration.Unknown,
                audioCodecs = fullEventResolved.second.appliedAudioCodecsValueNames,
            ),
        )
    }

    override fun getLogTag(): String = "OvpSolvaRiaResolver"

    /**
     * Resolves the URL with defaults except for codecs. Non-live asset types always get
     * EncodingCom and FullEvent regardless of the URL, while live ones derive the provider from
     * the resolved URL and the window from the applied duration, which is Unknown when the
     * template has no duration placeholder.
     */
    private fun buildVariantInfo(
        response: PlayoutResponse,
        url: String,
        appliedAudioCodecsValueNames: List<String?>
    ): ResolvedVariantInfo {
        val (resolvedUrl, appliedValues) = resolveTemplate(StreamUrlTemplate(url), response.streamVariables, mapOf(
            "audioCodecsQueryParam" to appliedAudioCodecsValueNames
        ))
        return ResolvedVariantInfo(
            vanillaUrl = url,
            resolvedUrl = resolvedUrl,
            streamingProvider = if (PlaybackType.isLive(response.assetType)) resolveStreamingProvider(
                resolvedUrl,
                response.assetType
            ) else StreamingProvider.EncodingCom,
            windowDuration = when {
                !PlaybackType.isLive(response.assetType) -> WindowDuration.FullEvent
                else -> appliedValues.appliedWindowDuration ?: WindowDuration.Unknown
            },
            audioCodecs = appliedValues.appliedAudioCodecsValueNames
        )
    }

    /**
     * The window is null when the template had no duration placeholder; codec names exclude nulls.
     */
    data class AppliedValues(
        val appliedWindowDuration: WindowDuration?,
        val appliedAudioCodecsValueNames: List<String>
    )

    /**
     * The message getter is only evaluated when the level is loggable, so the text is built only
     * for messages that will actually be written.
     */
    private sealed class LogMsg(val level: LogLevel) {

        abstract val message: String

        fun log(tag: String) {
            // error() throws IllegalStateException; every subclass here uses WARN, so this guards
            // only new messages.
            if (level == LogLevel.NONE) error("LogLevel.NONE is reserved for disabling logging and is not allowed to be used for actual logging")
            if (CvsdkLog.isLoggable(level)) CvsdkLog.androidLogger.log(tag, level.priority, message.toString(), null)
        }
    }

    private class StreamVarsMissingDurationMsg(val variables: List<TalviRia>?)
        : LogMsg(LogLevel.WARN) {
        override val message: String
            get() = "Duration variable not found in OVP response (won't be able to resolve any DVR window), available vars: $variables"
    }

    private class TemplateHasNoDurationMsg(val template: StreamUrlTemplate)
        : LogMsg(LogLevel.WARN) {
        override val message: String
            get() = "Unable to resolve DVR window: stream URL template has no duration (${template.template})"
    }

    private class UnableToGuessTargetWindowDurationMsg(val streamUrl: String, val defaultUrl: String)
        : LogMsg(LogLevel.WARN) {
        override val message: String
            get() = "Unable to resolve DVR window -- couldn't figure out the desired extended window duration based on default variant URL ($defaultUrl) of $streamUrl"
    }

    private class NoExtendedWindowDurationOptionsMsg(val variable: TalviRia, val targetDuration: Duration)
        : LogMsg(LogLevel.WARN) {
        override val message: String
            get() = "Unable to resolve DVR window -- no option matches target duration $targetDuration in stream var: ${variable}"
    }

    private class GenericNoInfDvrMsg(val variable: TalviRia)
        : LogMsg(LogLevel.WARN) {
        override val message: String
            get() = "Unable to resolve infinite DVR window from these options: ${variable}"
    }

    private class NoDefaultDurationInfDvrMsg(val variable: TalviRia)
        : LogMsg(LogLevel.WARN) {
        override val message: String
            get() = "Unable to resolve infinite DVR window -- can't resolve small manifest because there is no default duration option available: $variable"
    }

    private class NoShortestDurationInfDvrMsg(val variable: TalviRia)
        : LogMsg(LogLevel.WARN) {
        override val message: String
            get() = "Unable to resolve infinite DVR window -- can't resolve shortest event manifest because there seem to be no suitable duration option: $variable"
    }

    private class NoFullDurationInfDvrMsg(val variable: TalviRia)
        : LogMsg(LogLevel.WARN) {
        override val message: String
            get() = "Unable to resolve infinite DVR window -- can't resolve full event manifest because there seem to be no suitable duration option: $variable"
    }

    /**
     * A function object called once per template placeholder: overrides win over the default
     * value, and it records the duration and codec names it applied. Its state belongs to a single
     * template pass, and getAppliedParams is meaningful only after every fragment has been
     * replaced.
     */
    private class StreamTemplateValueProvider(
        val variables: List<TalviRia>?,
        val templateUrl: String,
        val overrides: Map<String, List<String?>>
    ) : (String) -> String {

        private val appliedParams: MutableMap<String, List<String?>> = mutableMapOf()

        fun getAppliedParams(): Map<String, List<String?>> {
            return appliedParams
        }

        override fun invoke(key: String): String {
            // A placeholder with no matching variable aborts the whole resolution; a missing codec
            // variable gets its own message.
            val variable = variables?.find { it.variableName == key }
                ?: if (key == "audioCodecsQueryParam")
                    throw VariantResolutionException("URL_REPLACEMENT_INCOMPLETE", "Missing URL params: \$$key$")
                else
                    throw VariantResolutionException("URL_REPLACEMENT_INCOMPLETE", "Unknown variable '$key' in stream URL template: $templateUrl")

            val preference = overrides[key]

            // A null or empty override uses the single isDefault value. Otherwise each override
            // name is looked up as a key of the variable's values map, and names without an entry
            // are dropped silently.
            val variableValues = if (preference.isNullOrEmpty()) {
                variable.values.values.find { it.isDefault }.let { listOfNotNull(it) }
            } else {
                preference.mapNotNull { variable.values[it] }
            }

            // No usable value, either default or overridden, throws; for codecs this means none of
            // the requested names were present.
            if (variableValues.isEmpty()) {
                val reason = if (preference.isNullOrEmpty()) "default value"
                else "value named '" + preference.joinToString() + "'"

                val availableValuesDesc = variable.values.values.joinToString { it.shortDescription() }

                if (key == "audioCodecsQueryParam") {
                    throw VariantResolutionException("URL_REPLACEMENT_FAILED", "\$$key$ did not have any stream variants the device was capable of playing")
                }

                throw VariantResolutionException("URL_REPLACEMENT_FAILED",
                    "Can't find $reason for variable '$key' in $templateUrl (available values: $availableValuesDesc)")
            }

            // Only these two keys are recorded; other placeholders are replaced but not reported,
            // and a repeated placeholder overwrites its earlier entry.
            if(key == "dvrWindowDuration") {
                appliedParams["dvrWindowDuration"] = variableValues.map { it.name }
            }

            if(key == "audioCodecsQueryParam") {
                appliedParams["audioCodecsQueryParam"] = variableValues.map { it.name }
            }

            // Several values are comma-joined, so two codec names a and b give "a,b"; a null name
            // contributes an empty string.
            return variableValues.joinToString(",") { it.name.orEmpty() }
        }
    }

    companion object {

        /**
         * Walks the fragments in order, copying static text and replacing each variable through
         * one provider instance. It then maps the first applied duration name to a WindowDuration:
         * only 4 hours, 2 hours and 2 minutes are recognised, and anything else, including an
         * unparseable name, becomes Unknown.
         */
        fun resolveTemplate(
            template: StreamUrlTemplate,
            variables: List<TalviRia>?,
            overrides: Map<String, List<String?>>
        ): Pair<String, AppliedValues> {
            val replacementFun = StreamTemplateValueProvider(variables, template.template, overrides)
            val resolvedUrl = buildString {
                template.fragments.forEach { fragment ->
                    append(when (fragment) {
                        is StreamUrlTemplate.StaticFragment -> fragment.text
                        is StreamUrlTemplate.VariableFragment -> replacementFun(fragment.varName)
                    })
                }
            }

            // Read only after buildString, because the provider fills this map while the
            // placeholders are being replaced.
            val appliedParams = replacementFun.getAppliedParams()
            val appliedValues =  AppliedValues(
                appliedWindowDuration = appliedParams["dvrWindowDuration"]?.let { parseDuration(it[0].orEmpty()).let { duration ->
                    when(duration) {
                        4.hours -> WindowDuration.FourHours
                        2.hours -> WindowDuration.TwoHours
                        2.minutes -> WindowDuration.TwoMinutes
                        else -> WindowDuration.Unknown
                    }
                } },
                appliedAudioCodecsValueNames = appliedParams["audioCodecsQueryParam"].orEmpty().filterNotNull()
            )

            return resolvedUrl to appliedValues
        }
    }
}

/** A value as log messages list it: its name, marked when it is the default. */
private fun TalviRia.NamedValue.shortDescription(): String = if (isDefault) "$name (default)" else name
