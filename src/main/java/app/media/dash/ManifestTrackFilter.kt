package app.media.dash

import androidx.media3.exoplayer.dash.manifest.AdaptationSet
import androidx.media3.exoplayer.dash.manifest.DashManifest
import androidx.media3.exoplayer.dash.manifest.Descriptor
import androidx.media3.exoplayer.dash.manifest.Period
import androidx.media3.exoplayer.dash.manifest.Representation
import app.track.CaptionFormat

/**
 * Filters the text tracks of DASH manifests.
 */
class ManifestTrackFilter {

    /**
     * Despite the name, this collects the track ids of WebVTT representations in every set, not
     * their language fields, and duplicates collapse in the set.
     */
    private fun getWebvttLanguages(adaptationSets: List<AdaptationSet>): Set<String> {
        return buildList {
            adaptationSets.forEach { set ->
                addAll(
                    set.representations.asSequence()
                        .filter { it.isWebvttTrack() }
                        .mapNotNull { it.getTrackId() },
                )
            }
        }.toSet()
    }

    private fun Representation.isWebvttTrack(): Boolean {
        // A missing mime type counts as an empty string, so such representations never count as
        // WebVTT.
        val mimeType = this.format.p ?: ""
        return mimeType == CaptionFormat.WebVTT.mimeType
    }

    private fun Representation.getTrackId(): String? {
        return this.format.d
    }

    // WebVTT tracks come first; null when there are no representations at all
    private fun AdaptationSet.withTracks(
        webvttTracks: List<Representation>,
        otherTracks: List<Representation>,
        filteredAccessibilityDescriptors: List<Descriptor>,
    ): AdaptationSet? = if (webvttTracks.isNotEmpty()) {
        // WebVTT representations are placed first, so they come ahead of the other representations
        // in the set.
        AdaptationSet(
            this.a,
            this.b,
            webvttTracks + otherTracks,
            filteredAccessibilityDescriptors,
            this.e,
            this.f,
            this.g,
        )
    } else if (otherTracks.isNotEmpty()) {
        AdaptationSet(
            this.a,
            this.b,
            otherTracks,
            filteredAccessibilityDescriptors,
            this.e,
            this.f,
            this.g,
        )
    } else {
        // An adaptation set with no representations left is dropped by the caller.
        null
    }

    /**
     * Copies every manifest field unchanged and swaps in only the period list.
     */
    private fun DashManifest.withPeriods(periods: List<Period>): DashManifest = DashManifest(
        availabilityStartTimeMs,
        durationMs,
        minBufferTimeMs,
        dynamic,
        minUpdatePeriodMs,
        timeShiftBufferDepthMs,
        suggestedPresentationDelayMs,
        publishTimeMs,
        programInformation,
        utcTiming,
        serviceDescription,
        location,
        periods,
    )

    /**
     * Keeps, per CEA accessibility descriptor, only the caption entries whose language is not
     * already offered by one of the given WebVTT languages. Descriptors left without entries are
     * dropped.
     */
    fun filterCeaTracks(ceaTracks: List<Descriptor>, webvttLanguages: Set<String>): List<Descriptor> {
        // Matches either "<n>=lang:<tag>" or "CC<n>=<tag>" entries; exactly one of the two groups
        // is filled for a match.
        val langRegex = Regex("\\d+=lang:(\\w+)|CC\\d+=(\\w+)")

        fun isUnlisted(line: String): Boolean {
            // Group 0 equals the whole match, which is the whole line only when the entry has no
            // surrounding text; the first non-empty other group is the tag. An entry without a
            // match yields an empty tag and stays listed unless a WebVTT language matches the
            // empty string.
            val languageTag =
                langRegex.find(line)?.groupValues?.first { it != line && it.isNotEmpty() } ?: ""
            return !webvttLanguages.any { it.matchesLanguage(languageTag) }
        }

        // Entries are split on ";" and the kept ones rejoined with ";". For example,
        // "1=lang:en;2=lang:fr" with WebVTT "en" becomes "2=lang:fr".
        return ceaTracks.mapNotNull { ceaTrack ->
            val languages = (ceaTrack.value ?: "")
                .split(";")
                .asSequence()
                .filter { isUnlisted(it) } // this returns list of languages that are unlisted
                .joinToString(";")
            // A descriptor whose entries were all offered by WebVTT is removed entirely.
            val result = if (languages.isNotEmpty()) {
                Descriptor(ceaTrack.schemeIdUri, languages, ceaTrack.id)
            } else {
                null
            }
            result
        }
    }

