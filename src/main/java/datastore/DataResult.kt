/*
 * Outcome of a data load: a value, an error, a loading state or no new data, each tagged with the
 * DataOrigin it came from.
 */
package datastore

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
sealed class DataResult<out Output, out ErrorOutput> {
    abstract val origin: DataOrigin

    /**
     * Returns null for Error, Loading and NoNewData alike, and also when a Data holds a null
     * value.
     */
    fun getOrNull(): Output? = (this as? Data)?.value

    data class Data<out Output>(
        val value: Output,
        override val origin: DataOrigin,
    ) : DataResult<Output, Nothing>()

    data class Error<out ErrorOutput>(
        val error: ErrorOutput,
        override val origin: DataOrigin,
    ) : DataResult<Nothing, ErrorOutput>()

    data class Loading(override val origin: DataOrigin) : DataResult<Nothing, Nothing>()

    data class NoNewData(override val origin: DataOrigin) : DataResult<Nothing, Nothing>()
}
