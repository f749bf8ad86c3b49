package android.app.wallpaper;

/**
 * Host quirk, not app code: Robolectric 4.18.1's ShadowWallpaperManager names this API 36 type,
 * which the SDK 35 android-all lacks, so WallpaperManager can't load without it.
 */
public final class WallpaperDescription {
}
