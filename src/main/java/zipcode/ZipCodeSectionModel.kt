/*
 * Models the zip code row of profile settings, holding the saved zip code and an editable State,
 * with Actions for the row's events.
 */
package zipcode

import app.ui.background.ProfileSettingsItem

data class ZipCodeSectionModel(
    val id: Int,
    val title: String,
    val personaZipCode: String?,
    val state: State
) : ProfileSettingsItem() {

    /**
     * The view type and content both reuse id, so rows with equal ids share them.
     */
    override val viewType: Int
        get() = id

    /**
     * The model itself is the item id, so identity follows data-class equality of every field.
     */
    override val itemId: ZipCodeSectionModel
        get() = this

    override val content: Int
        get() = id

    data class State(
        val currentText: String?,
        val step: Step,
        val isRequesting: Boolean = false
    )

    enum class Step {
        Collapse,
        EditZipcode, // эдитим
        Save,
    }

    /**
     * These are user and layout events the row can emit.
     */
    sealed class Action {
        object EditZipcode : Action()
        object Save : Action()
        object Collapse : Action()
        data class ZipCodeValueChange(val zipCode: String) : Action()
        data class SaveClick(val zipCode: String) : Action()
        data class HeightChanged(val posItem: Int) : Action()
    }
}
