/*
 * Single-method predicate that decides whether a given Activity matches; it can be written as a
 * lambda.
 */
package app.activity

import android.app.Activity

fun interface ActivityCondition {
    fun matches(activity: Activity): Boolean
}
