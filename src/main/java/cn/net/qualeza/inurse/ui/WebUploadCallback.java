/*
 * Response handler for an upload made from WebActivity. On an object result it runs the base
 * handling first, then logs success; the returned JSON itself is never inspected.
 */
package cn.net.qualeza.inurse.ui;

import android.content.Context;
import android.util.Log;

import cn.net.qualeza.inurse.network.HttpResponseHandler;

import org.json.JSONObject;

class WebUploadCallback extends HttpResponseHandler
{
    final WebActivity activity;

    WebUploadCallback( WebActivity webactivity, Context context )
    {
        super( context );
        activity = webactivity;
    }

    @Override
    protected void onObjectResult( JSONObject jsonobject )
    {
        super.onObjectResult( jsonobject );
        try
        {
            Log.e("Mr Li", "up success!!!!!!!!!!!!!!");
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
