/*
 * Runs one metric report as a two-argument suspend lambda. invoke and create copy the captured
 * fields into a fresh instance bound to the given completion, and invokeSuspend on that copy does
 * the work. All entry points go through a private dispatch, which chooses a branch from the id's
 * remainder against a key-derived divisor. The reporting branch turns the nanosecond timestamp
 * captured at construction and the start times held by PerformanceMetrics into seconds, merges
 * them with the caller's attributes and records a custom event through NewRelicManager. Exceptions
 * while building or recording are caught and dropped, while a failed incoming Result is rethrown.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.fenrario.dortano.util.performance

import android.os.SystemClock
import com.fenrario.dortano.analytics.NewRelicManager
import dispatch.CharCodec
import dispatch.CodePointIterator
import dispatch.DualKeyDecoder
import dispatch.KeyMask
import dispatch.KeyProvider
import dispatch.KeySeed
import dispatch.KeySource
import dispatch.KeyTable
import dispatch.MonoKeyDecoder
import dispatch.PairKeyDecoder
import dispatch.SingleKeyDecoder
import dispatch.SplitKeyDecoder
import dispatch.TwinKeyDecoder
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that reports a [PerformanceMetric] with its timing attributes to New Relic.
 */
class ReportMetricCoroutine(
    val systemNanoTime: Long,
    val metrics: PerformanceMetrics,
    val duration: Long?,
    val metric: PerformanceMetric,
    val attributes: Map<String, Any>?,
    continuation: Continuation<in ReportMetricCoroutine>?,

) : SuspendLambda(2, continuation as Continuation<Any?>?), Function2<Any?, Any?, Any?> {
    /**
     * Holds the suspend-lambda state. A copy made by the copying branch starts at 0, and the
     * reporting branch throws IllegalStateException when the value is anything else.
     */
    var label = 0

    /**
     * Typed entry point that re-enters dispatch. The two-argument branches read the scope at index
     * 0 and the completion at index 1.
     */
    fun invoke(scope: CoroutineScope, completion: Continuation<in Unit>?): Any? {
       return dispatch(598781, scope, completion)
    }

    /**
     * Goes through dispatch and casts the result to Continuation<Unit>. If the chosen branch
     * returns null or Unit, the cast throws.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return dispatch(342162, value, completion) as Continuation<Unit>
    }

    /**
     * The remainder of i divided by (KeyProvider.key() xor 0x4a65877e) selects the branch. Because
     * every id is positive, the remainder lies between 0 and the divisor's magnitude minus one, so
     * branch 2880 needs a divisor larger than 2880 in magnitude. Example: with a divisor of 7, an
     * id of 26 yields 26 % 7 = 5.
     */
    private fun dispatch(i: Int, vararg param: Any?): Any? {
        val input= param
        val key= KeyProvider.key()
        return when(i % (key xor 0x4a65877e)){
            2 -> {
                // Only the completion at index 1 is used; the value at index 0 is ignored. All
                // five captured fields carry over unchanged.
                val completion = input[1] as Continuation<in ReportMetricCoroutine>?
                ReportMetricCoroutine(
                    systemNanoTime,
                    metrics,
                    duration,
                    metric,
                    attributes,
                    completion
                )
            }
            5 -> {
                // The Result handed in at resume. It is unwrapped after the label check, so a
                // failure Result is rethrown before any timing work starts, outside the try below.
                val result = input[0]

                // the decoded string is not used
                run {
                    // Walks the literal's code points and shifts each through CharCodec by a
                    // key-derived amount combined with its index. The IntArray is sized by the
                    // UTF-16 length, which is never smaller than the code point count, so index
                    // stays in bounds. The later run blocks follow this pattern with different
                    // formulas.
                    val shift = (KeySource.key() xor 0x984).toShort()
                    val codes = IntArray("".length)
                    val iterator = CodePointIterator("")
                    var index = 0
                    while (iterator.hasNext()) {
                        val codePoint = iterator.next()
                        val codec = CharCodec.of(codePoint)
                        codes[index] = codec.encode(codec.decode(codePoint) - (shift + index))
                        index++
                    }
                    String(codes, 0, index)
                }

                // Only label 0 passes. Any other value throws IllegalStateException with a decoded
                // message.
                if (label != 0) {

                    throw IllegalStateException(DualKeyDecoder.decode(
                        "",
                        (KeySeed.key() xor 0x6070).toShort(),
                        (KeySeed.key() xor 0x5dd9).toShort()
                    )
                    )

                }

                (result as Result<*>).getOrThrow()
                // Everything from timing through recording sits inside this try, so an exception
                // here is swallowed and the branch still returns Unit.
                try {

                    val nanoSeconds = 1_000_000_000.0
                    // Nanoseconds since the app start time held by metrics. Dividing by 1e9 as a
                    // Double gives fractional seconds, for example 2_500_000_000 ns becomes 2.5.
                    val appUptimeNs = systemNanoTime - metrics.appStartTime
                    val appUptime = appUptimeNs / nanoSeconds

                    // Uses the same conversion against lifecycleStartTime. Both differences use
                    // the systemNanoTime captured at construction, not the moment the coroutine
                    // runs.
                    val lifeCycleUptimeNs = systemNanoTime - metrics.lifecycleStartTime
                    val lifeCycleUptime = lifeCycleUptimeNs / nanoSeconds

                    // SystemClock.elapsedRealtime() counts milliseconds since boot, including deep
                    // sleep. For example, 125_000 ms gives 125.0 seconds. This value does not use
                    // systemNanoTime.
                    val appUptimeWall = SystemClock.elapsedRealtime() / 1000.0

                    // The comparison is strict, so 125.0 gives true and exactly 600.0 gives false.
                    val uptimeCorrelation = appUptimeWall < 600

                    // Without an explicit duration, the lifecycle difference is reused, so
                    // durationSeconds then equals lifeCycleUptime. An explicit duration is treated
                    // as nanoseconds by the division below.
                    val duration = duration ?: (systemNanoTime - metrics.lifecycleStartTime)
                    val durationSeconds = duration / nanoSeconds

                    // Eight built-in entries keyed by decoded strings. Time values are Double, the
                    // names are String and the uptime check is Boolean.
                    var attributeMap = mutableMapOf<String, Any>(
                        // metric name
                        run {
                            // Each code point becomes first + index + code point - second, all in
                            // Int after Short promotion.
                            val first = (KeySeed.key() xor 0x3c34).toShort()
                            val second = (KeySeed.key() xor 0x717c).toShort()
                            val codes = IntArray("".length)
                            val iterator = CodePointIterator("")
                            var index = 0
                            while (iterator.hasNext()) {
                                val codePoint = iterator.next()
                                val codec = CharCodec.of(codePoint)
                                codes[index] = codec.encode(first + index + codec.decode(codePoint) - second)
                                index++
                            }
                            String(codes, 0, index)
                        } to metric.name,

                    // seconds since app start
                    run {
                        // Kotlin's infix xor binds more loosely than *, so index * step is
                        // computed first and then xored with mask.
                        val mask = (KeyMask.key() xor 0x584b).toShort()
                        val step = (KeyMask.key() xor 0x59f).toShort()
                        val codes = IntArray("".length)
                        val iterator = CodePointIterator("")
                        var index = 0
                        while (iterator.hasNext()) {
                            val codePoint = iterator.next()
                            val codec = CharCodec.of(codePoint)
                            codes[index] = codec.encode(codec.decode(codePoint) - (index * step xor mask.toInt()))
                            index++
                        }
                        String(codes, 0, index)
                    } to appUptime,

                    // seconds since lifecycle tracking started
                    run {
                        // Subtracts shift xor index, so the offset flips bits with the position
                        // instead of growing by one per step.
                        val shift = (KeySource.key() xor 0x4ce9).toShort()
                        val codes = IntArray("".length)
                        val iterator = CodePointIterator("")
                        var index = 0
                        while (iterator.hasNext()) {
                            val codePoint = iterator.next()
                            val codec = CharCodec.of(codePoint)
                            codes[index] = codec.encode(codec.decode(codePoint) - (shift.toInt() xor index))
                            index++
                        }
                        String(codes, 0, index)
                    } to lifeCycleUptime,

                    // seconds since device boot
                    SingleKeyDecoder.decode("", (KeySource.key() xor 0x2371).toShort()) to appUptimeWall,

                    // constant attribute
                    run {
                        // The subtracted amount cycles through KeyTable.values by index modulo the
                        // table size, xored with offset + index. An empty table would make the
                        // modulo throw ArithmeticException, which the catch below swallows.
                        val offset = (KeyMask.key() xor 0x6d7b).toShort()
                        val codes = IntArray("".length)
                        val iterator = CodePointIterator("")
                        var index = 0
                        while (iterator.hasNext()) {
                            val codePoint = iterator.next()
                            val codec = CharCodec.of(codePoint)
                            val decoded = codec.decode(codePoint)
                            val table = KeyTable.values
                            codes[index] = codec.encode(decoded - (table[index % table.size].toInt() xor (offset + index)))
                            index++
                        }
                        String(codes, 0, index)
                    } to PairKeyDecoder.decode(
                        "",
                        (KeyProvider.key() xor 0xfffffe29.toInt()).toShort(),
                        (KeyProvider.key() xor 0xffffbea3.toInt()).toShort()
                    ),

                    // app start type
                    run {
                        // shift is added three times, so each code point loses 3 * shift + index.
                        val shift = (KeySource.key() xor 0x24f6).toShort()
                        val codes = IntArray("".length)
                        val iterator = CodePointIterator("")
                        var index = 0
                        while (iterator.hasNext()) {
                            val codePoint = iterator.next()
                            val codec = CharCodec.of(codePoint)
                            codes[index] = codec.encode(codec.decode(codePoint) - (shift + shift + shift + index))
                            index++
                        }
                        String(codes, 0, index)
                    } to metrics.appStartType.name,

                    // whether the device has been up for less than 600 seconds
                    run {
                        // Adds shift xor index instead of subtracting it.
                        val shift = (KeySource.key() xor 0x3cc9).toShort()
                        val codes = IntArray("".length)
                        val iterator = CodePointIterator("")
                        var index = 0
                        while (iterator.hasNext()) {
                            val codePoint = iterator.next()
                            val codec = CharCodec.of(codePoint)
                            codes[index] = codec.encode((shift.toInt() xor index) + codec.decode(codePoint))
                            index++
                        }
                        String(codes, 0, index)
                    } to uptimeCorrelation,

                    // the metric's duration in seconds
                    run {
                        // Adds 2 * shift + index to each code point.
                        val shift = (KeySeed.key() xor 0x28dc).toShort()
                        val codes = IntArray("".length)
                        val iterator = CodePointIterator("")
                        var index = 0
                        while (iterator.hasNext()) {
                            val codePoint = iterator.next()
                            val codec = CharCodec.of(codePoint)
                            codes[index] = codec.encode(shift + shift + index + codec.decode(codePoint))
                            index++
                        }
                        String(codes, 0, index)
                    } to durationSeconds,
                    )

                    // Caller attributes are written after the built-ins, so a caller key equal to
                    // a built-in key replaces that value. A null map adds nothing.
                    attributes?.entries?.forEach { (k, v) ->
                        attributeMap[k] = v
                    }

                    // Passes two decoded strings and toMap(), a read-only copy, so later writes to
                    // attributeMap do not reach the recorded map.
                    NewRelicManager.recordCustomEvent(
                    run {
                        val shift = (KeyMask.key() xor 0x13d1).toShort()
                        val codes = IntArray("".length)
                        val iterator = CodePointIterator("")
                        var index = 0
                        while (iterator.hasNext()) {
                            val codePoint = iterator.next()
                            val codec = CharCodec.of(codePoint)
                            codes[index] = codec.encode(shift + index + codec.decode(codePoint))
                            index++
                        }
                        String(codes, 0, index)
                    },
                    MonoKeyDecoder.decode("", (KeyMask.key() xor 0x65a6).toShort()),
                    attributeMap.toMap()
                )

                    // the message is built but not logged
                    val message =
                        TwinKeyDecoder.decode(
                            "",
                            (KeySource.key() xor 0x1ce8).toShort(),
                            (KeySource.key() xor 0x1c53).toShort()
                        ) +
                                metric.name + run {
                                    // Subtracts first + index and then second from each code
                                    // point. The full message joins a decoded prefix, metric.name,
                                    // this piece and attributeMap's toString.
                                    val first = (KeySeed.key() xor 0x76d9).toShort()
                                    val second = (KeySeed.key() xor 0x5d1a).toShort()
                                    val codes = IntArray("".length)
                                    val iterator = CodePointIterator("")
                                    var index = 0
                                    while (iterator.hasNext()) {
                                        val codePoint = iterator.next()
                                        val codec = CharCodec.of(codePoint)
                                        codes[index] = codec.encode(codec.decode(codePoint) - (first + index) - second)
                                        index++
                                    }
                                    String(codes, 0, index)
                                } + attributeMap
                } catch (exception: Exception) {
                    // Joins a decoded prefix with the exception's toString. The value is discarded
                    // and the catch ends normally.
                    SplitKeyDecoder.decode(
                        "",
                        (KeySeed.key() xor 0x6a04).toShort(),
                        (KeySeed.key() xor 0x497d).toShort()
                    ) + exception
                }
                // Returning Unit rather than a suspension marker completes the coroutine
                // immediately.
                Unit
            }
            // Creates a fresh copy and drives it with Result.success(Unit), so this instance's own
            // label is never touched.
            1 -> {

                val scope = input[0] as CoroutineScope
                // A null completion fails this non-null cast with an exception.
                val completion = input[1] as Continuation<*>
                (create(scope, completion) as ReportMetricCoroutine).invokeSuspend(Result.success(Unit))
            }
            // Forwards to the typed invoke, which re-enters dispatch with another id.
            2880 -> {
                invoke(input[0] as CoroutineScope, input[1] as Continuation<in Unit>?)
            }


            else -> {null}
        }
    }

    /**
     * Function2 entry point. Both arguments pass to dispatch untyped, in order.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return dispatch(406140, p1, p2)
    }

    /**
     * Resume point for the continuation. The result goes in at index 0, where the reporting branch
     * reads it.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        return dispatch(464365, result)
    }

    /**
     * Public pass-through that lets other code call dispatch with any id and arguments.
     */
    fun dispatchCall(i: Int, vararg param: Any?): Any? {
        return dispatch(i, *param)
    }

}
