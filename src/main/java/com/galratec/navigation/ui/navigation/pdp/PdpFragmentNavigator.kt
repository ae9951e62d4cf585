/*
 * Fragment navigator that hides the fragments already shown instead of replacing them. Each hidden
 * fragment is capped at STARTED, so earlier destinations keep their instances. Fragments are
 * tagged with their back stack entry id, and that tag links the fragment manager to the navigator
 * state. navigate reuses the fragment found by that tag or creates a new one. popBackStack hides
 * everything, lets the base class pop, and then removes fragments whose tags left the back stack
 * before showing the new top.
 */
package com.galratec.navigation.ui.navigation.pdp

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.fragment.FragmentNavigator

/**
 * This uses the same navigator name as the default fragment navigator, so registering it replaces
 * that navigator.
 */
@Navigator.Name("fragment")
internal class PdpFragmentNavigator(
    private val context: Context,
    private val manager: FragmentManager,
    private val containerId: Int
) : FragmentNavigator(context, manager, containerId) {
    /**
     * Only visible fragments are changed; hidden ones are left alone.
     */
    private fun hideFragment(transaction: FragmentTransaction, fragment: Fragment) {
        if (fragment.isVisible) {
            transaction
                .setMaxLifecycle(fragment, Lifecycle.State.STARTED)
                .hide(fragment)
        }
    }

    /**
     * This reverses hideFragment: it shows the fragment, makes it primary and lets it reach
     * RESUMED.
     */
    private fun attachFragment(transaction: FragmentTransaction, fragment: Fragment) {
        transaction.show(fragment)
        transaction.setPrimaryNavigationFragment(fragment)
        transaction.setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
    }

    override fun navigate(
        entries: List<NavBackStackEntry>,
        navOptions: NavOptions?,
        navigatorExtras: Navigator.Extras?
    ) {
        // An empty list commits nothing and leaves the state unchanged.
        if (entries.isEmpty()) return

        // Only the last entry gets a fragment, but every entry in the list is pushed to the state.
        val entry = entries.last()
        val destination = entry.destination as Destination
        // The entry id is used as the fragment tag, so later reuse and removal depend on it.
        val destinationName = entry.id
        val args = entry.arguments

        val ft = manager.beginTransaction()

        // -1 marks an animation that was not set.
        var enterAnim = navOptions?.enterAnim ?: -1
        var exitAnim = navOptions?.exitAnim ?: -1
        var popEnterAnim = navOptions?.popEnterAnim ?: -1
        var popExitAnim = navOptions?.popExitAnim ?: -1
        // If any animation is set, the unset ones become 0, because setCustomAnimations needs all
        // four. For example, if only enterAnim is R, the call gets (R, 0, 0, 0).
        if (enterAnim != -1 || exitAnim != -1 || popEnterAnim != -1 || popExitAnim != -1) {
            enterAnim = if (enterAnim != -1) enterAnim else 0
            exitAnim = if (exitAnim != -1) exitAnim else 0
            popEnterAnim = if (popEnterAnim != -1) popEnterAnim else 0
            popExitAnim = if (popExitAnim != -1) popExitAnim else 0
            ft.setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim)
        }

        // hide all visible fragments and existing fragments will be shown.
        for (f in manager.fragments) {
            hideFragment(ft, f)
        }

        val primaryNavigationFragment = manager.findFragmentByTag(destinationName)
            ?.also {
                if (args != it.arguments) it.arguments = args
                attachFragment(ft, it)
            }
            ?: let {
                val className = destination.className
                val f = manager.fragmentFactory.instantiate(
                    context.classLoader,
                    className
                )
                f.arguments = args
                ft.add(containerId, f, destinationName)
                f
            }

        // This makes the fragment primary whether it was reused or newly added.
        ft.setPrimaryNavigationFragment(primaryNavigationFragment)

        ft.setReorderingAllowed(true)
        // The state is updated right after commit, without waiting for the transaction to run.
        ft.commit()

        // As we're using an Add transaction, we want to say that our entry List was added
        entries.forEach { backStackEntry ->
            state.push(backStackEntry)
        }

        // The commit succeeded, update our view of the current state of the Navigator,
        entries.forEach { backStackEntry ->
            state.markTransitionComplete(backStackEntry)
        }
    }

    override fun popBackStack(
        popUpTo: NavBackStackEntry,
        savedState: Boolean
    ) {
        val trans = manager.beginTransaction()

        // hide all visible fragments and existing fragments will be shown.
        for (f in manager.fragments) {
            hideFragment(trans, f)
        }
        trans.commit()

        super.popBackStack(popUpTo, savedState)

        val trans2 = manager.beginTransaction()

        // Fragments whose tags are not in the remaining back stack are removed; untagged fragments
        // stay. For example, if the tags are A, B and C and the stack after the pop is A, B, then
        // C is removed.
        state.backStack.value.map { it.id }
            .toSet()
            .let { entriesToKill ->
                manager.fragments
                    .filter { it.tag != null }
                    .filterNot { entriesToKill.contains(it.tag) }
                    .forEach { trans2.remove(it) }

            }

        // An empty back stack leaves nothing shown.
        state.backStack.value
            .lastOrNull()?.apply {
                manager.findFragmentByTag(id)?.also {
                    attachFragment(trans2, it)
                }
            }

        trans2.setReorderingAllowed(true)
        trans2.commit()
    }
}
