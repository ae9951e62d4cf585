/*
 * Wraps a PIN section as a profile settings item whose view type and item id both equal the given
 * id. It has a hand-written equals, hashCode and toString that cover all four constructor values.
 */
package app.pin.section

import app.ui.background.ProfileSettingsItem
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import com.galratec.feature.profiles.ui.pin.PinState

class PinSectionModel(private val id: Int, private val title: String, val persona: PersonaModel, val pinState: State) : ProfileSettingsItem() {
    override val viewType: Int
        get() = id
    override val itemId: Int
        get() = viewType
    override val content: PinSectionModel
        get() = this

    /**
     * Two models are equal only when id, title, persona and pinState all match, and these are the
     * same fields that hashCode mixes.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is PinSectionModel) return false

        if (id != other.id) return false
        if (title != other.title) return false
        if (persona != other.persona) return false
        if (pinState != other.pinState) return false

        return true
    }

    /**
     * Combines the fields with the usual multiply-by-31 step. For id 2 the seed is 2, and the next
     * step gives 62 plus the title's hash.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + persona.hashCode()
        result = 31 * result + pinState.hashCode()
        return result
    }

    /**
     * isRequesting defaults to false, so a State built without it reads as not requesting.
     */
    data class State(
        val currentSectionMode: AssetCampaignDto?,
        val pinComponentState: PinState,
        val isPasswordUnlocked: Boolean,
        val isRequesting: Boolean = false
    )

    override fun toString() = "PinSectionModel(id=$id, title=$title, persona=$persona, pinState=$pinState)"

}
