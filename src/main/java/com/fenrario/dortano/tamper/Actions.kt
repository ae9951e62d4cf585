/*
 * Maps named actions onto numbered branches of one private dispatcher. Each named action passes a
 * fixed id, and perform lets a caller pass any id. dispatch reduces the id by a divisor built from
 * KeyProvider.seed(), and a remainder of 1 to 8 picks a branch. Each branch makes 16-bit keys from
 * a seed source and rewrites input code points position by position, either inline through
 * CharCodec or through a decoder object.
 */
package com.fenrario.dortano.tamper

import dispatch.BiasSource
import dispatch.CharCodec
import dispatch.CodePointIterator
import dispatch.KeyProvider
import dispatch.KeyTable
import dispatch.MaskSource
import dispatch.MixDecoder
import dispatch.OffsetDecoder
import dispatch.OffsetSource
import dispatch.RotateDecoder
import dispatch.SaltSource
import dispatch.ShiftDecoder
import dispatch.ShiftSource
import dispatch.StepDecoder
import dispatch.SumDecoder
import dispatch.TextDecoder
import dispatch.TweakSource
import dispatch.XorDecoder

object Actions {
    /**
     * Each tamper and non-tamper pair uses two different ids, but the branch that runs depends
     * only on the remainder.
     */
    fun hookDetectionTamperAction() {
        dispatch(54994)
    }

    fun hookDetectionNonTamperAction() {
        dispatch(366603)
    }

    fun signatureCheckTamperAction() {
        dispatch(464368)
    }

    fun signatureCheckNonTamperAction() {
        dispatch(329947)
    }

    fun rootDetectionTamperAction() {
        dispatch(12226)
    }

    fun rootDetectionNonTamperAction() {
        dispatch(507135)
    }

    fun debuggerDetectionTamperAction() {
        dispatch(281062)
    }

    fun debuggerDetectionNonTamperAction() {
        dispatch(171081)
    }

    /**
     * Forwards the id and args unchanged, so the caller gets dispatch's null.
     */
    fun perform(id: Int, vararg args: Any?): Any? {
        return dispatch(id, *args)
    }

