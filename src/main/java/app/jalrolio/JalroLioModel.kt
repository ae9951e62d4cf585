/*
 * Holds the data for one birth-year row, its edit state and the actions the row can send out. The
 * state pairs the step with the pending choice and whether a request is running; years are
 * strings, while selectionList holds Ints.
 */
package app.jalrolio

import app.ui.background.ProfileSettingsItem
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class JalroLioModel(
    override val id: Int,
    val title: String,
    val selectionList: List<Int>,
    val personaBirthYear: String?,
    val state: JalroLioState,
) : ProfileSettingsItem() {

    /**
     * The id is reused as the view type, so each distinct id is a separate type for the adapter.
     */
    override fun getViewType(): Int = id

    override fun getModel(): JalroLioModel = this

    @Instrumented
    data class JalroLioState(
        val currentSelection: String?,
        val step: JalroLioStep,
        val isRequesting: Boolean = false,
    )

    @Instrumented
    enum class JalroLioStep {
        Collapse,
        EditAge,
        Save,
    }

    @Instrumented
    sealed class JalroLioAction {
        @Instrumented
        data class AgeValueChange(val selectedBirthYear: String) : JalroLioAction()

        @Instrumented
        object CancelClick : JalroLioAction()

        @Instrumented
        data class SaveClick(val birthYear: String) : JalroLioAction()

        @Instrumented
        object FocusGained : JalroLioAction()

        /**
         * Carries the holder's absoluteAdapterPosition when the row grew taller.
         */
        @Instrumented
        data class HeightChanged(val posItem: Int) : JalroLioAction()
    }
}
