/*
 * Keeps a list of items with a cursor on one current item and publishes that item through a
 * StateFlow. Writes and cursor moves take the fair write lock, and copies and lookups take the
 * read lock. hasNext, hasPrevious and getCurrentIndex read without taking any lock. The flow
 * starts at null and receives its first item when the list first goes from empty to non-empty.
 */
package playlist

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

@Instrumented
class ObservableSelectionList<T> {
    private val lock = ReentrantReadWriteLock(true)

    private val items = mutableListOf<T>()

    /**
     * Stays 0 while the list is empty, so hasNext gives 0 < -1 and hasPrevious gives 0 > 0, and
     * both are false.
     */
    private var currentIndex: Int = 0
    private val currentItemFlow = MutableStateFlow<T?>(null)

    fun addAll(elements: Collection<T>): Boolean = lock.write {
            val wasEmpty = items.isEmpty()
            val changed = items.addAll(elements)

            // Only filling an empty list moves the cursor; appending to a non-empty list leaves
            // the current item as it is.
            if (changed && wasEmpty) {
                currentIndex = 0
                currentItemFlow.value = items.first()
            }

            changed
        }

    fun getItems(): List<T> = lock.read {
            items.toList()
        }

    fun hasNext() = currentIndex < items.size - 1

    fun hasPrevious() = currentIndex > 0

    fun get(index: Int): T? = lock.read {
        if (index !in items.indices) return@read null
        items[index]
    }

    fun getCurrentIndex(): Int = currentIndex

    fun getCurrentItemFlow(): Flow<T?> = currentItemFlow

    /**
     * Moves the cursor while holding the write lock, so concurrent next, previous or select
     * calls are excluded from each other.
     */
    fun next(): Boolean = lock.write {
            if (hasNext()) {
                currentIndex += 1
                currentItemFlow.value = items[currentIndex]

                return@write true
            }

            return@write false
        }

    fun previous(): Boolean = lock.write {
            if (hasPrevious()) {
                currentIndex -= 1
                currentItemFlow.value = items[currentIndex]

                return@write true
            }

            return@write false
        }

    fun select(index: Int): Boolean = lock.write {
            // Checked before the range test, so select(0) on an empty list returns true even
            // though there is no item at index 0.
            if (index == currentIndex) return@write true
            if (index !in items.indices) return@write false

            currentIndex = index
            currentItemFlow.value = items[currentIndex]

            return@write true
    }

    fun set(
        element: T,
        index: Int,
    ) = lock.write {
        val wasEmpty = items.isEmpty()

        // An index equal to the size appends. For example, with 3 items, index 3 adds a fourth
        // item and index 4 returns false.
        if (index > items.size || index < 0) {
            return@write false
        }

        if (index == items.size) {
            items.add(element)
        } else {
            items[index] = element
        }

        // Replacing the current item re-emits it on the flow, while a set at any other index
        // leaves the flow untouched.
        if (wasEmpty) {
            currentIndex = 0
            currentItemFlow.value = element
        } else if (currentIndex == index) {
            currentItemFlow.value = element
        }

        return@write true
    }
}
