/*
 * DRM security levels matched by name; UNKNOWN covers any string that does not match.
 */
package com.fenrario.dortano.player.coreVideoSDK.capabilities

enum class WidevineLevel {
    L1,
    L2,
    L3,
    UNKNOWN
}
