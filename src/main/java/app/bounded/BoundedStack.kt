package app.bounded

import java.util.Stack

class BoundedStack<T>(
    private val maxSize: Int = Int.MAX_VALUE
) : Stack<T>() {
    override val size: Int
        get() = super.size

    override fun removeAt(index: Int): T {
        return super.removeAt(index)
    }

    // Evicts the oldest (bottom) elements until there is room for the new one
    override fun push(item: T): T {
        while (size >= maxSize) {
            this.removeAt(0)
        }
        return super.push(item)
    }
}
