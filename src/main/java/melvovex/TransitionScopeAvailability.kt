/*
 * Flag held by LocalSharedTransitionAvailability; only Available lets a holder be created.
 */
package melvovex

public enum class TransitionScopeAvailability {
    Unavailable, Available
}
