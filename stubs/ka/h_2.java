// Stand-in for Glide's URL model under an obfuscated name (no registry serves it under this name):
// Glide's GlideUrl, with c() as the cache key and h() as the URL string. Glide asks getCacheKey(),
// which answers c(), so a subclass that overrides c() changes the key Glide caches under.
package ka;

import com.bumptech.glide.load.model.GlideUrl;

public class h_2 extends GlideUrl {
    public h_2(String url) {
        super(url);
    }

    /** The key the image is cached under; by default the URL. */
    public String c() {
        return super.getCacheKey();
    }

    /** The URL as a string. */
    public String h() {
        return toStringUrl();
    }

    @Override
    public String getCacheKey() {
        return c();
    }
}
