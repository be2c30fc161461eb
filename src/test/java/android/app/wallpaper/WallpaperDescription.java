// Test-only placeholder: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in its methods,
// so WallpaperManager cannot load under SDK 35 without some class of this name.
package android.app.wallpaper;

public final class WallpaperDescription {
}
