/*
 * Feeds a ViewPager2 from a list of tabs, using each tab type's ordinal as the stable item id.
 * setTabs swaps the list and lets DiffUtil dispatch the changes, matching tabs by type and
 * comparing them by title. getItemId and containsItem share that ordinal id, so the pager can tell
 * which fragments to keep.
 */
package com.dortano.legacy.monolith.pdp

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.newrelic.agent.android.instrumentation.Instrumented
import pdp.series.CollectionsTabType

@Instrumented
class BottomTabAdapter(fragment: Fragment): FragmentStateAdapter(fragment) {

    private var tabs: List<BottomTab> = emptyList()

    override fun containsItem(itemId: Long): Boolean {
        // Two tabs of the same type would share one id here.
        return tabs.any { it.type.ordinal.toLong() == itemId }
    }

    override fun createFragment(position: Int): Fragment {
        return tabs.get(position).fragment
    }

    override fun getItemCount(): Int {
        return tabs.size
    }

    override fun getItemId(position: Int): Long {
        return tabs.get(position).type.ordinal.toLong()
    }

    fun getTabType(position: Int) : CollectionsTabType? {
        return tabs.getOrNull(position)?.type
    }

    fun getTabTitle(position: Int):String{
        return tabs.get(position).title
    }
    fun setTabs(tabs: List<BottomTab>) {
        // The diff is taken against the old list before the swap, and dispatched after it, so the
        // adapter reports the new counts when notified.
        val diffCallback = TabDiffCallback(oldList = this.tabs, newList = tabs)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        this.tabs = tabs
        diffResult.dispatchUpdatesTo(this)
    }

    /**
     * A type not in the list yields null, which never equals a String title, so an unknown tab
     * counts as changed.
     */
    fun isTabChanged(tab: BottomTab):Boolean{
        return tabs.find { it.type == tab.type }
             ?.title != tab.title
    }

    private class TabDiffCallback(
        private val oldList: List<BottomTab>,
        private val newList: List<BottomTab>,
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int {
            return oldList.size
        }

        override fun getNewListSize(): Int {
            return newList.size
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition].type == newList[newItemPosition].type
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition].title == newList[newItemPosition].title
        }

    }

    @Instrumented
    data class BottomTab(
        val type: CollectionsTabType,
        val title: String,
        val fragment: Fragment
    )
}
