/*
 * Holds the bottom bar's visibility, its list of tabs and the previously selected position, with
 * each tab describing its section, label, flags, position and optional arguments.
 */
package bottomnavigation

import com.newrelic.agent.android.instrumentation.Instrumented
import mainnavigationstate.TabArguments
import sections.ContentSection

@Instrumented
data class MainBottomTabsState(
    val isVisible: Boolean,
    val tabs: List<Tab>,
    val previousSelectedTabPosition: Int,
) {

    /**
     * This is recomputed on each read and returns the first selected tab, or null when no tab is
     * selected.
     */
    val selectedTab get() = tabs.firstOrNull { it.isSelected }

    data class Tab(
        val section: ContentSection,
        val description: String,
        val isEnabled: Boolean,
        val isSelected: Boolean,
        val isVisible: Boolean = true,
        val position: Int,
        val arguments: TabArguments? = null,
    )
}
