package compat

import android.content.Intent
import androidx.core.content.IntentCompat

/**
 * Reads an extra of the given class from the intent on every API level; null when the name is
 * absent or holds another type.
 */
fun <T> Intent.getParcelableExtraCompat(name: String, clazz: Class<T>): T? =
    IntentCompat.getParcelableExtra(this, name, clazz)
