/*
 * Fills an intent with a target package, an action and a set of extras, then sends it as a
 * broadcast from the given context. The public entry point forwards its arguments to a private
 * handler, which runs the broadcast branch only when the code's remainder against a runtime key
 * selects it, and returns null in every case. The login state picks which keys carry the caller's
 * package name and the deeplink activity's class name. Both paths then add a partner id and the
 * application name read from resources. Each key, the action and the package are built at run time
 * by a decoder or a per-character loop.
 */
package com.sky.clientlib.deeplink.amazon

import android.content.Context
import android.content.Intent
import com.dortano.legacy.monolith.deeplink.DeeplinkActivity
import com.sky.clientlib.deeplink.R
import dispatch.CodeDecoder
import dispatch.CodePointIterator
import dispatch.KeyBase
import dispatch.KeyMask
import dispatch.KeyNonce
import dispatch.KeyOffset
import dispatch.KeyProvider
import dispatch.KeySeed
import dispatch.KeyShift
import dispatch.KeyTable
import dispatch.LiteralDecoder
import dispatch.MixDecoder
import dispatch.PairDecoder
import dispatch.StringDecoder
import dispatch.SymbolDecoder
import dispatch.TextDecoder

internal object BroadcastCapabilities {

    /**
     * Sets the package, action and extras on [intent] and sends it as a broadcast.
     *
     * @param context
     * @param intent the intent to fill and broadcast
     * @param isLoggedIn selects the keys under which the package and activity names are put.
     */
    fun broadcastCapabilities(context: Context, intent: Intent, isLoggedIn: Boolean = false) {
        // The default isLoggedIn of false reaches the handler boxed in args[2], and the handler
        // casts by position, so the order context, intent, isLoggedIn must be kept.
        handle(592671, context, intent, isLoggedIn)
    }

    /**
     * Passes any code to the handler; a code whose remainder selects no branch does nothing and
     * returns null.
     */
    fun dispatch(code: Int, vararg args: Any?): Any? {
        return handle(code, *args)
    }

