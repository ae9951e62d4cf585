/*
 * Switches the visible fragment in one container by content section. It reuses a fragment found
 * under the section's id as its tag, or creates one through the provider, then hides every other
 * fragment in one reordering-allowed transaction. Each fragment it handles gets a screen-loaded
 * observer that reports its section. removeScreenLoadedObservers detaches such observers from
 * every fragment the manager holds.
 */
package bottomnavigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.core.OnScreenLoadedHandler
import mainnavigationstate.TabArguments
import sections.ContentSection
import app.ui.TabTransitionAnimations

@Instrumented
internal class TabFragmentSwitcher(
    private val fragmentManager: FragmentManager,
    private val fragmentContainerId: Int,
    private val mainFragmentsProvider: (ContentSection) -> Fragment?,
    private val onScreenLoadedHandler: OnScreenLoadedHandler,
    private val onScreenLoaded: (ContentSection) -> Unit,
) {

    fun selectTab(
        tabSelectedSection: ContentSection?,
        tabSelectedPosition: Int?,
        previousTabSelectedPosition: Int,
        arguments: TabArguments?,
    ) {
        // Committing after the state is saved throws IllegalStateException, so the selection is
        // dropped instead.
        if (fragmentManager.isStateSaved) {
            return
        }

        if (tabSelectedSection == null || tabSelectedPosition == null) {
            return
        }

        // The section id doubles as the fragment tag, which is how a later selection finds this
        // same fragment again.
        val tabFragmentTag = tabSelectedSection.id
        var tabFragment = fragmentManager.findFragmentByTag(tabFragmentTag)
        val isExistingFragment = tabFragment != null

        if (tabFragment != null) {
            observeScreenLoaded(fragment = tabFragment, contentSection = tabSelectedSection)

            // A visible fragment needs no transaction, but it has still received another observe
            // call above.
            if (tabFragment.isVisible) {
                // Fragment already visible, nothing to do
                return
            }
        } else {
            // Try to create new fragment
            tabFragment = mainFragmentsProvider.invoke(tabSelectedSection)
            if (tabFragment == null) {
                return
            }
            observeScreenLoaded(fragment = tabFragment, contentSection = tabSelectedSection)

            // Arguments reach only newly created fragments; reselecting an existing one ignores
            // them. Null arguments leave the bundle null.
            tabFragment.arguments = arguments?.toBundle()
        }

        fragmentManager.beginTransaction().apply {
            this.setReorderingAllowed(true)

            // Add animations
            animateTabTransition(tabSelectedPosition, previousTabSelectedPosition)

            hideOtherFragments(tabFragmentTag)

            // An existing fragment was capped at STARTED when it was hidden, so it is raised back
            // to RESUMED here. A newly added fragment gets no cap.
            if (isExistingFragment) {
                this.show(tabFragment)
                this.setMaxLifecycle(tabFragment, Lifecycle.State.RESUMED)
            } else {
                this.add(fragmentContainerId, tabFragment, tabFragmentTag)
                this.show(tabFragment)
            }

            this.setPrimaryNavigationFragment(tabFragment)
            this.commit()
        }
    }

    fun removeScreenLoadedObservers() {
        fragmentManager.fragments.forEach {
            onScreenLoadedHandler.detach(it.lifecycle)
        }
    }

    private fun observeScreenLoaded(fragment: Fragment, contentSection: ContentSection) {
        onScreenLoadedHandler.observe(fragment.lifecycle) { onScreenLoaded(contentSection) }
    }

    /**
     * This hides every fragment the manager holds whose tag differs from the selected one, not
     * only tab fragments, and caps each at STARTED.
     */
    private fun FragmentTransaction.hideOtherFragments(selectedFragmentTag: String) {
        fragmentManager
            .fragments
            .filterNot { it.tag == selectedFragmentTag }
            .forEach {
                this.hide(it)
                this.setMaxLifecycle(it, Lifecycle.State.STARTED)
            }
    }

    private fun FragmentTransaction.animateTabTransition(selectedPosition: Int, previousSelectedPosition: Int) {
        // A previous position of -1 means there is no earlier tab, so no animation is set.
        if (previousSelectedPosition == -1) {
            return
        }

        // Moving from position 1 to 3 uses the second/third pair, and moving from 3 to 1 uses the
        // first/fourth pair. Equal positions return without setting animations.
        val (enter, exit) =
            if (selectedPosition > previousSelectedPosition) {
                TabTransitionAnimations.attrIdSecond to TabTransitionAnimations.attrIdThird
            } else if (selectedPosition < previousSelectedPosition) {
                TabTransitionAnimations.attrIdFirst to TabTransitionAnimations.attrIdFourth
            } else {
                return
            }

        this.setCustomAnimations(enter, exit)
    }
}
