package lifecycle

import androidx.core.util.Consumer

/**
 * Represents a source of memory trim level information.
 */
public interface TrimMemorySource {

    /**
     * Adds a listener to receive callbacks when the system requests a trim memory operation.
     *
     * @param listener A consumer that accepts an integer representing the memory trim level.
     */
    public fun addOnTrimMemoryListener(listener: Consumer<Int>)

    /**
     * Removes a previously added listener to stop receiving callbacks when the system requests a trim memory operation.
     *
     * @param listener The same [Consumer] instance that was passed to [addOnTrimMemoryListener].
     */
    public fun removeOnTrimMemoryListener(listener: Consumer<Int>)
}
