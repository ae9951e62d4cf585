package com.dortano.ui.core

import sn0.e_2

/**
 * Represents an event in the UI that should be consumed only once.
 *
 * @param content The value contained in the event.
 */
@e_2
public class ConsumableEvent<ContentType>(private val content: ContentType) {

    private var handled = false

    /**
     * Consume the underlying value if it has not been already handled.
     */
    public fun getContentIfNotHandled(): ContentType? {
        return if (handled) {
            null
        } else {
            handled = true
            content
        }
    }

    /**
     * Return `true` if the underlying value has been already handled, `false` otherwise.
     */
    public fun hasBeenHandled(): Boolean = handled

    /**
     * Return the content, even if it has been already handled.
     */
    public fun peekContent(): ContentType = content

    /**
     * Execute the passed [block] only if the underlying value has not been already handled, and
     * flag the current value as handled.
     */
    public fun consume(block: (ContentType) -> Unit) {
        // The flag is set before running the block, so a re-entrant or throwing block still leaves
        // the event consumed.
        if (!handled) {
            handled = true
            block.invoke(content)
        }
    }
}
