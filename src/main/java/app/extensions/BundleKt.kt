/*
 * Gives Android Bundle setters and removal a top-level form: each function takes the target Bundle
 * as its first argument and forwards to the matching Bundle method. The List variants first turn
 * the List into an ArrayList through toArrayList, because the Bundle list setters take ArrayList.
 * Every function except asBundle writes into or removes from the passed Bundle in place and
 * returns Unit.
 */
@file:Marker

package app.extensions

import android.os.Bundle
import android.os.Parcelable
import annotations.Marker

/**
 * Returns the very instance it receives, so changes made through the result show in source.
 */
public fun asBundle(source: Bundle): Bundle {
    return source
}

/**
 * Copies every mapping of from into bundle; a key already in bundle takes the value from from.
 */
public fun putAll(bundle: Bundle, from: Bundle) {
    bundle.putAll(from)
}

public fun putBoolean(bundle: Bundle, key: String, value: Boolean) {
    bundle.putBoolean(key, value)
}

public fun putBooleanArray(bundle: Bundle, key: String, value: BooleanArray) {
    bundle.putBooleanArray(key, value)
}

public fun putDouble(bundle: Bundle, key: String, value: Double) {
    bundle.putDouble(key, value)
}

public fun putDoubleArray(bundle: Bundle, key: String, value: DoubleArray) {
    bundle.putDoubleArray(key, value)
}

public fun putFloat(bundle: Bundle, key: String, value: Float) {
    bundle.putFloat(key, value)
}

public fun putFloatArray(bundle: Bundle, key: String, value: FloatArray) {
    bundle.putFloatArray(key, value)
}

public fun putInt(bundle: Bundle, key: String, value: Int) {
    bundle.putInt(key, value)
}

public fun putIntArray(bundle: Bundle, key: String, value: IntArray) {
    bundle.putIntArray(key, value)
}

public fun putLong(bundle: Bundle, key: String, value: Long) {
    bundle.putLong(key, value)
}

public fun putLongArray(bundle: Bundle, key: String, value: LongArray) {
    bundle.putLongArray(key, value)
}

/**
 * Stores an explicit null, so containsKey stays true while getString returns null; removeKey drops
 * the key instead.
 */
public fun putNullString(bundle: Bundle, key: String) {
    bundle.putString(key, null)
}

public fun <T : Parcelable> putParcelable(bundle: Bundle, key: String, value: T) {
    bundle.putParcelable(key, value)
}

@JvmName(name = "putParcelableList")
public fun <T : Parcelable> putParcelableList(bundle: Bundle, key: String, value: List<T>) {
    // toArrayList passes an ArrayList argument on as the same object and copies any other List
    // into a new one.
    bundle.putParcelableArrayList(key, value.toArrayList())
}

public fun putBundle(bundle: Bundle, key: String, value: Bundle) {
    bundle.putBundle(key, value)
}

@JvmName(name = "putBundleList")
public fun putBundleList(bundle: Bundle, key: String, value: List<Bundle>) {
    // Bundle implements Parcelable, so a Bundle list goes through the same Parcelable ArrayList
    // path.
    putParcelableList(bundle, key, value)
}

public fun putString(bundle: Bundle, key: String, value: String) {
    bundle.putString(key, value)
}

public fun putStringArray(bundle: Bundle, key: String, value: Array<String>) {
    bundle.putStringArray(key, value)
}

@JvmName(name = "putStringList")
public fun putStringList(bundle: Bundle, key: String, value: List<String>) {
    bundle.putStringArrayList(key, value.toArrayList())
}

public fun removeKey(bundle: Bundle, key: String) {
    // Removes key whatever type its value has; a missing key leaves bundle unchanged.
    bundle.remove(key)
}
