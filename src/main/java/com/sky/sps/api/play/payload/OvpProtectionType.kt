/*
 * Lists the four protection types an OVP response can name.
 */
package com.sky.sps.api.play.payload

enum class OvpProtectionType {
    WIDEVINE, PLAYREADY, VGC, NONE
}
