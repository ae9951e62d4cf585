package com.sky.clientlib.deeplink.amazon

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import dispatch.KeyProvider

internal class CapabilityRequestReceiver : BroadcastReceiver() {

    /**
     * Answers a capabilities request by broadcasting the capabilities with [intent]
     * as for a user who is not logged in.
     *
     * @param context
     * @param intent
     */
    override fun onReceive(context: Context, intent: Intent) {
        handle(232182, context, intent)
    }

    fun dispatch(code: Int, vararg args: Any?): Any? {
        return handle(code, *args)
    }

    // The operation is chosen by the remainder of the code against a runtime key.
    private fun handle(code: Int, vararg args: Any?): Any? {
        when (code % (0x4a65877e xor KeyProvider.key())) {
            2 -> {
                val context: Context = args[0] as Context
                val intent: Intent = args[1] as Intent
                BroadcastCapabilities.broadcastCapabilities(context, intent)
                return null
            }
            else -> return null
        }
    }
}
