/*
 * Index predicate that is true only for String elements; out-of-range indexes make opt return
 * null, so they give false.
 */
package app

import org.json.JSONArray

internal class StringElementCheck(val array: JSONArray) : Function1<Int, Boolean> {
    override fun invoke(i: Int) = array.opt(i) is String
}
