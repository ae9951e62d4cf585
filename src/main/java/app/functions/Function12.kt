/*
 * Declares twelve argument type parameters and result R, adding no members to kotlin.Function.
 */
package app.functions

interface Function12<P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, P12, R> : kotlin.Function<R>
