/*
 * Reports an Alexa capability to the VSK agent, choosing it by whether the user is signed in.
 * updateVSKCapabilities builds a raw resource name from a decoder call, getTextForRawResource
 * reads that resource's full text, and a non-blank result is wrapped as a single AlexaCapability
 * and sent through the shared client. The tag and resource type strings are rebuilt at runtime by
 * shifting each code point back by a key-derived offset.
 */
package com.sky.clientlib.vsk

import android.content.Context
import com.amazon.alexa.vsk_app_agent_api.AddOrUpdateCapabilitiesRequest
import com.amazon.alexa.vsk_app_agent_api.AlexaCapability
import com.amazon.alexa.vsk_app_agent_client_lib.VSKAgentClient
import dispatch.CapabilityKeys
import dispatch.CodeMap
import dispatch.CodePointIterator
import dispatch.FalseTextDecoder
import dispatch.KeyProvider
import dispatch.ResourceKeys
import dispatch.TagKeys
import dispatch.TrueTextDecoder
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

class DynamicCapabilityReporter(val context: Context) {
    companion object {
        @JvmField
        val TAG: String = run {
            val key = (TagKeys.key() xor 0x518d).toShort()
            val chars = IntArray("".length)
            val iterator = CodePointIterator("")
            var length = 0
            while (iterator.hasNext()) {
                val codePoint = iterator.next()
                val map = CodeMap.forCodePoint(codePoint)
                // Each code point becomes its code, is reduced by twice the key plus its index,
                // and is mapped back; at index 3 with key k the shift is 2k + 3.
                chars[length] = map.fromCode(map.codeOf(codePoint) - (key + key + length))
                length++
            }
            String(chars, 0, length)
        }
    }

    /**
     * Created once per reporter and shared by every updateVSKCapabilities call.
     */
    val client = VSKAgentClient(context)

    fun getTextForRawResource(fileName: String): String? {
        var text: String? = null
        val typeKey = (ResourceKeys.key() xor 0x5284).toShort()
        val typeChars = IntArray("".length)
        val typeIterator = CodePointIterator("")
        var typeLength = 0
        while (typeIterator.hasNext()) {
            val codePoint = typeIterator.next()
            val map = CodeMap.forCodePoint(codePoint)
            // Same scheme as TAG but with three times the key, so index 2 shifts by 3k + 2.
            typeChars[typeLength] = map.fromCode(map.codeOf(codePoint) - (typeKey + typeKey + typeKey + typeLength))
            typeLength++
        }
        val resourceType = String(typeChars, 0, typeLength)
        // getIdentifier returns 0 for an unknown name, and openRawResource then throws
        // Resources.NotFoundException, which the IOException handler below does not catch.
        val inputStream: InputStream = context.resources.openRawResource(
                context.resources.getIdentifier(
                        fileName,
                        resourceType, context.packageName))

        val stringBuilder = StringBuilder()

        try {
            BufferedReader(InputStreamReader(inputStream)).use { bufferedReader ->
                var line = bufferedReader.readLine()
                while (line != null) {
                    // Every line, the last included, gets a trailing newline, so a file holding
                    // "a" and "b" yields "a\nb\n".
                    stringBuilder.append(line).append('\n')
                    line = bufferedReader.readLine()
                }
            }
            text = stringBuilder.toString()
        } catch (e: IOException) {
            // the resource could not be read; text stays null
        }

        return text
    }

    fun updateVSKCapabilities(isUserSignedIn: Boolean): Boolean {
        val capabilityId = if (isUserSignedIn) {
            getTextForRawResource(TrueTextDecoder.decode("",
                    (KeyProvider.key() xor 0xffffe55a.toInt()).toShort()))
        } else {
            getTextForRawResource(FalseTextDecoder.decode("",
                    (CapabilityKeys.key() xor 0xffffaf3d.toInt()).toShort(),
                    (CapabilityKeys.key() xor 0xffffbca4.toInt()).toShort()))
        }
        // The !! throws if reading failed and returned null; blank text, even just newlines,
        // returns false without contacting the client.
        if (!capabilityId!!.isBlank()) {
            val capabilities = mutableListOf<AlexaCapability>().apply {
                add(AlexaCapability(capabilityId))
            }
            val authCapability = AddOrUpdateCapabilitiesRequest(capabilities)
            // The result is exactly what the agent client reports for the request.
            if (client.addOrUpdateCapabilities(authCapability)) {
                return true
            } else {
                return false
            }
        } else {
            return false
        }
    }
}
