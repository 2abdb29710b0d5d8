/*
 * Receives the outcome of a Frontia social share and only logs it at debug level under the tag
 * "Test". Each outcome gets one line: a cancel, a failure with its error code, or a success.
 */
package cn.net.qualeza.inurse.ui;

import android.util.Log;

import com.baidu.frontia.api.FrontiaSocialShareListener;

class WebShareListener implements FrontiaSocialShareListener
{
    final WebActivity activity;

    WebShareListener( WebActivity webactivity )
    {
        super();
        activity = webactivity;
    }

    @Override
    public void onCancel()
    {
        Log.d("Test", "cancel ");
    }

    @Override
    public void onFailure( int errorCode, String errorMessage )
    {
        Log.d("Test", (new StringBuilder("share errCode ")).append(errorCode).toString());
    }

    @Override
    public void onSuccess()
    {
        Log.d("Test", "share success");
    }
}
