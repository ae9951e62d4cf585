/*
 * Models a profile settings list row for deleting a persona, holding its stage, request flag and
 * list position, plus the click actions that drive it.
 */
package app.ui.persona

import androidx.recyclerview.widget.RecyclerView
import app.ui.background.ProfileSettingsItem
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel

data class DeleteSectionModel(val id: Int, val title: String, val persona: PersonaModel, val state: DeleteSectionState) : ProfileSettingsItem() {
    /**
     * The id serves as the view type, and content returns that same value.
     */
    override val viewType: Int
        get() = id
    /**
     * Returns the model itself, so item identity follows data class equality across all four
     * fields.
     */
    override val itemId: DeleteSectionModel
        get() = this
    override val content: Int
        get() = viewType

    data class DeleteSectionState(
        val state: DeleteStage,
        val isRequesting: Boolean = false,
        val posItem: Int = RecyclerView.NO_POSITION
    )

    sealed class DeleteSectionAction {
        abstract val posItem: Int

        data class DeleteClick(override var posItem: Int) : DeleteSectionAction()
        data class CancelClick(override var posItem: Int) : DeleteSectionAction()
        data class DeleteConfirmClick(val persona: PersonaModel, override var posItem: Int) : DeleteSectionAction()
    }

    enum class DeleteStage {
        Default,
        ConfirmDelete
    }
}
