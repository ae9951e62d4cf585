package util.xml

import android.util.Log

/**
 * Process-wide debug mask of the ad-insertion session code: each debug line names the bit it
 * belongs to, and is written only while that bit is set (Session properties set or add bits).
 */
@JvmField
var DEBUG_FLAGS: Int = 0

/** Writes [message] at debug level when any bit of [flag] is set in [DEBUG_FLAGS]. */
fun d(flag: Int, tag: String, message: String) {
    if (DEBUG_FLAGS and flag != 0) {
        Log.d(tag, message)
    }
}

fun e(tag: String, message: String) {
    Log.e(tag, message)
}

fun w(tag: String, message: String) {
    Log.w(tag, message)
}