    /**
     * Puts the WebVTT representations of every adaptation set ahead of the others, keeps only the
     * CEA accessibility descriptors and, within them, only the caption languages that no WebVTT
     * track of the same period offers. Adaptation sets without representations are dropped.
     *
     * @param manifest The DASH manifest to process
     * @return A modified manifest with filtered track structures
     */
    fun filterTracksByLanguage(manifest: DashManifest): DashManifest {
        val resultPeriods = buildList {
            for (index in 0 until manifest.periodCount) {
                val period = manifest.getPeriod(index)
                // Languages are gathered per period, so a WebVTT track in one period never hides
                // CEA captions in another.
                val webvttLanguages = getWebvttLanguages(period.adaptationSets)
                val adaps = filterAdaptationSets(period.adaptationSets, webvttLanguages)
                // The period keeps its other fields; only the adaptation sets are replaced.
                add(Period(period.a, period.b, adaps, period.d, period.e, period.f))
            }
        }
        return manifest.withPeriods(resultPeriods)
    }

    private fun filterAdaptationSets(
        adaptationSets: List<AdaptationSet>,
        webvttLanguages: Set<String>,
    ) = buildList {
        adaptationSets.forEach { set ->
            val (webvttTracks, otherTracks) = set.representations.partition { representation ->
                (representation.format.p ?: "") == CaptionFormat.WebVTT.mimeType
            }
            // Non-CEA accessibility descriptors are discarded here, not merely left unfiltered.
            val accessibilityDescriptors = set.accessibilityDescriptors.filter { descriptor ->
                Regex(CaptionFormat.CEA.schemaId).matches(descriptor.schemeIdUri)
            }

            val filtered = filterCeaTracks(accessibilityDescriptors, webvttLanguages)
            val adaptationSet = set.withTracks(webvttTracks, otherTracks, filtered)
            if (adaptationSet != null) add(adaptationSet)
        }
    }

    /**
     * Filters out every caption format other than the preferred one from the DASH manifest.
     *
     * @param manifest The original DASH manifest containing all available caption formats
     * @param preferredTextTrackFormatType The caption format to keep
     * @return A modified DashManifest with only the preferred caption format (plus unknown formats);
     *   adaptation sets left without representations are dropped
     */
    fun filterTextTrackFormat(
        manifest: DashManifest,
        preferredTextTrackFormatType: CaptionFormat,
    ): DashManifest {
        // Every format except the preferred one is removed; mime types and scheme ids matching no
        // format at all are kept.
        val captionFormats = CaptionFormat.entries.filter { it != preferredTextTrackFormatType }
        val periods = buildList {
            for (index in 0 until manifest.periodCount) {
                val period = manifest.getPeriod(index)
                val adaptationSets = buildList {
                    period.adaptationSets.forEach { adaptationSet ->
                        val representations = adaptationSet.representations.filter { representation ->
                            val mimeType = representation.format.p ?: ""
                            // Format mime types are used as regular expressions and must match the
                            // whole mime type.
                            captionFormats.none { format -> Regex(format.mimeType).matches(mimeType) }
                        }
                        val descriptors = adaptationSet.accessibilityDescriptors.filter { descriptor ->
                            captionFormats.none { format -> Regex(format.schemaId).matches(descriptor.schemeIdUri) }
                        }

                        // Sets left without representations are dropped, even if they still have
                        // descriptors.
                        if (representations.isNotEmpty()) {
                            add(
                                AdaptationSet(
                                    adaptationSet.a,
                                    adaptationSet.b,
                                    representations,
                                    descriptors,
                                    adaptationSet.e,
                                    adaptationSet.f,
                                    adaptationSet.g,
                                ),
                            )
                        }
                    }
                }
                // Periods are always kept, even if all of their adaptation sets were removed.
                add(Period(period.a, period.b, adaptationSets, period.d, period.e, period.f))
            }
        }
        return manifest.withPeriods(periods)
    }
}
