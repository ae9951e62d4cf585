package app.cta

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Provides an action and any details required for the call-to-action button to function
 *
 * @property action The action value that defines the button behaviour.
 * @property type Optional additional action type.
 * @property streamPosition Optional stream position to play from
 * @property behaviourOnSuccess Optional alternative behaviour on success
 * @property behaviourOnFailure Optional alternative behaviour on failure
 * @property requiredAccountSegments Optional required account segments for behaviour
 * @property requiredContentSegments Optional required content segments for behaviour
 */
@Instrumented
data class CallToActionBehaviour(
    val action: ActionKind,
    val type: ActionSubtype? = null,
    val uuid: String? = null,
    val id: String? = null,
    val pvid: String? = null,
    val slug: String? = null,
    val path: String? = null,
    val tileId: String? = null,
    val providerSeriesId: String? = null,
    val serviceKey: String? = null,
    val streamPosition: Long? = null,
    val behaviourOnSuccess: CallToActionBehaviour? = null,
    val behaviourOnFailure: CallToActionBehaviour? = null,
    val requiredAccountSegments: List<String>? = null,
    val requiredContentSegments: List<String>? = null
) {
    /**
     * Known action param values.
     *
     * For action values not covered by enum @see [Unknown]
     */
    @Instrumented
    enum class ActionKind(val value: String) {
        Watchlist("WATCHLIST"),
        Channels("CHANNELS"),
        ContinueWatching("CONTINUE_WATCHING"),
        Upsell("UPSELL"),
        Play("PLAY"),
        Open("OPEN"),
        Pdp("PDP"),
        Unknown("");

        companion object {
            /**
             * @param value The string value to match ActionKind
             */
            fun fromValue(value: String): ActionKind {
                // Matching is exact and case-sensitive on value; any string with no match gives
                // Unknown, never null.
                return entries.firstOrNull { it.value == value } ?: Unknown
            }
        }
    }

    /**
     * Known additional parameter values required in addition to [ActionKind] param.
     */
    @Instrumented
    enum class ActionSubtype(val value: String) {
        Toggle("TOGGLE"),
        Add("ADD"),
        Remove("REMOVE"),
        Programme("PROGRAMME"),
        Episode("EPISODE"),
        Series("SERIES"),
        Clip("CLIP"),
        Trailer("TRAILER"),
        Sle("SLE"),
        /**
         * Matched by value, so "EPG_ASSET" maps to Epg, not "EPG".
         */
        Epg("EPG_ASSET"),
        Playlist("PLAYLIST"),
        Collection("COLLECTION"),
        Hub("HUB"),
        Fer("FER"),
        Subgroup("SUBGROUP"),
        LinearChannel("LINEAR_CHANNEL"),
        VodChannel("VOD_CHANNEL");

        companion object {
            /**
             * @param value The string value to match ActionSubtype
             */
            fun fromValue(value: String): ActionSubtype? {
                // Unlike ActionKind.fromValue, this returns null when nothing matches, because
                // there is no fallback entry.
                return entries.firstOrNull { it.value == value }
            }
        }
    }
}
