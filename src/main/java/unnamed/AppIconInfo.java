/*
 * Records the app icon's resource id and pixel size under a given string. loadIcon looks up the
 * icon resource through CommonUtils and reads only the image bounds. It returns null when the
 * string is null or when any step throws.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;

public class AppIconInfo {
    public final String iconName;
    public final int resourceId;
    public final int width;
    public final int height;

    public AppIconInfo(String hash, int resourceId, int width, int height) {
        this.iconName = hash;
        this.resourceId = resourceId;
        this.width = width;
        this.height = height;
    }

    public static AppIconInfo loadIcon(Context context, String hash) {
        if (hash != null) {
            try {
                int resourceId = CommonUtils.getAppIconResourceId(context);
                LogWrapper logger = FabricLogger.getLogger();
                String message = "App icon resource ID is " + resourceId;
                logger.isLoggable("Fabric", 3);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // With inJustDecodeBounds set, decodeResource fills outWidth and outHeight without
                // allocating a bitmap, so only the size is read.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(context.getResources(), resourceId, options);
                return new AppIconInfo(hash, resourceId, options.outWidth, options.outHeight);
            } catch (Exception e) {
                if (FabricLogger.getLogger().isLoggable("Fabric", 6)) {
                    Log.e("Fabric", "Failed to load icon", e);
                }
            }
        }

        return null;
    }
}
