/*
 * Declares a single no-argument completion callback for implementers.
 */
package com.dortano.feature.profiles.persona

interface PersonaCallback {

    fun onComplete()
}
