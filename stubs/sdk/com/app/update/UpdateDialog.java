// Stand-in for the app updater library. Downloading and installing is a host that is not rebuilt:
// this records the download url and hands it to whatever views it (the browser).
package com.app.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class UpdateDialog {
    /** Test hook: the url of the last download asked for, or null. */
    public static String lastDownloadUrl;

    public static void goToDownload(Context context, String url) {
        lastDownloadUrl = url;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
