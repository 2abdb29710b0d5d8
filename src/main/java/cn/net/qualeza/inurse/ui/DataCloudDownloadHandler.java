/*
 * Handles the HTTP responses for a run of downloads driven by DataCloudSyncActivity. Each object
 * result passes any "img" string to the activity with a running index, advances progress, and
 * wakes one thread waiting on the shared syncLock. When the index reaches the size of
 * downloadItems, it appends to the log, reports the run finished and resets the index. Listed
 * error and message codes call onSyncFailed instead.
 */
package cn.net.qualeza.inurse.ui;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

import cn.net.qualeza.inurse.network.HttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class DataCloudDownloadHandler extends HttpResponseHandler
{

    /**
     * A weak reference, so this handler does not keep the activity alive; each callback reads it
     * again through get().
     */
    WeakReference activityRef;
    /**
     * Counts the results received in the current run. It starts at 0 and returns to 0 after the
     * last item.
     */
    private int imageIndex;
    private ItemUpdater itemUpdater;
    private DownloadType downloadType;

    public DataCloudDownloadHandler( Context context, ItemUpdater itemupdater, DataCloudSyncActivity datacloudsyncactivity, DownloadType downloadtype )
    {
        super( context );
        itemUpdater = itemupdater;
        imageIndex = 0;
        downloadType = downloadtype;
        activityRef = new WeakReference(datacloudsyncactivity);
    }

    @Override
    protected void showErrorToast( int errorCode )
    {
        Log.e("", "http failed");
        super.showErrorToast( errorCode );
        // Only error codes 1 to 5 and 9 end the sync through onSyncFailed, after the base toast.
        // Other codes only show the toast.
        switch ( errorCode )
        {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 9:
                ((DataCloudSyncActivity)activityRef.get()).onSyncFailed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onMessageHandled( Message message )
    {
        Log.e("", (new StringBuilder("other handle ")).append(message.what).toString());
        // Message codes 1 to 4 end the sync; any other message is only logged.
        switch ( message.what )
        {
            case 1:
            case 2:
            case 3:
            case 4:
                ((DataCloudSyncActivity)activityRef.get()).onSyncFailed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onObjectResult( JSONObject jsonobject )
    {
        DataCloudSyncActivity datacloudsyncactivity = (DataCloudSyncActivity)activityRef.get();
        Log.e("", "suc.......");
        Log.e("", "download 8");
        super.onObjectResult( jsonobject );
        try
        {
            // A result without "img" skips the callback, and a JSONException is only printed. In
            // both cases the counter below still advances, so every result counts toward
            // completion.
            if(jsonobject.has("img"))
            {
                String image = jsonobject.getString("img");
                Log.e("", (new StringBuilder("img : ")).append(imageIndex).append("|").append(image).toString());
                datacloudsyncactivity.onImageDownloaded( image, imageIndex );
            }
        }
        catch( JSONException jsonexception )
        {
            jsonexception.printStackTrace();
        }
        imageIndex = 1 + imageIndex;
        // After the first result, imageIndex is 1 and updateProgress receives 2.
        datacloudsyncactivity.updateProgress(imageIndex + 1);
        // wake the sync thread waiting for this download to finish
        synchronized ( DataCloudSyncActivity.syncLock )
        {
            // notify wakes at most one waiter, and it needs the monitor held, hence the block. It
            // runs before the completion check, so even the last result wakes the waiter.
            DataCloudSyncActivity.syncLock.notify();
        }
        // Continues only on exact equality. With three items, the third result makes imageIndex 3,
        // which matches.
        if(imageIndex != datacloudsyncactivity.downloadItems.size())
            return;
        datacloudsyncactivity.logText.setText((new StringBuilder(String.valueOf(datacloudsyncactivity.logText.getText()))).append("下载病历数据").append(imageIndex).append("\n").toString());
        datacloudsyncactivity.onDownloadFinished();
        // Resets so the next run's first result is counted as 1 again.
        imageIndex = 0;
    }
}
