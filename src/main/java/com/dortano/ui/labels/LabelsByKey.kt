package com.dortano.ui.labels

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable

// Key- and id-based label lookups in the forms the screens call them; both read the Labels provided
// through LocalLabels.

/** The label stored under [key], with its placeholders filled from [substitutions]. */
@Composable
public fun labelByKeyComposable(key: String, vararg substitutions: Pair<String, String>): String =
    label(key, *substitutions)

/** The label stored under this key, with its placeholders filled from [substitutions]. */
@Composable
@JvmName("labelByKeyComposableOnKey")
public fun String.labelByKeyComposable(vararg substitutions: Pair<String, String>): String =
    label(this, *substitutions)

/** The label of the string resource [id]. */
@Composable
public fun labelByIdComposable(@StringRes id: Int): String = label(id)
