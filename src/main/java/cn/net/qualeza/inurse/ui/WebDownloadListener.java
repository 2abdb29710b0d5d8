/*
 * Handles downloads requested in a WebActivity's web view by passing any http or https URL to an
 * ACTION_VIEW activity. Null URLs and other schemes are ignored, and the remaining arguments go
 * unused.
 */
package cn.net.qualeza.inurse.ui;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

class WebDownloadListener implements DownloadListener
{
    final WebActivity activity;

    WebDownloadListener( WebActivity webactivity )
    {
        super();
        activity = webactivity;
    }

    @Override
    public void onDownloadStart( String url, String userAgent, String contentDisposition, String mimetype, long contentLength )
    {
        if(url != null && (url.startsWith("http://") || url.startsWith("https://")))
        {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            // startActivity throws ActivityNotFoundException if no installed app can view the URL.
            activity.startActivity(intent);
        }
    }
}
