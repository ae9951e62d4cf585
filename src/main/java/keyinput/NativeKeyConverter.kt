package keyinput

/**
 * Construct a [Key] for the native key code.
 */
fun fromNativeKeyCode(nativeKeyCode: Int): Key {
    // Native code occupies the upper 32 bits, e.g. 29 becomes 29 shl 32 = 124554051584; the getter
    // shifts back.
    return Key(
        keyCode = (nativeKeyCode.toLong() shl Int.SIZE_BITS),
    )
}

/**
 * Get the native key code of this [Key].
 */
val Key.nativeKeyCode: Int
    get() = (keyCode shr Int.SIZE_BITS).toInt()
