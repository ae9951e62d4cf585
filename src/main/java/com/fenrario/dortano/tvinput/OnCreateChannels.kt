/*
 * Inserts channels through ChannelData with the setup activity's application context. It then
 * builds a label string around the returned ids and runs a position-dependent code-point pass
 * keyed from PivotSource.
 */
package com.fenrario.dortano.tvinput

import dispatch.CharCodec
import dispatch.CodePointIterator
import dispatch.KeyProvider
import dispatch.LabelDecoder
import dispatch.PivotSource

/**
 * Coroutine body started from [SetupActivity] creation: inserts the channels.
 */
class OnCreateChannels(private val activity: SetupActivity) {

    /**
     * Being suspend, this must run in a coroutine; the string steps start only after insertChannel
     * returns.
     */
    suspend fun insertChannels (): Unit {
        val insertedIds = ChannelData().insertChannel(activity.applicationContext)
        "${
            LabelDecoder.decode(
                "",
                (KeyProvider.seed() xor 0xffff82d8.toInt()).toShort(),
                (KeyProvider.seed() xor 0xffff9f8e.toInt()).toShort()
            )
        }$insertedIds"

        val key = (PivotSource.seed() xor 0xffffebf2.toInt()).toShort()
        val offset = (PivotSource.seed() xor 0xffffa318.toInt()).toShort()
        val codePoints = IntArray("".length)
        val iterator = CodePointIterator("")
        var index = 0

        while (iterator.hasNext()) {
            val codePoint = iterator.next()
            val codec = CharCodec.of(codePoint)
            // Subtracts key plus position and then offset: key 2, offset 5, index 1 removes 8.
            codePoints[index] = codec.encode(codec.decode(codePoint) - (key.toInt() + index) - offset.toInt())
            index++
        }

        String(codePoints, 0, index)
    }
}
