package inject

/** A value made on first get() and kept after; Dagger hands these out for any bound type. */
typealias LazyInstance<T> = dagger.Lazy<T>
