/*
 * Orders initializers by the position of their runtime class in the priorities list. Classes that
 * are not listed sort after all listed ones.
 */
package app.startup

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlin.reflect.KClass

@Instrumented
class PriorityComparator(private val priorities: List<KClass<out Initializer>>) : Comparator<Initializer> {

    private fun Int.toSortIndex() =
        if (this == NO_PRIORITY) Int.MAX_VALUE
        else this

    override fun compare(first: Initializer, second: Initializer): Int {
        // indexOf matches exact classes only, so a subclass of a listed class counts as unlisted.
        // For example, index 2 sorts before an unlisted class mapped to Int.MAX_VALUE.
        val firstIndex = priorities.indexOf(first::class).toSortIndex()
        val secondIndex = priorities.indexOf(second::class).toSortIndex()

        return firstIndex.compareTo(secondIndex)
    }

    private companion object {

        private const val NO_PRIORITY = -1
    }
}
