package sdk.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sellevio.utils.model.SelfAdData;

/**
 * Opens the store page or the follow link of a clicked ad. The SDK's context may not be an
 * activity, so each intent starts a new task.
 */
public class AdClickHandler {

    public static void openMarket(Context context, SelfAdData ad, String adType) {
        open(context, "market://details?id=" + ad.pkgname);
    }

    public static void openFollow(Context context, SelfAdData ad, int coins) {
        // The ad's uri is opened as it is stored, with no checks.
        open(context, ad.uri);
    }

    /** A native ad's click opens its store page. */
    public static void handleClick(Context context, SelfAdData ad, String adType) {
        openMarket(context, ad, adType);
    }

    private static void open(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // startActivity throws ActivityNotFoundException when no app handles the link.
        context.startActivity(intent);
    }
}
