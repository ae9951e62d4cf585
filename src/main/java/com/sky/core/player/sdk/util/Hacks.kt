/*
 * Checks through reflection whether the device's PackageManager reports a particular feature, and
 * returns that answer from isAmazonFireTVDevice. Both public functions forward to one private
 * dispatcher, which reduces a selector and runs the matching branch. The only handled branch
 * rebuilds a feature name, a class name and a method name from encoded text, looks the method up
 * and invokes it on the context's PackageManager. Nothing is kept between calls, so each call
 * repeats the decoding and the reflective lookup.
 */
package com.sky.core.player.sdk.util

import android.content.Context
import dispatch.CharDecoder
import dispatch.CodePointReader
import dispatch.KeyProvider
import dispatch.KeySourceA
import dispatch.KeySourceB
import dispatch.KeySourceE
import dispatch.KeyTable
import dispatch.TextDecoderF
import java.lang.reflect.InvocationTargetException

object Hacks {
    const val AMAZON_FEATURE_FIRE_TV_FEATURE: String = ""

    // Routes a selector to the body of the member it stands for
    private fun dispatchFireTvCheck(selector: Int, vararg args: Any?): Any? {
        // The branch depends on the remainder after dividing by a value derived from
        // KeyProvider.key(), not on the raw selector; any remainder other than 1 falls through to
        // return null.
        when (selector % (0x4a65877e xor KeyProvider.key())) {
            1 -> {
                val context = args[0] as Context
                val packageManager = context.packageManager

                // Feature name passed to the reflected call
                val featureFirstKey = (KeySourceA.key() xor 0xffff8954.toInt()).toShort()
                val featureSecondKey = (KeySourceA.key() xor 0xfffff140.toInt()).toShort()
                // The buffer is sized to the encoded text's char count, and featureLength counts
                // the entries actually written, so only that filled prefix becomes the string.
                val featureCodes = IntArray("".length)
                val featureReader = CodePointReader("")
                var featureLength = 0
                while (featureReader.hasNext()) {
                    val codePoint = featureReader.next()
                    val decoder = CharDecoder.forCodePoint(codePoint)
                    val value = decoder.toValue(codePoint)
                    val table = KeyTable.table
                    // Each code point is shifted down by a position-dependent offset: the
                    // key-table entry at the index modulo the table size, xored with index times
                    // the second key plus the first key; with an eight-entry table, index 9 reads
                    // entry 1.
                    featureCodes[featureLength] = decoder.fromValue(
                        value - (table[featureLength % table.size].toInt() xor (featureLength * featureSecondKey + featureFirstKey))
                    )
                    featureLength++
                }
                val feature = String(featureCodes, 0, featureLength)

                // Class holding the reflected method
                val classKey = (KeySourceB.key() xor 0xffff80ee.toInt()).toShort()
                val classNameCodes = IntArray("".length)
                val classNameReader = CodePointReader("")
                var classNameLength = 0
                while (classNameReader.hasNext()) {
                    val codePoint = classNameReader.next()
                    val decoder = CharDecoder.forCodePoint(codePoint)
                    classNameCodes[classNameLength] =
                        decoder.fromValue(decoder.toValue(codePoint) - (classKey + classKey + classKey + classNameLength))
                    classNameLength++
                }
                val targetClass = Class.forName(String(classNameCodes, 0, classNameLength))
                val parameterTypes = arrayOf<Class<*>>(
                    Class.forName(TextDecoderF.decode("", (KeySourceE.key() xor 0x12e0).toShort()))
                )

                // Name of the reflected method
                val methodKey = (KeySourceA.key() xor 0xfffffd53.toInt()).toShort()
                val methodNameCodes = IntArray("".length)
                val methodNameReader = CodePointReader("")
                var methodNameLength = 0
                while (methodNameReader.hasNext()) {
                    val codePoint = methodNameReader.next()
                    val decoder = CharDecoder.forCodePoint(codePoint)
                    methodNameCodes[methodNameLength] =
                        decoder.fromValue(methodKey + methodKey + methodNameLength + decoder.toValue(codePoint))
                    methodNameLength++
                }
                val method = targetClass.getMethod(String(methodNameCodes, 0, methodNameLength), *parameterTypes)
                val result = try {
                    method.isAccessible = true
                    method.invoke(packageManager, feature)
                } catch (e: InvocationTargetException) {
                    // Reflection wraps anything the invoked method throws; rethrowing the cause
                    // gives callers the original exception.
                    throw e.cause!!
                }
                return result as Boolean
            }
        }
        return null
    }

    fun isAmazonFireTVDevice(context: Context): Boolean {
        // The cast fails if this selector's remainder misses the handled branch, because the
        // dispatcher then returns null.
        return dispatchFireTvCheck(67211, context) as Boolean
    }

    /**
     * Outside callers get the same routing and receive null for unhandled remainders.
     */
    fun dispatch(selector: Int, vararg args: Any?): Any? {
        return dispatchFireTvCheck(selector, *args)
    }
}
