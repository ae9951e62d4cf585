// Stand-in for an AndroidX lifecycle class under an obfuscated name (androidx.lifecycle.
// ViewModelProvider as r1_2, which no registry serves): only its factory type c_2, which is the
// real ViewModelProvider.Factory, so a fragment can return it as its default factory.
package androidx.lifecycle;

public final class r1_2 {
    private r1_2() {
    }

    public interface c_2 extends ViewModelProvider.Factory {
    }
}
