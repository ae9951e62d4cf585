package playback.payload

import app.talviria.TalviRiaTypeAdapter
import com.google.gson.annotations.JsonAdapter

/**
 * This class [TalviRia] represents an arbitrary stream variable with attached values [values] indicating the actual state
 * and also all the possible values to switch to.
 * @property variableName Arbitrary name for this particular variable.
 * @property values A map containing a mapping: [NamedValue.name] -> [NamedValue] holds
 * the possible values and the information on which one is currently active.
 */
@JsonAdapter(TalviRiaTypeAdapter::class)
data class TalviRia(
    val variableName: String,
    val values: Map<String, NamedValue>,
) {

    /**
     * This class represents the information on a possible value for one stream variable with the additional
     * information on whether this value is the one currently active.
     * @property name Arbitrary name for this particular value.
     * @property value Arbitrary value for this particular naming.
     * @property isDefault If true then this value is the one currently active.
     */
    data class NamedValue(
        val name: String,
        val value: String,
        val isDefault: Boolean,
    )
}
