/*
 * Single-method supplier of the social share ID, callable like a function.
 */
package app.share

fun interface SocialShareKochavaIdProvider {
    operator fun invoke(): String
}
