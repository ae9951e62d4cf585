/*
 * Wraps a callback and runs it when a String update carries one particular value, which is decoded
 * at call time. Double, Int and Long updates are accepted and dropped. The overrides, the getter
 * and dispatch all route a code through one private handler that branches on the code's remainder
 * by a runtime key. The handler returns the stored callback from one branch and null from the
 * others, so the getter's cast depends on which branch its code reaches.
 */
package com.fenrario.dortano

import dispatch.CharIterator
import dispatch.CodePointMapper
import dispatch.KeyProvider
import dispatch.MaskProvider

class OnFullyDrawnEventListener(@JvmField val onFullyDrawn: () -> Unit) : EventListener {

    // Operation codes are resolved modulo a key computed at runtime
    private fun handle(code: Int, vararg args: Any?): Any? {
        // Stays null except in branch 1, and its value is what the handler returns.
        var function: (() -> Unit)? = null
        when (code % (0x4a65877e xor KeyProvider.key())) {
            1 -> function = onFullyDrawn
            4302 -> {
                // Double updates are ignored
            }
            4303 -> {
                // Int updates are ignored
            }
            4304 -> {
                // Long updates are ignored
            }
            4305 -> {
                // Only the data argument is compared, and the event type in args[0] plays no part
                // here.
                val data = args[1] as String
                val expected = run {
                    val shiftKey = (MaskProvider.key() xor 0x5b72).toShort().toInt()
                    val out = IntArray("".length)
                    val iter = CharIterator("")
                    var i = 0
                    while (iter.hasNext()) {
                        val c = iter.nextCodePoint()
                        val mapper = CodePointMapper.of(c)
                        // The value is rebuilt on every String update, and each code point moves
                        // back by twice shiftKey plus its position; with shiftKey 4 at i = 1, it
                        // moves back by 9.
                        out[i] = mapper.decodeCodePoint(mapper.offset(c) - (shiftKey + shiftKey + i))
                        i++
                    }
                    String(out, 0, i)
                }
                // The callback runs when the data names the fully drawn state
                if (data == expected) {
                    // The callback's result is ignored, and any exception it throws propagates out
                    // of onUpdate to whoever called it.
                    onFullyDrawn()
                }
            }
            else -> return null
        }
        return function
    }

    @Suppress("UNCHECKED_CAST")
    fun getOnFullyDrawn(): () -> Unit {
        // A null result from the handler makes this cast to a non-null function type throw.
        return handle(458251) as () -> Unit
    }

    override fun onUpdate(eventType: String, data: Double) {
        handle(16522, eventType, data)
    }

    override fun onUpdate(eventType: String, data: Int) {
        handle(181493, eventType, data)
    }

    override fun onUpdate(eventType: String, data: Long) {
        handle(47074, eventType, data)
    }

    override fun onUpdate(eventType: String, data: String) {
        handle(230375, eventType, data)
    }

    override fun dispatch(code: Int, vararg args: Any?): Any? {
        return handle(code, *args)
    }
}
