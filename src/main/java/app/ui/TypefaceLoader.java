package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;

/**
 * Static entry point that builds typefaces through one version-specific factory and caches every
 * non-null result under a key of package name, resource id and style.
 */
public class TypefaceLoader {
    private static TypefaceFactory implementation;
    private static final SizedCache<String, Typeface> cache;

    // Picks the factory that matches the running platform version.
    static {
        // Checked from newest to oldest, so the first matching branch wins; on API 24 or 25 the
        // API 21 factory is used when TypefaceFactoryApi24.isSupported() returns false.
        if (Build.VERSION.SDK_INT >= 28) {
            implementation = new TypefaceFactoryApi28();
        } else if (Build.VERSION.SDK_INT >= 26) {
            implementation = new TypefaceFactoryApi26();
        } else if (Build.VERSION.SDK_INT >= 24 && TypefaceFactoryApi24.isSupported()) {
            implementation = new TypefaceFactoryApi24();
        } else if (Build.VERSION.SDK_INT >= 21) {
            implementation = new TypefaceFactoryApi21();
        } else {
            implementation = new TypefaceFactory();
        }

        // Constructed with a size of 16, so the cache holds a bounded number of typefaces.
        cache = new SizedCache<>(16);
    }

    /**
     * Cache lookup only; this never loads a typeface.
     */
    public static Typeface getTypeface(Resources resources, int resId, int style) {
        return cache.get(createCacheKey(resources, resId, style));
    }

    /**
     * For package "app", resId 2131230720 and style 1 the key is "app-2131230720-1". The same
     * resId with a different style gets its own entry.
     */
    private static String createCacheKey(Resources resources, int resId, int style) {
        return resources.getResourcePackageName(resId) + "-" + resId + "-" + style;
    }

    public static Typeface fetchTypeface(
            Context context,
            FontFamilyEntries.Entry entry,
            Resources resources,
            int resId,
            int style,
            FontResourceLoader.FontCallback callback,
            Handler handler,
            boolean fromLayout
    ) {
        Typeface typeface;
        // From a layout, async caching applies only when the fetch strategy is 0, and the entry's
        // timeout is used. Otherwise async caching is chosen only when there is no callback, and
        // the timeout stays -1.
        if (entry instanceof FontFamilyEntries.ProviderEntry) {
            FontFamilyEntries.ProviderEntry providerEntry = (FontFamilyEntries.ProviderEntry) entry;
            boolean asyncTypefaceCache;
            if (fromLayout) {
                asyncTypefaceCache = providerEntry.getFetchStrategy() == 0;
            } else {
                asyncTypefaceCache = callback == null;
            }
            int timeout = -1;
            if (fromLayout) {
                timeout = providerEntry.getTimeout();
            }
            typeface = FontProviderClient.requestTypeface(
                    context,
                    providerEntry.getRequest(),
                    callback,
                    handler,
                    asyncTypefaceCache,
                    timeout,
                    style
            );
        } else {
            // File entries are built synchronously, and the callback gets either the typeface or
            // failure code -3.
            typeface = implementation.createFromFamilyEntry(context, (FontFamilyEntries.FilesEntry) entry, resources, style);
            if (callback != null) {
                if (typeface != null) {
                    callback.deliverTypeface(typeface, handler);
                } else {
                    callback.deliverFailure(-3, handler);
                }
            }
        }
        // Null results are not cached, so a failed load is attempted again on the next call.
        if (typeface != null) {
            cache.put(createCacheKey(resources, resId, style), typeface);
        }
        return typeface;
    }

    public static Typeface loadTypeface(
            Context context,
            Resources resources,
            int resId,
            String path,
            int style
    ) {
        // Cached under the same key as fetchTypeface, so getTypeface finds it with the same
        // resources, resId and style.
        Typeface typeface = implementation.createFromResourceFile(context, resources, resId, path, style);
        if (typeface != null) {
            String cacheKey = createCacheKey(resources, resId, style);
            cache.put(cacheKey, typeface);
        }
        return typeface;
    }

    public static Typeface createFromFontInfo(
            Context context,
            CancellationSignal cancellationSignal,
            FontProviderClient.FontInfo[] fonts,
            int style
    ) {
        // Results from this path are never cached.
        return implementation.createFromFontInfo(context, cancellationSignal, fonts, style);
    }
}
