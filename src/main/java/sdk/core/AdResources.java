package sdk.core;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * The SDK's start and its shared resources: ad type names, the cached image folder and the local
 * web root.
 */
public class AdResources {
    public static final String offerAdType = "offer";
    public static final String moreAdType = "more";
    public static final String INTERSTITIAL_TYPE = "interstitial";
    public static final String VIDEO_TYPE = "video";
    public static final String NATIVE_TYPE = "native";

    /** The app's word for coins; the app may set it. */
    public static String coinsName = "Coins";
    /** Base of ad image resources, taken from the config. */
    public static String RESOURCE_BASE_URL;
    /** Folder of cached images, ending in "/". */
    public static String resourcePath;
    /** Folder the bundled pages are copied into. */
    public static String webRootPath;

    private static final String ASSET_DIR = "sellevio";
    private static final AdResources instance = new AdResources();
    private static final FileManager fileManager = new FileManager();
    private Context context;

    public static AdResources getInstance() {
        return instance;
    }

    /**
     * Starts the SDK: keeps the application context, makes the cache and web folders, copies the
     * bundled pages into the web root and loads the ad server's config.
     */
    public static void init(Context context, String configJson) {
        // The application context is kept, so the SDK holds on to no activity.
        instance.context = context.getApplicationContext();
        File root = new File(context.getFilesDir(), ASSET_DIR);
        // The path ends in "/" because FileManager appends the file name directly to it.
        resourcePath = new File(root, "res").getPath() + "/";
        webRootPath = new File(root, "web").getPath();
        new File(resourcePath).mkdirs();
        new File(webRootPath).mkdirs();
        AssetManager assets = context.getAssets();
        try {
            // Pages are overwritten on every init. One failed copy stops the rest, but the config
            // still loads afterwards.
            for (String page : assets.list(ASSET_DIR)) {
                copy(assets.open(ASSET_DIR + "/" + page), new File(webRootPath, page));
            }
        } catch (IOException e) {
            AdLogger.log(e);
        }
        // The config loads last, after the folders exist and the pages are copied.
        getConfig().load(configJson);
    }

    public Context getContext() {
        return context;
    }

    public static AdConfigManager getConfig() {
        return AdConfigManager.getInstance();
    }

    public static FileManager getFileManager() {
        return fileManager;
    }

    public boolean isCached(String url) {
        return fileManager.exists(url);
    }

    /**
     * Downloads the url in the background into its cache file. The bytes go to a temporary file
     * first, so a failed or unfinished download never counts as cached.
     */
    public void cache(final String url) {
        // Each call starts its own thread, so two calls for one url download it twice.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File target = fileManager.file(url);
                try {
                    // The temporary file sits in the target's folder, so the rename stays on one
                    // file system.
                    File part = File.createTempFile(target.getName(), ".part", target.getParentFile());
                    try {
                        copy(new URL(url).openStream(), part);
                        part.renameTo(target);
                    } finally {
                        // After a successful rename nothing remains at the temporary name; after a
                        // failure this removes the partial bytes.
                        part.delete();
                    }
                } catch (IOException e) {
                    AdLogger.log(e);
                }
            }
        }).start();
    }

    /** Shows the cached image of the url, or starts caching it. */
    public void showImage(String url, ImageView view) {
        if (isCached(url)) {
            // The first call for an uncached url shows nothing, and the view is not updated when
            // the download ends.
            view.setImageBitmap(BitmapFactory.decodeFile(fileManager.file(url).getPath()));
        } else {
            cache(url);
        }
    }

    private static void copy(InputStream in, File file) throws IOException {
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
    }

    /**
     * Names the cached file of a url: the hash of its last path segment, or of the whole url when
     * it has no "/".
     */
    public static class FileManager {
        File file(String url) {
            // For example, a url ending in "/img/a.png" hashes "a.png". Urls that share a last
            // segment therefore share one cache file.
            return new File(resourcePath + HashUtils.hash(url.substring(url.lastIndexOf("/") + 1)));
        }

        public boolean exists(String url) {
            return file(url).exists();
        }
    }
}
