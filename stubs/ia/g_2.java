// Stand-in for Glide's LRU memory cache of resources under an obfuscated name (no registry serves
// it under this name): Glide's LruResourceCache, bounded by the given size in bytes.
package ia;

import com.bumptech.glide.load.engine.cache.LruResourceCache;

public class g_2 extends LruResourceCache {
    public g_2(long size) {
        super(size);
    }
}
