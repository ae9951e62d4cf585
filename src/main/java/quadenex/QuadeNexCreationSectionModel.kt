/*
 * Holds what one pin section row shows: its id, title, persona and state. The state carries the
 * optional pin entry, the toggle value, the restriction flag and whether a request is running.
 */
package quadenex

import app.ui.background.ProfileSettingsItem
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import com.galratec.feature.profiles.ui.pin.PinRowModel

internal data class QuadeNexCreationSectionModel(
    val id: Int,
    val title: String,
    val persona: PersonaModel,
    val state: State,
) : ProfileSettingsItem() {

    /**
     * The item's identity is the model itself, and both view type and content reuse the numeric
     * id.
     */
    override val itemId = this
    override val viewType = id
    override val content = viewType

    data class State(
        val pinState: PinState?,
        val toggleState: Boolean,
        val isCreateProfileRestricted: Boolean,
        val isRequesting: Boolean,
    ) {

        data class PinState(
            val currentPin: PinRowModel?,
        )
    }
}
