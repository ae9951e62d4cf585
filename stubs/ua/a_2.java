// Stand-in for Glide's application module base under an obfuscated name (no registry serves it
// under this name). It is Glide's AppGlideModule: Glide's registerComponents and applyOptions calls
// are handed on to a() and b(), which subclasses override.
package ua;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.AppGlideModule;

public abstract class a_2 extends AppGlideModule {

    @Override
    public final void registerComponents(Context context, Glide glide, Registry registry) {
        a(context, glide, registry);
    }

    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        b(context, builder);
    }

    /** Registers the module's components; nothing by default. */
    public void a(Context context, Glide glide, Registry registry) {
    }

    /** Applies the module's options to the builder; nothing by default. */
    public void b(Context context, GlideBuilder builder) {
    }
}
