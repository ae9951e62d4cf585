/*
 * Attaches composition frame information to errors raised while applying changes. It also moves a
 * SlotWriter forward to an anchor or index while calling back into an Applier. The four public
 * functions only forward to private ones. A decorated error lists frames read at the writer's
 * position first, then frames from the enclosing ErrorContext, with the first outer frame's offset
 * aligned to the inner one.
 */
package app.compose.changes

import androidx.compose.runtime.Anchor
import androidx.compose.runtime.Applier
import androidx.compose.runtime.SlotWriter
import androidx.compose.runtime.d0_2
import app.compose.tooling.ComposeFrame
import app.compose.tooling.ErrorDecorator
import app.compose.tooling.ErrorInfo
import app.compose.tooling.SlotFrames

fun wrapError(
        error: Throwable,
        errorContext: ErrorContext?,
        slots: SlotWriter,
        parentAnchor: Anchor?,
    ): Throwable = decorateError(error, errorContext, slots, parentAnchor)

fun skipToAnchor(
        slots: SlotWriter,
        parentAnchor: Anchor,
        applier: Applier<Any?>,
    ): Int {
        return countRemovedNodes(slots, parentAnchor, applier)
    }

fun skipToIndex(
        slots: SlotWriter,
        applier: Applier<Any?>,
        index: Int,
    ) {
        moveToIndex(slots, applier, index)
    }

fun extendErrorContext(
        errorContext: ErrorContext,
        slots: SlotWriter,
    ): ErrorContext = createErrorContext(errorContext, slots)

/**
 * The returned context reads the outer frames with a null offset; currentOffset is used only for
 * the frames read from slots, which are placed in front.
 */
private fun createErrorContext(
        errorContext: ErrorContext,
        slots: SlotWriter,
    ): ErrorContext =
        object : ErrorContext {
            override fun frames(currentOffset: Int?): List<ComposeFrame> {
                val rest = errorContext.frames(null)
                val anchor = slots.e0()
                // When e0 is negative, no frames from this writer are added.
                if (anchor < 0) return rest
                val frames = SlotFrames.framesAt(slots, currentOffset, anchor, slots.L0(anchor))
                return frames + rest
            }
        }

private fun decorateError(
        error: Throwable,
        errorContext: ErrorContext?,
        slots: SlotWriter,
        parentAnchor: Anchor?,
    ): Throwable {
        // Without a context, the error is returned unchanged.
        val errorContext = errorContext ?: return error

        return ErrorDecorator.decorate(error) {
            buildErrorContext(parentAnchor, slots, errorContext)
        }
    }

private fun buildErrorContext(
        parentAnchor: Anchor?,
        slots: SlotWriter,
        errorContext: ErrorContext,
    ): ErrorInfo {
        // Y0 is called with the anchor before any frames are read, so the frames below reflect the
        // writer after that call.
        if (parentAnchor != null) slots.Y0(parentAnchor)
        val framesAfter = SlotFrames.framesAt(slots)
        val anchorOffset = framesAfter.firstOrNull()?.offset
        val framesBefore =
            errorContext.frames(anchorOffset).let {
                // The outer list's first frame takes the inner offset: if the first inner frame
                // has offset 12 and the first outer frame has offset 3, the outer frame is copied
                // with offset 12.
                if (anchorOffset != null && it.isNotEmpty()) {
                    val first = it.first()
                    val rest = it.drop(1)
                    listOf(first.copy(offset = anchorOffset)) + rest
                } else it
            }
        return ErrorInfo(framesAfter + framesBefore)
    }

private fun countSlotNodes(slots: SlotWriter): Int {
        val slotScope = slots.c0()
        val index = slots.e0()

        // Walks from e0 through L0 until w0 holds or the index goes negative; counting starts at
        // the entry after that, which is 0 when the walk ends at -1.
        var node = index
        while (node >= 0 && !slots.w0(node)) {
            node = slots.L0(node)
        }

        var nodes = 0
        node++
        while (node < slotScope) {
            // Where q0 is false, this adds 1 if w0 holds, else J0, and skips l0 entries at once;
            // where q0 holds, it steps one entry, and a w0 entry resets the count to 0.
            if (!slots.q0(slotScope, node)) {
                if (slots.w0(node)) nodes += 1 else nodes += slots.J0(node)
                node += slots.l0(node)
            } else {
                if (slots.w0(node)) {
                    nodes = 0
                }
                node++
            }
        }

        return nodes
    }

private fun countRemovedNodes(
        slots: SlotWriter,
        parentAnchor: Anchor,
        applier: Applier<Any?>,
    ): Int {
        val anchor = slots.C(parentAnchor)
        val scope = slots.c0()
        // The writer must start before the anchor's index from C; the same check repeats once the
        // loop reaches it.
        if (scope >= anchor) d0_2.c("Check failed")
        moveToIndex(slots, applier, anchor)
        var nodesRemoved = countSlotNodes(slots)
        // Each pass either adds c1 to the count, or, when p0 holds, calls m1 after possibly
        // handing H0 of the current index to applier.j and resetting the count.
        while (slots.c0() < anchor) {
            if (slots.p0(anchor)) {
                if (slots.v0()) {
                    val info = slots.H0(slots.c0())
                    applier.j(info)
                    nodesRemoved = 0
                }
                slots.m1()
            } else {
                nodesRemoved += slots.c1()
            }
        }
        if (slots.c0() != anchor) d0_2.c("Check failed")
        return nodesRemoved
    }

private fun moveToIndex(
        slots: SlotWriter,
        applier: Applier<Any?>,
        index: Int,
    ) {
        // Nothing happens when r0 already holds for index; each step calls d1, then applier.k if
        // w0 holds for e0, then S.
        while (!slots.r0(index)) {
            slots.d1()
            if (slots.w0(slots.e0())) applier.k()
            slots.S()
        }
    }
