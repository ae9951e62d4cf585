/*
 * Activity condition that matches no activity: matches always returns false.
 */
package app.predicates

import android.app.Activity
import app.activity.ActivityCondition

class ActivityFalseGate : ActivityCondition {
    override fun matches(activity: Activity): Boolean = false
}