    // The id selects a branch; each branch only decodes strings and discards the results.
    private fun dispatch(id: Int, vararg args: Any?): Any? {
        // Kotlin % keeps the sign of id, so a negative id matches no branch, and neither do
        // remainders of 0 or above 8. If the xor is zero, % throws ArithmeticException. Example:
        // with a divisor of 10, id 23 picks branch 3.
        when (id % (0x4a65877e xor KeyProvider.seed())) {
            1 -> {
                // toShort keeps only the low 16 bits and toInt sign-extends them, so 0x18000
                // becomes -32768; every key lies in -32768..32767.
                val key = (MaskSource.seed() xor 0x6ec4).toShort()
                // The buffer is sized by UTF-16 length, which is at least the code-point count, so
                // it can't overflow; surrogate pairs leave spare slots.
                val codePoints = IntArray("".length)
                val iterator = CodePointIterator("")
                var index = 0

                while (iterator.hasNext()) {
                    val codePoint = iterator.next()
                    val codec = CharCodec.of(codePoint)
                    // The codec from CharCodec.of turns the code point into a value for the
                    // arithmetic and encodes the sum back. Here key xor position is added: key 5
                    // at index 2 adds 7.
                    codePoints[index] = codec.encode((key.toInt() xor index) + codec.decode(codePoint))
                    index++
                }

                // Only the first index slots are filled, so the count is index, not the array
                // size.
                String(codePoints, 0, index)

                XorDecoder.decode("", (TweakSource.seed() xor 0x2075).toShort())
            }

            2 -> {
                val key = (SaltSource.seed() xor 0x31c4).toShort()
                val codePoints = IntArray("".length)
                val iterator = CodePointIterator("")
                var index = 0

                while (iterator.hasNext()) {
                    val codePoint = iterator.next()
                    val codec = CharCodec.of(codePoint)
                    // The offset rises by one per position: key 10 adds 10, 11, 12 to the first
                    // three code points.
                    codePoints[index] = codec.encode(key.toInt() + index + codec.decode(codePoint))
                    index++
                }

                String(codePoints, 0, index)

                val shift = (ShiftSource.seed() xor 0x6d2).toShort()
                val shiftedCodePoints = IntArray("".length)
                val shiftedIterator = CodePointIterator("")
                var shiftedIndex = 0

                while (shiftedIterator.hasNext()) {
                    val codePoint = shiftedIterator.next()
                    val codec = CharCodec.of(codePoint)
                    // This pass adds three times shift plus the position: shift 4 at index 1 adds
                    // 13.
                    shiftedCodePoints[shiftedIndex] = codec.encode(
                        shift.toInt() + shift.toInt() + shift.toInt() + shiftedIndex + codec.decode(codePoint)
                    )
                    shiftedIndex++
                }

                String(shiftedCodePoints, 0, shiftedIndex)
            }

            3 -> {
                val key = (MaskSource.seed() xor 0x5c03).toShort()
                val offset = (MaskSource.seed() xor 0x6d26).toShort()
                val codePoints = IntArray("".length)
                val iterator = CodePointIterator("")
                var index = 0

                while (iterator.hasNext()) {
                    val codePoint = iterator.next()
                    val codec = CharCodec.of(codePoint)
                    // Key plus position is subtracted and offset added; with key 3, offset 10 and
                    // index 2 the net change is +5.
                    codePoints[index] = codec.encode(codec.decode(codePoint) - (key.toInt() + index) + offset.toInt())
                    index++
                }

                String(codePoints, 0, index)

                TextDecoder.decode(
                    "",
                    (BiasSource.seed() xor 0x889).toShort(),
                    (BiasSource.seed() xor 0x1b4).toShort()
                )
            }

            4 -> {
                // Hex literals above Int.MAX_VALUE are Long in Kotlin, hence toInt; since toShort
                // keeps only the low 16 bits, the leading ffff has no effect on the key.
                ShiftDecoder.decode(
                    "",
                    (OffsetSource.seed() xor 0xffffe72a.toInt()).toShort(),
                    (OffsetSource.seed() xor 0xffffc651.toInt()).toShort()
                )

                RotateDecoder.decode(
                    "",
                    (BiasSource.seed() xor 0x46fd).toShort(),
                    (BiasSource.seed() xor 0x42d8).toShort()
                )
            }

            5 -> {
                val key = (OffsetSource.seed() xor 0xffff9ef6.toInt()).toShort()
                val codePoints = IntArray("".length)
                val iterator = CodePointIterator("")
                var index = 0

                while (iterator.hasNext()) {
                    val codePoint = iterator.next()
                    val codec = CharCodec.of(codePoint)
                    val decoded = codec.decode(codePoint)
                    // The table is read modulo its size, so its entries repeat along the string;
                    // an empty table makes % throw once any code point is processed.
                    val table = KeyTable.values
                    // Adds entry xor (twice key plus position): entry 1, key 2, index 0 gives 1
                    // xor 4 = 5.
                    codePoints[index] = codec.encode(
                        (table[index % table.size].toInt() xor (key.toInt() + key.toInt() + index)) + decoded
                    )
                    index++
                }

                String(codePoints, 0, index)

                // MixDecoder's keys come from KeyProvider, the seed that also feeds the
                // dispatcher's divisor.
                MixDecoder.decode(
                    "",
                    (KeyProvider.seed() xor 0xffffb6d8.toInt()).toShort(),
                    (KeyProvider.seed() xor 0xffffd734.toInt()).toShort()
                )
            }

            6 -> {
                StepDecoder.decode("", (OffsetSource.seed() xor 0xfffffddb.toInt()).toShort())

                SumDecoder.decode(
                    "",
                    (OffsetSource.seed() xor 0xffffe129.toInt()).toShort(),
                    (OffsetSource.seed() xor 0xffff97a1.toInt()).toShort()
                )
            }

            7 -> {
                val key = (SaltSource.seed() xor 0x3b3a).toShort()
                val step = (SaltSource.seed() xor 0x2c22).toShort()
                val codePoints = IntArray("".length)
                val iterator = CodePointIterator("")
                var index = 0

                while (iterator.hasNext()) {
                    val codePoint = iterator.next()
                    val codec = CharCodec.of(codePoint)
                    // Subtracts (position times step) xor key: step 3, key 1, index 2 gives 6 xor
                    // 1 = 7.
                    codePoints[index] = codec.encode(codec.decode(codePoint) - ((index * step.toInt()) xor key.toInt()))
                    index++
                }

                String(codePoints, 0, index)

                OffsetDecoder.decode("", (SaltSource.seed() xor 0x5db5).toShort())
            }

            8 -> {
                val key = (BiasSource.seed() xor 0x2601).toShort()
                val codePoints = IntArray("".length)
                val iterator = CodePointIterator("")
                var index = 0

                while (iterator.hasNext()) {
                    val codePoint = iterator.next()
                    val codec = CharCodec.of(codePoint)
                    // Subtracts twice key plus position: key 4 at index 3 removes 11.
                    codePoints[index] = codec.encode(codec.decode(codePoint) - (key.toInt() + key.toInt() + index))
                    index++
                }

                String(codePoints, 0, index)

                val tableKey = (BiasSource.seed() xor 0x3205).toShort()
                val tableCodePoints = IntArray("".length)
                val tableIterator = CodePointIterator("")
                var tableIndex = 0

                while (tableIterator.hasNext()) {
                    val codePoint = tableIterator.next()
                    val codec = CharCodec.of(codePoint)
                    val decoded = codec.decode(codePoint)
                    val table = KeyTable.values
                    // Like branch 5's table formula but subtracting, with the key not doubled:
                    // entry 1, key 2, index 0 removes 1 xor 2 = 3.
                    tableCodePoints[tableIndex] = codec.encode(
                        decoded - (table[tableIndex % table.size].toInt() xor (tableKey.toInt() + tableIndex))
                    )
                    tableIndex++
                }

                String(tableCodePoints, 0, tableIndex)
            }
        }
        // Reached after any branch or none.
        return null
    }
}
