/*
 * Exposes fixed colours through public getters over private values, so every call to a getter
 * returns the same stored colour.
 */
package com.dortano.ui.core.compose

import androidx.compose.ui.graphics.Color

val tone7: Color
    get() {
        return Tone7
    }
val tone9: Color
    get() {
        return Tone9
    }
val tone1: Color
    get() {
        return Tone1
    }
val tone2: Color
    get() {
        return Tone2
    }
val tone3: Color
    get() {
        return Tone3
    }
val tone4: Color
    get() {
        return Tone4
    }
val tone5: Color
    get() {
        return Tone5
    }
val tone8: Color
    get() {
        return Tone8
    }

/**
 * Hex values are 0xAARRGGBB, and the leading FF makes each of these opaque.
 */
private val Tone1 = Color(0xFF111111)

private val Tone2 = Color(0xFF222222)

private val Tone3 = Color(0xFF444444)

private val Tone4 = Color(0xFF888888)

private val Tone5 = Color(0xFFE7E7E7)

private val Tone6 = Color(0)

private val Tone7 = Color(0xFFA4A5A7)

/**
 * Color.Unspecified is not a drawable shade: where Compose accepts it, it means use the default.
 */
private val Tone8 = Color.Unspecified

private val Tone9 = Color.Black
