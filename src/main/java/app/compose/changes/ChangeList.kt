/*
 * Records operations in a growable list and stores each one's int and object arguments back to
 * back in two shared arrays. push reserves the argument slots for an operation, and StackWriter
 * then fills the object slots of the last pushed operation. applyChanges walks the list with an
 * OperationIterator that gives each operation its own slice of the arrays, then clears everything.
 * popInto moves the last operation and its arguments to another list. Offsets stay correct only
 * while every operation reports the same intCount and objectCount each time it is asked.
 */
package app.compose.changes

import androidx.compose.runtime.Applier
import androidx.compose.runtime.RememberManager
import androidx.compose.runtime.SlotWriter

internal class ChangeList : ChangeListBase() {

    /**
     * Operation i's arguments start in intData and objectData at the sums of intCount and
     * objectCount of operations 0 to i-1.
     */
    internal var operations: Array<Operation?> = arrayOfNulls(16)
    var operationCount = 0
    private var pendingMask = 0
    var intData = IntArray(16)
    /**
     * Used length of intData; entries past it are free for the next push.
     */
    var intCount = 0
    var objectData: Array<Any?> = arrayOfNulls(16)
    var objectCount = 0

    /**
     * Adds up to 1024 to the current size, or jumps straight to requiredCapacity if that is
     * larger: 16 needing 20 gives 32, 2000 needing 2001 gives 3024, and 16 needing 100 gives 100.
     */
    private fun growCapacity(currentCapacity: Int, requiredCapacity: Int): Int {
        val newCapacity = currentCapacity + minOf(currentCapacity, 1024)
        return maxOf(newCapacity, requiredCapacity)
    }

    private fun growIntData(oldSize: Int, requiredSize: Int) {
        val newData = IntArray(growCapacity(oldSize, requiredSize))
        intData.copyInto(newData, 0, 0, oldSize)
        intData = newData
    }

    private fun growObjectData(oldSize: Int, requiredSize: Int) {
        val newData = arrayOfNulls<Any?>(growCapacity(oldSize, requiredSize))
        objectData.copyInto(newData, 0, 0, oldSize)
        objectData = newData
    }

    private fun growOperations() {
        // Called only when the array is full, so operationCount equals its size, and the new size
        // is that doubled with at most 1024 added: 16 becomes 32, and 2048 becomes 3072.
        val newOperations = arrayOfNulls<Operation>(minOf(operationCount, 1024) + operationCount)
        operations.copyInto(newOperations, 0, 0, operationCount)
        operations = newOperations
    }

    /** Clears the contents of the list. */
    fun clear() {
        operationCount = 0
        intCount = 0
        // Object slots are nulled so cleared arguments are not kept reachable; int slots are
        // simply overwritten by later pushes.
        objectData.fill(null, 0, objectCount)
        objectCount = 0
    }

    // Compares the pushed int mask with the mask the operation's int arguments expect
    fun runIfReady(operation: Operation) {
        val mask = ((if (operation.intCount() == 0) 0 else -1) ushr (32 - operation.intCount()))
        if (pendingMask == mask) {
            operation.objectCount()
        }
    }

    fun applyChanges(
        applier: Applier<*>,
        slots: SlotWriter,
        rememberManager: RememberManager,
        errorContext: ErrorContext?,
    ) {
        if (isNotEmpty) {
            // The iterator starts at operation 0 with both offsets at 0, and moveNext adds the
            // current operation's counts to them, so each apply call reads its own arguments
            // through the reader.
            val reader = OperationIterator()
            while (true) {
                val operation = reader.currentOperation()
                operation.apply(reader, applier, slots, rememberManager, errorContext)
                if (!reader.moveNext()) break
            }
        }
        // Runs after the loop, so the list is empty and reusable after applying; if an apply call
        // throws, clear is not reached and the contents remain.
        clear()
    }

    internal val size: Int
        get() = operationCount

    internal val isEmpty: Boolean
        get() = size == 0

    internal val isNotEmpty: Boolean
        get() = !isEmpty

