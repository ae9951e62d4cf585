/*
 * Runs a heartbeat algorithm in a coroutine on the timer scope and turns the way it ends into a
 * session error for the listener. start() builds a TimerState with a lazily launched job and
 * starts it only if no state is installed yet. stop() removes the state, marks it stopped, cancels
 * the job, reads stream position and experience data, then runs the registered stop handlers
 * before cancelling the whole scope. The algorithm works through an inner HeartbeatScope that
 * reads player data, lets only HeartbeatError failures reach the algorithm as results, and turns
 * reportError into a StopRequestException.
 */
package com.sky.core.player.sdk.platform.ovp.internal.api.heartbeat.timer

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.platform.ovp.internal.api.heartbeat.algorithm.HeartbeatAlgorithm
import com.sky.core.player.sdk.platform.ovp.internal.api.heartbeat.algorithm.HeartbeatScope
import com.sky.core.player.sdk.platform.ovp.internal.client.SessionErrorListener
import app.ovp.error.HeartbeatError
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import logging.Logger2 as BroadcastLogger
import logging.createLogTag
import app.playout.HeartbeatRequestPayload
import app.playout.HeartbeatResponsePayload
import ads.api2.ExperienceDataReader
import ads.api2.StreamPositionReader
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

@Instrumented
internal class AlgorithmBasedHeartbeatTimer(
  private val algorithmName: String,
  private val contentId: String,
  private val timerScope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob()),
  private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main.immediate,
  private val streamPositionReader: StreamPositionReader? = null,
  private val heartbeatCallback: SessionErrorListener,
  private val onDrmResponseSucceeded: (() -> Unit)? = null,
  private val experienceDataReader: ExperienceDataReader? = null,
  private val heartbeatAlgorithm: HeartbeatAlgorithm,
) : ResponseHeaderHeartbeatTimer {
  // Initialized in start()
  private val state = AtomicReference<TimerState>()
  /**
   * Filled by the algorithm through registerStopHandler and read by the StopHeartbeatHandler
   * launched in stop(); each handler gets the stream position and experience data captured at stop
   * time.
   */
  private val handlers = mutableListOf<suspend (Duration?, HeartbeatRequestPayload?) -> Unit>()
  private val logTag = createLogTag(this, algorithmName)
  /**
   * Lazy, so every execution of the algorithm sees the same scope instance.
   */
  private val algorithmContext: HeartbeatScope by lazy { createAlgorithmContext() }

  override val statusFlow: SharedFlow<HeartbeatResponsePayload?>?
    get() = heartbeatAlgorithm.heartbeatFlow()

  override val name: String get() =
    "Name[$algorithmName],ContentId[$contentId]"

  /**
   * The header values are not read; any call counts as a successful DRM response.
   */
  override fun onResponseHeaders(responseHeaders: Map<String, String>) {
    onDrmResponseSucceeded?.let {
      it.invoke()
      BroadcastLogger.i(logTag) { "got notified of successful DRM request" }
    }
  }

  override fun start() {
    val newState = TimerState()
    // LAZY keeps the job from running before the compareAndSet below succeeds; if another state is
    // already installed, this job is never started and the new state is dropped.
    newState.timerJob = timerScope.launch(start = CoroutineStart.LAZY) {
      executeAlgorithm(newState)
    }
    // Last check before start job
    if (state.compareAndSet(null, newState)) {
      BroadcastLogger.i(logTag) { "about to start timer job" }
      newState.timerJob.start()
    }
  }

  override fun stop() {
    // getAndSet(null) makes stop() act once per start: a second call finds null and does nothing.
    state.getAndSet(null)?.let { oldJob ->
      oldJob.stopped = true
      // stopped is set before the cancel so executeAlgorithm logs the cancellation as a requested
      // stop and maybeStopStream skips the callback.
      oldJob.timerJob.cancel()
      // Blocks the caller until both values are read on mainDispatcher, so the handlers get data
      // from the moment of stopping.
      val handlerData = runBlocking {
        val streamPos = readStreamPosition()
        val experienceData = readExperienceData()
        streamPos to experienceData
      }
      StopHeartbeatHandler(
        timerScope,
        handlerData,
        handlers,
        logTag
      ).run()
    }
  }

  private fun createAlgorithmContext(): HeartbeatScope = AlgorithmContextImpl()

  private suspend fun executeAlgorithm(state: TimerState) {
    BroadcastLogger.i(logTag) { "started" }
    // The outcome is captured first so that every way the algorithm can end is handled by the
    // single when below.
    val failure: Throwable? = try {
      with(heartbeatAlgorithm) { algorithmContext.execute() }
      null
    } catch (t: Throwable) {
      t
    }
    when {
      // TimeoutCancellationException is excluded by isCoroutineCancellation, so a timeout ends up
      // in the else branch and is reported as an error.
      failure != null && failure.isCoroutineCancellation -> {
        // If we were stopped or cancelled, there's not much else to do.
        if (state.stopped) {
          BroadcastLogger.i(logTag) { "algorithm was stopped" }
        } else {
          BroadcastLogger.w(logTag) { "algorithm was cancelled unexpectedly" }
        }
        // Rethrowing lets the coroutine complete as cancelled instead of reporting a session
        // error.
        throw failure
      }

      failure is AlgorithmBasedHeartbeatTimer.StopRequestException -> {
        BroadcastLogger.i(logTag, throwable = failure.stopCause) { "algorithm initiated stream stop and quit" }
        maybeStopStream(state, failure.sessionErrorCode, failure.description)
      }

      failure == null -> {
        BroadcastLogger.w(logTag) { "algorithm finished prematurely" }
        // A normal return is treated as a failure with code HEC, because the algorithm is expected
        // to run until it is stopped or reports an error.
        maybeStopStream(state, "HEC", "heartbeat quit prematurely")
      }

      else -> {
        BroadcastLogger.e(logTag, throwable = failure) { "algorithm failed with an unexpected error" }
        // With a null message the description reads "heartbeat failed with an error (more details
        // in logs)".
        maybeStopStream(state, "HEC", "heartbeat failed with an error (${failure.message ?: "more details in logs"})")
      }
    }
  }

  private fun maybeStopStream(state: TimerState, sessionErrorCode: String, description: String) {
    // Runs as a separate coroutine and reads stopped inside it, so a stop() arriving in between
    // suppresses the callback.
    timerScope.launch {
      val stopped = state.stopped
      BroadcastLogger.d(logTag) {
        buildString {
          if (stopped) append("would ")
          append("initiate stream stop with session error code $sessionErrorCode")
          append(" and description \"$description\"")
          if (stopped) append(" but heartbeat was already stopped")
        }
      }
      if (!stopped) {
        // Failures other than cancellation are only logged
        runCatching {
          withContext(mainDispatcher) { heartbeatCallback.onSessionError(sessionErrorCode, description) }
        }.rethrowIfCancelled().onFailure { error ->
          BroadcastLogger.w(logTag, throwable = error) { "stream stop failed" }
        }
      }
    }
  }

  private suspend fun readExperienceData(): HeartbeatRequestPayload? {
    return withContext(mainDispatcher) {
      experienceDataReader?.source
    }
  }

  private suspend fun readStreamPosition(): Duration? {
    return withContext(mainDispatcher) {
      // A reader duration of 90000 becomes 90 seconds; with no reader the result is null.
      streamPositionReader?.duration?.toDuration(DurationUnit.MILLISECONDS)
    }
  }

  private inner class AlgorithmContextImpl : HeartbeatScope {
    override val tag: String = logTag

    /**
     * The exception travels out of execute() into the StopRequestException branch of
     * executeAlgorithm unless the algorithm catches it.
     */
    override fun reportError(
      sessionErrorCode: String,
      description: String,
      cause: Throwable,
    ): Nothing = throw StopRequestException(sessionErrorCode, description, cause)

    /**
     * The position read sits inside runCatching, so its failures are filtered the same way as
     * those of sender.
     */
    override suspend fun <T> sendTimed(sender: suspend (Duration?) -> T): Result<T> =
      runCatching {
        val streamPos = readStreamPosition()
        BroadcastLogger.d(tag) { "preparing to send heartbeat for stream pos $streamPos" }
        sender(streamPos)
      }.rethrowIfAnyButHeartbeatError()

    override suspend fun <T> sendWithState(sender: suspend (HeartbeatRequestPayload) -> T): Result<T> =
      runCatching {
        val experienceData = readExperienceData()
        BroadcastLogger.d(tag) { "preparing to send heartbeat for experience data $experienceData" }
        // The IllegalArgumentException from requireNotNull is not a HeartbeatError, so it is
        // rethrown and ends the algorithm through the unexpected-error branch.
        sender(requireNotNull(experienceData) { "no experience data reader" })
      }.rethrowIfAnyButHeartbeatError()

    override fun registerStopHandler(stopHandler: suspend (Duration?, HeartbeatRequestPayload?) -> Unit) {
      handlers.add(stopHandler)
    }
  }

  private class TimerState {
    /**
     * Assigned in start() before the state is published through compareAndSet.
     */
    lateinit var timerJob: Job

    /**
     * Written by the thread calling stop() and read from coroutines on the timer dispatcher.
     */
    @Volatile
    var stopped: Boolean = false
  }

  private class StopRequestException(
    val sessionErrorCode: String,
    val description: String,
    val stopCause: Throwable? = null,
  ) : RuntimeException("$sessionErrorCode: $description", stopCause)

  private class StopHeartbeatHandler(
    private val timerScope: CoroutineScope,
    private val handlerData: Pair<Duration?, HeartbeatRequestPayload?>,
    private val handlers: List<suspend (Duration?, HeartbeatRequestPayload?) -> Unit>,
    private val logger: String,
  ) {
    fun run() {
      timerScope.launch {
        try {
          // Handlers run one after another; a failing handler is logged and the next one still
          // runs.
          handlers.forEach {
            runCatching {
              it(handlerData.first, handlerData.second)
            }.onFailure {
              BroadcastLogger.w(logger, throwable = it) { "heartbeat stop handler failed" }
            }
          }
        } finally {
          // Cancelling the scope after the handlers also ends any maybeStopStream coroutine still
          // pending on it.
          timerScope.cancel()
        }
      }
    }
  }

  companion object {
    /**
     * TimeoutCancellationException extends CancellationException, so it has to be excluded
     * explicitly to count as an ordinary failure.
     */
    private val Throwable.isCoroutineCancellation
      get(): Boolean =
        this is CancellationException && this !is TimeoutCancellationException

    /** throw the failure if it is Coroutine cancellation else return unchanged */
    private fun <T> Result<T>.rethrowIfCancelled(): Result<T> =
      apply {
        val cause = exceptionOrNull()
        if (cause != null && cause.isCoroutineCancellation) {
          throw cause
        }
      }

    /** throw the failure unless it is a [HeartbeatError], else return unchanged */
    private inline fun <T> Result<T>.rethrowIfAnyButHeartbeatError(): Result<T> =
      rethrowIfCancelled().apply {
        val cause = exceptionOrNull()
        // Cancellation has already been rethrown by rethrowIfCancelled, so this catches every
        // other non-HeartbeatError failure.
        if (cause != null && cause !is HeartbeatError) {
          throw cause
        }
      }
  }
}
