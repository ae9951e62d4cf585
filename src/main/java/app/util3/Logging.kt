/*
 * Passes info messages to Android Log.i through a companion function, needing no instance.
 */
package app.util3

import android.util.Log

class Logging {

    companion object {
        fun info(tag: String, message: String) {
            Log.i(tag, message)
        }
    }

}
