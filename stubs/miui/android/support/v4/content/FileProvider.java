// Stand-in for the vendor support library's FileProvider helper: maps a content uri of the app's own file
// provider back to its file, reading the provider's paths (android.support.FILE_PROVIDER_PATHS) like androidx's.
package miui.android.support.v4.content;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Environment;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.IOException;

public class FileProvider {

    /**
     * The file behind a content uri of the provider with this authority; IllegalArgumentException when the
     * provider is unknown or the uri lies outside its paths.
     */
    public static File a(Context context, String authority, Uri uri) {
        PackageManager pm = context.getPackageManager();
        ProviderInfo info = pm.resolveContentProvider(authority, PackageManager.GET_META_DATA);
        if (info == null) {
            throw new IllegalArgumentException("Couldn't find meta-data for provider with authority " + authority);
        }
        String path = uri.getEncodedPath();
        // A path with no second slash is rejected here, while androidx's FileProvider throws
        // StringIndexOutOfBoundsException from its substring call.
        int split = path.indexOf('/', 1);
        if (split < 0) {
            throw new IllegalArgumentException("Failed to find configured root for " + uri);
        }
        String tag = Uri.decode(path.substring(1, split));
        String relative = Uri.decode(path.substring(split + 1));
        File root = findRoot(context, info, tag);
        if (root == null) {
            throw new IllegalArgumentException("Unable to find configured root for " + uri);
        }
        try {
            File file = new File(root, relative).getCanonicalFile();
            if (!file.getPath().startsWith(root.getCanonicalPath())) {
                throw new SecurityException("Resolved path jumped beyond configured root");
            }
            return file;
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve canonical path for " + uri);
        }
    }

    private static File findRoot(Context context, ProviderInfo info, String name) {
        // The paths XML is parsed again on every call, whereas androidx's FileProvider builds its
        // roots once per authority.
        XmlResourceParser in = info.loadXmlMetaData(context.getPackageManager(), "android.support.FILE_PROVIDER_PATHS");
        if (in == null) {
            throw new IllegalArgumentException("Missing android.support.FILE_PROVIDER_PATHS meta-data");
        }
        try {
            int type;
            while ((type = in.next()) != XmlPullParser.END_DOCUMENT) {
                // The first element with this name and a known tag wins, whereas androidx's
                // FileProvider keeps the last one.
                if (type != XmlPullParser.START_TAG || !name.equals(in.getAttributeValue(null, "name"))) {
                    continue;
                }
                File base = baseOf(context, in.getName());
                if (base != null) {
                    String path = in.getAttributeValue(null, "path");
                    return path == null ? base : new File(base, path);
                }
            }
            return null;
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalArgumentException("Failed to parse android.support.FILE_PROVIDER_PATHS meta-data", e);
        } finally {
            in.close();
        }
    }

    private static File baseOf(Context context, String tag) {
        // There is no external-media-path case, which androidx's FileProvider supports, so such an
        // element is skipped.
        switch (tag) {
            case "root-path":
                return new File("/");
            case "files-path":
                return context.getFilesDir();
            case "cache-path":
                return context.getCacheDir();
            case "external-path":
                return Environment.getExternalStorageDirectory();
            case "external-files-path":
                return context.getExternalFilesDir(null);
            case "external-cache-path":
                return context.getExternalCacheDir();
            default:
                return null;
        }
    }
}
