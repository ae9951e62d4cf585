package com.dortano.ui.arch

import java.util.Arrays

/**
 * Data exposed to the UI together with its loading status.
 */
public sealed class DataState<out T> private constructor(
    public open val current: T? = null,
    public val isComplete: Boolean,
    private val shouldLoad: Boolean
) {

    /**
     * Denotes the state when the requested data is not yet fetched.
     */
    public data object Uninitialized : DataState<Nothing>(
        isComplete = false,
        shouldLoad = true
    ), ArchMarker

    /**
     * Denotes the state when the requested data is not yet available,
     * optionally carrying a value that is already known.
     */
    public data class Loading<out T>(
        public val value: T? = null
    ) : DataState<T>(current = value, isComplete = false, shouldLoad = false), ArchMarker

    /**
     * Denotes the state when the requested data is available.
     */
    public data class Success<out T>(
        public val value: T,
    ) : DataState<T>(current = value, isComplete = true, shouldLoad = false) {

        /**
         * Narrowed to non-null T, since a success always holds its value.
         */
        public override val current: T get() = value
    }

    /**
     * Denotes the state when the requested data has failed.
     * Optionally, a partial value can be carried along with the error.
     */
    public class Failure<out T>(
        public val error: Throwable,
        public val partialValue: T? = null,
    ) : DataState<T>(current = partialValue, isComplete = true, shouldLoad = true) {

        // Failures match when their errors share class, message and top stack frame
        override fun equals(other: Any?): Boolean {
            // Equality ignores partialValue, so two failures with different partial values but
            // matching errors compare equal.
            return other is Failure<*> &&
                    error::class.java == other.error::class.java &&
                    error.message == other.error.message &&
                    error.stackTrace.firstOrNull() == other.error.stackTrace.firstOrNull()
        }

        override fun hashCode(): Int {
            // Hashes the same three error fields that equals compares, keeping equal failures in
            // one hash bucket.
            return Arrays.hashCode(arrayOf(error::class, error.message, error.stackTrace.firstOrNull()))
        }

        /**
         * partialValue is printed even when it is null.
         */
        override fun toString(): String = "Fail(error=$error, value=$partialValue)"
    }
}
