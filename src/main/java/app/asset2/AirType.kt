/*
 * Fixed set of four air types, whose ordinals follow declaration order.
 */
package app.asset2

enum class AirType { Live, New, Repeat, Taped }
