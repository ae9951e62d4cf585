/*
 * Declares an empty internal singleton object with no members.
 */
package com.fenrario.dortano.device

internal object DeviceUtils