    fun popInto(changeList: ChangeList) {
        // Requires a non-empty list; the last operation's arguments are the top intCount and
        // objectCount entries of each array.
        val operation = operations[--operationCount]!!
        operations[operationCount] = null

        // Pushed first so the target grows its arrays and reserves slots; the copies below then
        // write to the start of that reserved block, which is the target's new count minus the
        // operation's count.
        changeList.push(operation)

        // With objectCount 7, a two-object operation, and a target whose objectCount is 3 after
        // the push, entries 5 and 6 go to target slots 1 and 2.
        objectData.copyInto(
            changeList.objectData,
            changeList.objectCount - operation.objectCount(),
            objectCount - operation.objectCount(),
            objectCount,
        )
        objectData.fill(null, objectCount - operation.objectCount(), objectCount)

        intData.copyInto(
            changeList.intData,
            changeList.intCount - operation.intCount(),
            intCount - operation.intCount(),
            intCount,
        )

        // Counts drop only after the copies, because the copies use the old counts to find the
        // source range.
        objectCount -= operation.objectCount()
        intCount -= operation.intCount()
    }

    /** Adds [operation] to the end of the list. */
    fun add(operation: Operation) {
        push(operation)
    }

    fun push(operation: Operation) {
        if (operationCount == operations.size) {
            growOperations()
        }
        // Arrays are grown before the counts move so the reserved slots always fit; those slots
        // keep whatever the arrays already hold until StackWriter or a copy writes them.
        if (intCount + operation.intCount() > intData.size) {
            growIntData(intData.size, intCount + operation.intCount())
        }
        if (objectCount + operation.objectCount() > objectData.size) {
            growObjectData(objectData.size, objectCount + operation.objectCount())
        }
        operations[operationCount++] = operation
        intCount += operation.intCount()
        objectCount += operation.objectCount()
    }

    override fun toString(): String {
        return super.toString()
    }

    inner class OperationIterator : StackReader {
        private var operationIndex = 0
        private var intOffset = 0
        private var objectOffset = 0

        fun currentOperation(): Operation = operations[operationIndex]!!

        fun moveNext(): Boolean {
            // Guards an iterator already past the end; otherwise this returns false once the last
            // operation has been stepped past, which ends the loop in applyChanges.
            if (operationIndex >= operationCount) {
                return false
            }

            val currentOperation = currentOperation()
            intOffset += currentOperation.intCount()
            objectOffset += currentOperation.objectCount()

            operationIndex++
            return operationIndex < operationCount
        }

        /**
         * parameter is relative to the current operation's first int.
         */
        override fun getInt(parameter: Int): Int = intData[intOffset + parameter]

        @Suppress("UNCHECKED_CAST")
        override fun <T> getObject(parameter: Int): T =
            objectData[objectOffset + parameter] as T
    }

    object StackWriter {
        fun identity(changeList: ChangeList): ChangeList = changeList

        fun <T : Any?> setObject(changeList: ChangeList, parameter: Int, value: T) {
            // The last pushed operation's block starts at objectCount minus its objectCount: with
            // objectCount 5 and a two-object operation, parameter 1 lands at index 4. At least one
            // operation must have been pushed.
            val offset = changeList.objectCount - changeList.operations[changeList.operationCount - 1]!!.objectCount()
            changeList.objectData[offset + parameter] = value
        }

        fun <T : Any?, V1 : Any?> setTwoObjects(changeList: ChangeList, parameter1: Int, value1: T, parameter2: Int, value2: V1) {
            // Same offset rule as setObject; each parameter must be below the operation's
            // objectCount to stay inside its block.
            val offset = changeList.objectCount - changeList.operations[changeList.operationCount - 1]!!.objectCount()
            changeList.objectData[offset + parameter1] = value1
            changeList.objectData[offset + parameter2] = value2
        }

        fun <T : Any?, V1 : Any?, V2: Any?, V3: Any?> setFourObjects(changeList: ChangeList, parameter1: Int, value1: T, parameter2: Int, value2: V1, parameter3: Int, value3: V2, parameter4: Int, value4: V3) {
            val offset = changeList.objectCount - changeList.operations[changeList.operationCount - 1]!!.objectCount()
            changeList.objectData[offset + parameter1] = value1
            changeList.objectData[offset + parameter2] = value2
            changeList.objectData[offset + parameter3] = value3
            changeList.objectData[offset + parameter4] = value4
        }

        fun <T : Any?, V1 : Any?, V2: Any?> setThreeObjects(changeList: ChangeList, parameter1: Int, value1: T, parameter2: Int, value2: V1, parameter3: Int, value3: V2) {
            val offset = changeList.objectCount - changeList.operations[changeList.operationCount - 1]!!.objectCount()
            changeList.objectData[offset + parameter1] = value1
            changeList.objectData[offset + parameter2] = value2
            changeList.objectData[offset + parameter3] = value3
        }
    }
}
