/*
 * Describes one language settings row: its title, the options listed in the dropdown, and the edit
 * state that decides what the row shows. Nested types carry the actions the row emits, the three
 * edit steps and the state snapshot. Equality and hashing are written by hand over all five
 * constructor values, so two models built from equal values compare equal.
 */
package language.settings

import app.language2.Language
import app.ui.background.ProfileSettingsItem

internal class LanguageSectionModel(
    private val id: Int,
    internal val title: String,
    internal val selectionList: List<String>,
    private val currentLanguage: String?,
    internal val state: LanguageSettingsSectionState,
) : ProfileSettingsItem() {
    /**
     * The item identifies itself by the whole model, while content and viewType both return id.
     */
    override val itemId: LanguageSectionModel
        get() = this

    override val content: Int
        get() = viewType

    override val viewType: Int
        get() = id

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LanguageSectionModel) return false

        if (id != other.id) return false
        if (title != other.title) return false
        if (selectionList != other.selectionList) return false
        if (currentLanguage != other.currentLanguage) return false
        if (state != other.state) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + selectionList.hashCode()
        // A null currentLanguage contributes 0 to the hash, which matches the null-aware
        // comparison in equals.
        result = 31 * result + (currentLanguage?.hashCode() ?: 0)
        result = 31 * result + state.hashCode()
        return result
    }

    override fun toString(): String {
        return "LanguageSectionModel(id=$id, title=$title, selectionList=$selectionList, currentLanguage=$currentLanguage, state=$state)"
    }

    internal sealed class LanguageSectionAction {
        internal object CancelClick : LanguageSectionAction()

        internal object FocusGained : LanguageSectionAction()

        internal data class LanguageValueChange(val selectedLanguage: String) : LanguageSectionAction()

        internal data class HeightChanged(val posItem: Int) : LanguageSectionAction()

        internal data class SaveClick(val languageSelected: String) : LanguageSectionAction()
    }

    enum class EditStep {
        Collapse,
        EditLanguage,
        Save,
    }

    /**
     * isRequesting defaults to false. While it is true, the delegate's bindStep first sets confirm
     * with savedEnabled false before the change check runs.
     */
    data class LanguageSettingsSectionState(
        val currentSelection: String?,
        val originalSelection: String?,
        val step: EditStep,
        val languagesAvailable: List<Language>,
        val isRequesting: Boolean = false,
    )
}
