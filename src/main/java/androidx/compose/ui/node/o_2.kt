package androidx.compose.ui.node

import java.util.Comparator

object o_2 {
    // Orders nodes by V(), falling back to the hash code to break ties.
    private val a: Comparator<j0_2> = object : Comparator<j0_2> {
        override fun compare(a: j0_2, b: j0_2): Int {
            val zCompare = a.V().compareTo(b.V())
            if (zCompare != 0) {
                return zCompare
            }
            // Distinct nodes with equal V() compare unequal unless their hash codes also match.
            return a.hashCode().compareTo(b.hashCode())
        }
    }

    @JvmStatic
    fun a(): Comparator<j0_2> = a
}
