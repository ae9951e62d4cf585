// Stands in for AndroidX lifecycle's SavedStateHandle under an obfuscated name (androidx.lifecycle.b1_2):
// the route view models take it and read their routes from it, so it is the served class itself.
package androidx.lifecycle

typealias b1_2 = SavedStateHandle
