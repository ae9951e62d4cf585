// Stands in for the shrunk name D4.j_2 under which the player SDK's ad session data carries the
// player dimensions; every reader takes them as (width, height) through first/second, so the name is
// the Kotlin pair of two ints.
package D4

typealias j_2 = Pair<Int, Int>
