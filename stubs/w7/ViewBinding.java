// Stand-in for the view-binding runtime's ViewBinding under its obfuscated name w7.ViewBinding
// (library class renamed; the runtime itself is androidx.viewbinding, see stubs/androidx/viewbinding).
package w7;

/** A generated binding: holds the views of one layout, starting from its root. */
public interface ViewBinding extends androidx.viewbinding.ViewBinding {
}
