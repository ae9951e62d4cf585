// Stand-in for Dagger's factory marker interface (dagger.internal.Factory) under the renamed
// package app.talvitia. The factories that implement it here expose only static create methods, so the
// interface carries no members.
package app.talvitia;

public interface Provider2<T> {}
