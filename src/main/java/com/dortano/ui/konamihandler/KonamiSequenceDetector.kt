/*
 * Matches a stream of classified swipes against a fixed input code and calls onSuccess on a full
 * match. onPointersChanged classifies each swipe and passes it to recordInput. recordInput keeps a
 * buffer that resets after a gap of timeoutMs, or once the buffer is no longer a prefix of the
 * code.
 */
package com.dortano.ui.konamihandler

internal data class Point(public val x: Float, public val y: Float)

internal class KonamiSequenceDetector(
    private val code: List<KonamiInput>,
    private val timeoutMs: Long,
    private val onSuccess: () -> Unit,
) {

    private val inputBuffer = mutableListOf<KonamiInput>()

    private var lastInputTime = 0L

    private fun recordInput(input: KonamiInput, timestamp: Long) {
        // For example, with timeoutMs 1000, a last input at 5000 and this one at 6200, the gap of
        // 1200 clears the buffer before the new input is added.
        if (timestamp - lastInputTime >= timeoutMs) inputBuffer.clear()
        if (input != KonamiInput.Invalid) inputBuffer.add(input)
        if (inputBuffer == code) {
            inputBuffer.clear()
            onSuccess()
        } else if (!code.hasPrefix(inputBuffer)) {
            inputBuffer.clear()
        }
    }

    fun start() {
        if (lastInputTime == 0L) {
            lastInputTime = System.currentTimeMillis()
        }
    }

    fun onPointersChanged(startPoints: Map<Long, Point>, endPoints: Map<Long, Point>) {
        val now = System.currentTimeMillis()
        val input = classifySwipe(startPoints = startPoints, endPoints = endPoints)
        if (input != KonamiInput.Ignore) recordInput(input = input, timestamp = now)
        // Updated even for Ignore inputs, so those also restart the timeout window.
        lastInputTime = now
    }
}
