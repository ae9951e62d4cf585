/*
 * Tracks registered cue triggers by cue id and fires their start and end callbacks as the playhead
 * range moves. Each notify call first enters every trigger whose cue range overlaps the new range,
 * then exits every one that no longer overlaps, and stores the range for later registrations and
 * trigger-time lookups. Entry and exit state lives in a per-cue activation kept beside the trigger
 * map, whose compare-and-set transitions let only one caller launch a given entry or exit.
 * Callbacks run on the injected scope, and after an exit a non-persistent simple cue is removed.
 */
package com.sky.core.player.sdk.cvcue

import com.sky.core.player.sdk.trigger.CvCueTrigger
import com.sky.core.player.sdk.util.secondsToMillis
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.launch
import logging.LogTag
import logging.Logger2
import java.util.concurrent.ConcurrentHashMap

internal class CvCueTriggerControllerImpl(
    private val scope: CoroutineScope,
) : CvCueTriggerController {

    private val logTag = LogTag.forInstance(this)

    override val triggers = ConcurrentHashMap<String, CvCueTrigger>()

    /**
     * Each registered cue's entry and exit state, by cue id, made from the trigger's cue on first
     * use; dropped with the trigger, so registering a cue id again starts from a fresh state.
     */
    private val activations = ConcurrentHashMap<String, CvCueActivation>()

    /**
     * Created from the trigger's cue on first read; getOrPut then returns that same object until
     * the id is removed from the map.
     */
    private val CvCueTrigger.cueWrapper: CvCueActivation
        get() = activations.getOrPut(wrapper.id) { CvCueActivation.of(wrapper.cvCue) }

    private fun CvCueTrigger.onEntry() = cueCallback.onCvCueStart(wrapper.cvCue)

    private fun CvCueTrigger.onExit() = cueCallback.onCvCueEnd(wrapper.cvCue)

    /** The registered triggers, a snapshot in the playhead trigger controllers' form. */
    override val playheadTriggers: ConcurrentLinkedQueue<CvCueTrigger>
        get() = ConcurrentLinkedQueue(triggers.values)

    /**
     * Unlike addAll and addTrigger, this skips register's immediate entry check against the stored
     * range.
     */
    override fun add(playheadTrigger: CvCueTrigger): Boolean = addTrigger2(playheadTrigger)

    override fun addAll(playheadTriggers: List<CvCueTrigger>) = playheadTriggers.forEach { register(it) }

    override fun addTrigger(cvCueTrigger: CvCueTrigger): Boolean = register(cvCueTrigger)

    override fun clearAllTriggers() = clearTriggers()

    /** Handlers always run on the controller's own scope. */
    override fun notifyTriggersInPlayheadRange(range: LongRange, scope: CoroutineScope?): Boolean =
        notifyTriggersInPlayheadRange(range)

    /**
     * Null until the first accepted notify and again after reset; while null, register fires
     * nothing and getTriggerTime returns null.
     */
    private var currentRange: LongRange? = null

    /**
     * Runs after an exit handler: a non-persistent simple cue is dropped from both maps, while a
     * live-action activation is marked forced and stays registered.
     */
    private fun handlePersistence(trigger: CvCueTrigger) {
        val cueWrapper = trigger.cueWrapper
        if (isTransient(cueWrapper)) {
            if (removeTriggerById(cueWrapper.cueId)) {
                Logger2.d(logTag) { "persistent FALSE - removed ${cueWrapper.cvCue}" }
            } else {
                Logger2.e(logTag) { "persistent FALSE - failed to remove ${cueWrapper.cvCue}" }
            }
        } else when (cueWrapper) {
            is CvCueActivation.LiveActionCueActivation -> {
                cueWrapper.forced = true
            }

            is CvCueActivation.SimpleCueActivation -> {}
        }
    }

    /**
     * A trigger already entered and not yet exited is refused by tryTransition, so successive
     * overlapping ranges do not launch its start callback again; an exited cue that is still
     * registered can enter again.
     */
    private fun processEntryTriggers(range: LongRange) {
        triggers.values
            .asSequence()
            .filter { matchesEntryRange(range, it) }
            .forEach { trigger ->
                if (trigger.cueWrapper.tryTransition(true)) {
                    scope.launch {
                        trigger.onEntry()
                        Logger2.d(logTag) { "fired entry handler ${trigger.cueWrapper.cvCue} playhead range:$range" }
                    }
                }
            }
    }

    private fun matchesEntryRange(range: LongRange, trigger: CvCueTrigger): Boolean {
        return trigger.cueWrapper.shouldEnter(range)
    }

    private fun processExitTriggers(range: LongRange) {
        triggers.values
            .asSequence()
            .filter { matchesExitRange(range, it) }
            .forEach { trigger ->
                if (trigger.cueWrapper.tryTransition(false)) {
                    // The end callback runs before persistence handling, so the listener sees the
                    // end before a transient trigger is removed.
                    scope.launch {
                        trigger.onExit()
                        Logger2.d(logTag) { "fired exit handler ${trigger.cueWrapper.cvCue} playhead range:$range" }
                        handlePersistence(trigger)
                    }
                }
            }
    }

    private fun matchesExitRange(range: LongRange, trigger: CvCueTrigger): Boolean {
        return trigger.cueWrapper.shouldExit(range)
    }

    private fun isTransient(cue: CvCueActivation) =
        cue.isPersistent.not() && cue is CvCueActivation.SimpleCueActivation

    /**
     * With current range 10000..10500, a cue whose start and start-plus-tolerance convert to 9000
     * and 11000 straddles range.first, so 10000 is returned; a cue converting to a start of 10000
     * is not before range.first and gives null.
     */
    override fun getTriggerTime(clientCue: CvCue): Long? {
        val range = currentRange ?: return null
        val start = clientCue.startTime.secondsToMillis()
        val end = (clientCue.startTime + clientCue.timeTolerance).secondsToMillis()
        return if (start < range.first && end >= range.first) {
            range.first.milliseconds.inWholeMilliseconds
        } else {
            null
        }
    }

    override fun notifyTriggersInPlayheadRange(range: LongRange): Boolean {
        Logger2.v(logTag) { "notifyTriggersInPlayheadRange: $range" }
        // A range starting at this marker has no known playhead time
        if (range.first == -9223372036854775807L) return false
        processEntryTriggers(range)
        processExitTriggers(range)
        // Stored only after both passes, so register and getTriggerTime see the latest accepted
        // range.
        currentRange = range
        return true
    }

    /**
     * Re-registering an id replaces its trigger and resets its activation; if a range is already
     * known, entry can fire at once instead of waiting for the next notify.
     */
    override fun register(cvCueTrigger: CvCueTrigger): Boolean {
        addTrigger2(cvCueTrigger)

        // Check if we are currently inside the cue's range and fire entry if we are.
        val range = currentRange ?: return true

        val cueWrapper = cvCueTrigger.cueWrapper
        val cueRange = cueWrapper.range
        val playheadTime = range.first
        val cueStart = cueRange.first
        val cueEnd = cueRange.last
        // Only the range start is tested here, not overlap: with range 5000..5500 and cue range
        // 4000..6000 entry is launched, but with range 3500..4500 it is not.
        if (playheadTime >= cueStart && playheadTime <= cueEnd) {
            if (cueWrapper.tryTransition(true)) {
                scope.launch {
                    cvCueTrigger.onEntry()
                    Logger2.d(logTag) {
                        "fired entry handler ${cueWrapper.cvCue}\n" +
                            "play-head position $playheadTime cvCue range: $cueRange\n"
                    }
                }
            }
        }
        return true
    }

    override fun isCvCueRegistered(cvCue: CvCue): Boolean =
        triggers[cvCue.id] != null

    /**
     * A start of 5 with end 5 is rejected, while a start of 5 with no end is accepted, since null
     * never equals a start time.
     */
    override fun isValidCvCue(cvCue: CvCue): Boolean = when {
        cvCue.id.isBlank() -> false
        cvCue.startTime < 0 -> false
        cvCue.endTime != null && cvCue.endTime < 0 -> false
        cvCue.endTime == cvCue.startTime -> false
        cvCue.endTime != null && cvCue.endTime < cvCue.startTime -> false
        else -> true
    }

    override fun clearTriggers() {
        triggers.clear()
        activations.clear()
    }

    /**
     * Dropping the activation first means the re-added id starts unentered, so its entry can fire
     * again.
     */
    override fun addTrigger2(playheadTrigger: CvCueTrigger): Boolean {
        activations.remove(playheadTrigger.wrapper.id)
        triggers.put(playheadTrigger.wrapper.id, playheadTrigger)
        return true
    }

    override fun reset() {
        clearTriggers()
        currentRange = null
    }

    /**
     * The activation is removed whether or not a trigger existed; the result reports only whether
     * a trigger was removed.
     */
    fun removeTriggerById(cvCueId: String): Boolean =
        (triggers.remove(cvCueId) != null).also { activations.remove(cvCueId) }
}
