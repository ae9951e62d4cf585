/*
 * Holds one name-editing list item: its id, the persona being edited, the current step, the edited
 * text and whether a request is running, plus the actions its view reports.
 */
package profile.name

import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import app.ui.background.ProfileSettingsItem

public data class NameSectionModel(
    val id: Int,
    val title: String,

    val persona: PersonaModel,
    val state: NameSectionState,
) : ProfileSettingsItem() {

    /**
     * viewType and itemId both return id, so items with different ids also get different view
     * types.
     */
    override val viewType: Int
        get() = id

    override val content: NameSectionModel
        get() = this

    override val itemId: Int
        get() = id

    data class NameSectionState(
        val currentText: String?,
        val step: NameSectionStep,
        val isRequesting: Boolean = false
    )

    sealed class NameSectionAction {
        object FocusLostAction : NameSectionAction()
        object FocusGainedAction : NameSectionAction()
        object CancelAction : NameSectionAction()
        data class HeightChanged(val posItem: Int) : NameSectionAction()
        data class NameEditTextChange(val name: String) : NameSectionAction()
        data class SaveClick(val persona: PersonaModel) : NameSectionAction()
    }

    enum class NameSectionStep {
        Collapse, EditName, Saving
    }
}
