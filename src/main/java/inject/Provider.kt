package inject

/** A source of instances, asked on each get(); Dagger hands these out for any bound type. */
typealias Provider<T> = javax.inject.Provider<T>
