// Stand-in for Glide's memory size calculator under an obfuscated name (no registry serves it
// under this name). It answers from Glide's MemorySizeCalculator for the device: d() is the memory
// cache size in bytes; a_2 is its builder.
package ia;

import android.content.Context;

import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;

public final class i_2 {
    private final MemorySizeCalculator calculator;

    private i_2(MemorySizeCalculator calculator) {
        this.calculator = calculator;
    }

    /** The memory cache size, in bytes. */
    public int d() {
        return calculator.getMemoryCacheSize();
    }

    /** The bitmap pool size, in bytes. */
    public int c() {
        return calculator.getBitmapPoolSize();
    }

    public static final class a_2 {
        private final MemorySizeCalculator.Builder builder;

        public a_2(Context context) {
            builder = new MemorySizeCalculator.Builder(context);
        }

        public i_2 a() {
            return new i_2(builder.build());
        }
    }
}
