/*
 * Binds a handler to the main thread's looper alongside the given activity and a no-op runnable.
 */
package com.fenrario.dortano.update

import android.app.Activity
import android.os.Handler
import android.os.Looper

internal class UpdateController(
    private val activity: Activity,
) {
    private val handler = Handler(Looper.getMainLooper())
    private val updateAction = Runnable { }
}
