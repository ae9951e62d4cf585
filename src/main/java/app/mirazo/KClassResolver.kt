package app.mirazo

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.navigation.fragment.FragmentNavigator

object KClassResolver {
    /**
     * Resolves the destination class of an [Activity] from the activity itself.
     */
    fun resolveActivityClass(activity: Activity): DestinationClass {
        // Uses the runtime class, so subclasses map separately from their parents and must be
        // registered individually.
        return activity::class
            .let(::DestinationClass)
    }

    /**
     * Resolves the destination class of a [Fragment] from the fragment itself.
     */
    fun resolveFragmentClass(fragment: Fragment): DestinationClass {
        return fragment::class
            .let(::DestinationClass)
    }

    /**
     * Resolves the destination class from a fragment navigation destination.
     */
    fun resolveFragmentDestination(destination: FragmentNavigator.Destination): DestinationClass {
        // The destination stores its class as a name string; Class.forName throws
        // ClassNotFoundException if that name does not resolve to a loaded class.
        return Class.forName(destination.L())
            .kotlin
            .let(::DestinationClass)
    }

    /**
     * Resolves the destination class from a [DialogFragmentNavigator.Destination] navigation destination.
     */
    fun resolveNavigatorDestination(destination: DialogFragmentNavigator.Destination): DestinationClass {
        // Same lookup as for fragment destinations; an unknown class name throws instead of
        // returning null.
        return Class.forName(destination.className)
            .kotlin
            .let(::DestinationClass)
    }
}
