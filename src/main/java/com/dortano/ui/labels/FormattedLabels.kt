package com.dortano.ui.labels

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable

/*
 * The label of a string resource (or label key) from [LocalLabels], with its placeholders filled
 * from the substitution pairs, in the forms the screens call it: by id, id and substitutions,
 * id and smart count, or on the id itself.
 */

/** The label of [labelId] with [substitutions] filled in. */
@Composable
public fun formattedLabelComposable(
    @StringRes labelId: Int,
    vararg substitutions: Pair<String, String>,
    quantity: Int = 1,
): String = LocalLabels.current.getLabel(labelId, *substitutions, quantity = quantity)

/** The label of [labelId] for [smartCount]. */
@Composable
public fun formattedLabelComposable(@StringRes labelId: Int, smartCount: Int): String =
    LocalLabels.current.getLabel(labelId, smartCount)

/** The label of [id]. */
@Composable
public fun formattedLabelComposable(@StringRes id: Int): String =
    LocalLabels.current.getLabel(id, quantity = 1)

/** The label of [id] with one [substitution] filled in. */
@Composable
public fun formattedLabelComposable(@StringRes id: Int, substitution: Pair<String, String>): String =
    LocalLabels.current.getLabel(id, substitution, quantity = 1)

/** The label of [key] with [args] filled in. */
@Composable
public fun formattedLabelComposable(
    @StringRes key: Int,
    args: Array<out Pair<String, String>> = emptyArray(),
): String = LocalLabels.current.getLabel(key, *args, quantity = 1)

/** The label under the label [key] with [substitutions] filled in. */
@Composable
public fun formattedLabelComposable(
    key: String,
    vararg substitutions: Pair<String, String>,
    quantity: Int = 1,
): String = LocalLabels.current.getLabel(key, *substitutions, quantity = quantity)

/** The label of this string resource id with [substitutions] filled in. */
@Composable
@JvmName("formattedLabelComposableOfId")
public fun @receiver:StringRes Int.formattedLabelComposable(
    vararg substitutions: Pair<String, String>,
    quantity: Int = 1,
): String = LocalLabels.current.getLabel(this, *substitutions, quantity = quantity)

/** The label under this label key with [substitutions] filled in. */
@Composable
@JvmName("formattedLabelComposableOfKey")
public fun String.formattedLabelComposable(
    vararg substitutions: Pair<String, String>,
    quantity: Int = 1,
): String = LocalLabels.current.getLabel(this, *substitutions, quantity = quantity)
