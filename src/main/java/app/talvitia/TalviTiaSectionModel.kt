/*
 * Carries one TalviTia settings section: its id, title and persona, plus the State the adapter
 * renders.
 */
package app.talvitia

import app.ui.background.ProfileSettingsItem
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel

data class TalviTiaSectionModel(
    val id: Int,
    val title: String,
    val persona: PersonaModel,
    val state: State
) : ProfileSettingsItem() {

    /**
     * The id serves as both view type and item id, and content returns the model itself.
     */
    override val viewType: Int
        get() = id

    override val itemId: Int
        get() = id

    override val content: TalviTiaSectionModel
        get() = this

    enum class Step {
        Collapse,
        Edit,
        Saving
    }

    data class State(
        val options: List<TalviTiaModel>?,
        val currentTalviTia: TalviTiaModel?,
        val step: Step,
        val isRequesting: Boolean = false
    )
}
