/*
 * Checks how PriorityComparator orders initializers against a list of classes: listed ones come
 * first in list order, and all others follow.
 */
package app.startup

import org.junit.Assert.assertEquals
import org.junit.Test

class PriorityComparatorTest {

    private open class First : Initializer {
        override fun initialize() = Unit
    }

    private class Second : Initializer {
        override fun initialize() = Unit
    }

    private class Unlisted : Initializer {
        override fun initialize() = Unit
    }

    /**
     * Extends a listed class, so the second test can show that the match is by exact class and not
     * by subtype.
     */
    private class FirstSubclass : First()

    @Test
    fun `listed initializers run in list order and unlisted ones last`() {
        val comparator = PriorityComparator(listOf(First::class, Second::class))
        val unlisted = Unlisted()
        val second = Second()
        val first = First()

        /**
         * The input is in the reverse of the expected order, so a comparator that only kept input
         * order would fail.
         */
        val sorted = listOf(unlisted, second, first).sortedWith(comparator)

        assertEquals(listOf(first, second, unlisted), sorted)
    }

    @Test
    fun `a subclass of a listed initializer counts as unlisted`() {
        val comparator = PriorityComparator(listOf(First::class, Second::class))
        val subclass = FirstSubclass()
        val second = Second()

        assertEquals(listOf(second, subclass), listOf(subclass, second).sortedWith(comparator))
    }
}
