// Stand-in for an obfuscated Compose runtime name (no registry serves it under this name): the
// factory of static composition locals, whose default comes from the given function.
package androidx.compose.runtime

object o0_2 {
    fun <T> j(defaultFactory: () -> T): ProvidableCompositionLocal<T> = staticCompositionLocalOf(defaultFactory)
}
