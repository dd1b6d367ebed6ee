/*
 * Stand-in for the kit's asset helper (see README, "Stand-ins"): reads the app's assets.
 */
package smart.kit.core.assets;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class AssetUtil {
    public static boolean exists(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Returns null when the asset can't be read. */
    public static String readText(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
