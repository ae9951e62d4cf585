/*
 * Boolean supplier invoked as a function; BrazeMessageDisplayController returns its
 * roadblock-displayed flag.
 */
package com.dortano.framework.brazekit

fun interface IsDeeplinkInternal {
    operator fun invoke(): Boolean
}
