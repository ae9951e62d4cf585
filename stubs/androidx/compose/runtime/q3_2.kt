// Stand-in for an obfuscated Compose runtime name (no registry serves it under this name): the
// composition local that a provider can supply a value for.
package androidx.compose.runtime

typealias q3_2<T> = ProvidableCompositionLocal<T>
