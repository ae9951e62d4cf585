/*
 * Contract for anything that can be dismissed with a single call.
 */
package com.dortano.legacy.monolith.pdp

interface Dismissible {

    fun dismiss()
}
