/*
 * Checks a character code against three values from v_2.a through v_2.g.
 */
package ui.text.layout

import v1.v_2

fun isEllipsis(char: Int): Boolean = isEllipsisChar(char)

private fun isEllipsisChar(char: Int): Boolean =
    v_2.g(char, v_2.a.b()) ||
            v_2.g(char, v_2.a.d()) ||
            v_2.g(char, v_2.a.c())
