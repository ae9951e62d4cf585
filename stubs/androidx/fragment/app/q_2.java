// Stand-in for AndroidX's Fragment under an obfuscated name (androidx.fragment.app.Fragment as q_2,
// which no registry serves). It is the real Fragment: the context, default view-model factory,
// layout inflater, attach and start/stop calls its subclasses make are Fragment's own.
package androidx.fragment.app;

public abstract class q_2 extends Fragment {
}
