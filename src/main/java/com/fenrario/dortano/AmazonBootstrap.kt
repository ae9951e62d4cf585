/*
 * Registers an Amazon simple sign-in response handler for an activity inside a coroutine tied to
 * that activity's lifecycle, and holds a late-set auth interface.
 */
package com.fenrario.dortano

import androidx.lifecycle.lifecycleScope
import com.amazon.device.simplesignin.SimpleSignInService
import com.fenrario.dortano.auth.AmazonAuthInterface
import com.fenrario.dortano.auth.AmazonAuthResponseHandler
import kotlinx.coroutines.launch

class AmazonBootstrap {
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, and load
     * does not set it.
     */
    lateinit var authInterface: AmazonAuthInterface

    // Registers the Amazon sign-in response handler off the calling frame.
    fun load(activity: AmazonMainActivity) {
        activity.lifecycleScope.launch {
            val nanoTime = System.nanoTime()
            val responseHandler = AmazonAuthResponseHandler()
            SimpleSignInService.registerResponseHandler(
                activity,
                responseHandler,
            )
            System.nanoTime()
        }
    }
}
