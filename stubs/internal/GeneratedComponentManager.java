// Stand-in for Hilt's GeneratedComponentManager under a renamed package (no registry serves it
// under this name): it is Hilt's own holder type, so Hilt's EntryPoints find the component.
package internal;

public interface GeneratedComponentManager<T> extends dagger.hilt.internal.GeneratedComponentManager<T> {
}
