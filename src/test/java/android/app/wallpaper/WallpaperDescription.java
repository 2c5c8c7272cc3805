package android.app.wallpaper;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this API 36 type, which SDK 35 lacks; without
 * it WallpaperManager fails to load in tests.
 */
public final class WallpaperDescription {
}
