/*
 * Models a profile-settings list item for editing a gender value. State holds the choices, the
 * current selection, the Step and a requesting flag. TalbeTixEvent defines each click and value
 * change as its own event type.
 */
package app.talbetix

import app.ui.background.ProfileSettingsItem
import com.galratec.feature.profiles.ui.legacy.model.DataCaptureGenderModel

data class TalbeTixModel(
    val id: Int,
    val title: String,
    val personaGender: String?,
    val state: State
) : ProfileSettingsItem() {
    sealed class TalbeTixEvent {
        object EditGenderClick : TalbeTixEvent()

        object CollapseClick : TalbeTixEvent()

        data class GenderValueChange(
            val gender: DataCaptureGenderModel
        ) : TalbeTixEvent()

        data class HeightChanged(
            val posItem: Int
        ) : TalbeTixEvent()

        data class SaveClick(
            val gender: DataCaptureGenderModel
        ) : TalbeTixEvent()
    }
    data class State(
        val selectionList: List<DataCaptureGenderModel>,
        val currentSelection: DataCaptureGenderModel?,
        val step: Step,
        val isRequesting: Boolean = false
    )

    enum class Step {
        Collapse, EditGender, Save
    }

    /**
     * The view type is the id itself, so items with different ids report different view types.
     */
    override val viewType: Int
        get() {
            return id
        }

    override val itemId: TalbeTixModel
        get() {
            return this
        }

    /**
     * This goes through viewType, so content also equals id.
     */
    override val content: Int
        get() {
            return viewType
        }
}