    // The operation is chosen by the remainder of the code against a runtime key.
    private fun handle(code: Int, vararg args: Any?): Any? {
        // The divisor is derived from KeyProvider.key() on every call, so the branch a code
        // selects depends on that key; a divisor of zero would make the remainder throw
        // ArithmeticException.
        when (code % (0x4a65877e xor KeyProvider.key())) {
            1 -> {
                val context: Context = args[0] as Context
                val intent: Intent = args[1] as Intent
                val isLoggedIn: Boolean = args[2] as Boolean
                // Every step below mutates the caller's intent in place, so the caller sees the
                // package, action and extras after the call returns.
                intent.setPackage(StringDecoder.decode("", (KeyBase.key() xor 0xffffeec5.toInt()).toShort()))
                val actionSalt: Int = (KeyBase.key() xor 0xffff8da6.toInt()).toShort().toInt()
                val actionCodes = IntArray("".length)
                val actionIterator = CodePointIterator("")
                var actionLength: Int = 0
                while (actionIterator.hasNext()) {
                    val curr: Int = actionIterator.next()
                    val converter: CodeDecoder = CodeDecoder.of(curr)
                    // Each output value is the code point's offset plus twice the salt plus its
                    // position; with salt 3, position 2 and offset 100, toChar receives 108.
                    actionCodes[actionLength] = converter.toChar(actionSalt + actionSalt + actionLength + converter.offset(curr))
                    actionLength++
                }
                // Only the first actionLength entries are used, because the array is sized by the
                // source's char length, which can exceed the number of code points the iterator
                // yields.
                intent.setAction(String(actionCodes, 0, actionLength))
                // The same decoded value is stored under one key when logged in and under a
                // different key when logged out.
                val extraValue: String = TextDecoder.decode("", (KeyNonce.key() xor 0x52d).toShort())
                if (isLoggedIn) {
                    intent.putExtra(LiteralDecoder.decode("", (KeyBase.key() xor 0xffffe499.toInt()).toShort()), extraValue)
                    val salt: Int = (KeyMask.key() xor 0x523e).toShort().toInt()
                    val step: Int = (KeyMask.key() xor 0x1a26).toShort().toInt()
                    val keyCodes = IntArray("".length)
                    val keyIterator = CodePointIterator("")
                    var keyLength: Int = 0
                    while (keyIterator.hasNext()) {
                        val curr: Int = keyIterator.next()
                        val converter: CodeDecoder = CodeDecoder.of(curr)
                        // Here salt plus position is subtracted and the step added; offset 100,
                        // salt 5, position 2 and step 1 give 100 - 7 + 1 = 94.
                        keyCodes[keyLength] = converter.toChar(converter.offset(curr) - (salt + keyLength) + step)
                        keyLength++
                    }
                    intent.putExtra(String(keyCodes, 0, keyLength), context.packageName)
                    val name: String = DeeplinkActivity::class.java.name
                    intent.putExtra(
                        LiteralDecoder.decodePair(
                            "",
                            (KeySeed.key() xor 0x17eb).toShort(),
                            (KeySeed.key() xor 0x3783).toShort()
                        ),
                        name
                    )
                } else {
                    intent.putExtra(
                        PairDecoder.decode(
                            "",
                            (KeyMask.key() xor 0x140).toShort(),
                            (KeyMask.key() xor 0x12e4).toShort()
                        ),
                        extraValue
                    )
                    // This branch derives its salt and step from KeyProvider rather than KeyMask,
                    // so its key differs from the logged-in one even for the same input.
                    val salt: Int = (KeyProvider.key() xor 0xffffa059.toInt()).toShort().toInt()
                    val step: Int = (KeyProvider.key() xor 0xffff911e.toInt()).toShort().toInt()
                    val keyCodes = IntArray("".length)
                    val keyIterator = CodePointIterator("")
                    var keyLength: Int = 0
                    while (keyIterator.hasNext()) {
                        val curr: Int = keyIterator.next()
                        val converter: CodeDecoder = CodeDecoder.of(curr)
                        val offset: Int = converter.offset(curr)
                        val table: ShortArray = KeyTable.values
                        // The table entry at position modulo table size is XORed with twice the
                        // salt plus position times step, then the offset is added; entry 6, salt
                        // 1, position 2, step 3 gives 6 xor 8 = 14, plus offset 100 is 114.
                        keyCodes[keyLength] = converter.toChar((table[keyLength % table.size].toInt() xor (salt + salt + keyLength * step)) + offset)
                        keyLength++
                    }
                    intent.putExtra(String(keyCodes, 0, keyLength), context.packageName)
                    val name: String = DeeplinkActivity::class.java.name
                    intent.putExtra(SymbolDecoder.decode("", (KeyShift.key() xor 0xffffdfaf.toInt()).toShort()), name)
                }
                // Both branches rejoin here, so the partner id and application name are added
                // whatever the login state.
                val partnerId: String = context.getString(R.string.fire_partner_id)
                intent.putExtra(
                    MixDecoder.decode(
                        "",
                        (KeyBase.key() xor 0xfffff78b.toInt()).toShort(),
                        (KeyBase.key() xor 0xffff9f09.toInt()).toShort()
                    ),
                    partnerId
                )
                val applicationName: String = context.getString(R.string.application_name)
                val nameSalt: Int = (KeyOffset.key() xor 0x6128).toShort().toInt()
                val nameCodes = IntArray("".length)
                val nameIterator = CodePointIterator("")
                var nameLength: Int = 0
                while (nameIterator.hasNext()) {
                    val curr: Int = nameIterator.next()
                    val converter: CodeDecoder = CodeDecoder.of(curr)
                    // Each offset has salt plus position subtracted; offset 100, salt 4 and
                    // position 1 give 95.
                    nameCodes[nameLength] = converter.toChar(converter.offset(curr) - (nameSalt + nameLength))
                    nameLength++
                }
                intent.putExtra(String(nameCodes, 0, nameLength), applicationName)
                // The broadcast is sent only after every extra is set.
                context.sendBroadcast(intent)
                return null
            }
            else -> return null
        }
    }
}
