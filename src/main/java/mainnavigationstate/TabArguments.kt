package mainnavigationstate

import android.os.Bundle

/**
 * Arguments a navigation destination hands to the bottom tab it opens (a channel, a collection, a
 * search); the tab's fragment is created with [toBundle] as its arguments.
 */
interface TabArguments {
    fun toBundle(): Bundle
}
