/*
 * Feedback screen with a multi-line text box. FeedBackSubmitListener is attached to the send
 * button, and sendCallback, a FeedBackCallback built with this activity, is kept as a field for
 * the response. getAppVersion reads the installed package's versionName for use alongside the
 * feedback.
 */
package cn.net.qualeza.inurse.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.net.qualeza.inurse.INurseApp;
import cn.net.qualeza.inurse.R;
import cn.net.qualeza.inurse.network.HttpResponseHandler;

public class FeedBackActivity extends Activity 
{
	EditText feedbackInput;	
	INurseApp app;
	private Button backButton;
	private Button sendButton;
	
	/**
	 * The callback is built in the field initializer, so it exists before onCreate and before any
	 * send.
	 */
	HttpResponseHandler sendCallback = new FeedBackCallback(this,this);

	/**
	 * Returns the versionName of package "cn.net.qualeza.inurse". It gives "" when the name is
	 * empty or the lookup throws, and never returns null.
	 */
	final String getAppVersion(Context context) 
	{
		String result = "";
		try 
		{
			result = context.getPackageManager().getPackageInfo("cn.net.qualeza.inurse", 0).versionName;
			if (TextUtils.isEmpty(result))
			{
				result = "";
			}
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	public void fb_back(View v)
    {
    		finish();
    }
     	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);		
		// This local variable hides the field of the same name, so the field app is not set here.
		INurseApp app = (INurseApp) getApplication();
		// When isRestartNeeded() is true, the app relaunches and the process exits before the views
		// are set up.
		if (app.isRestartNeeded()) 
		{
			Intent i = getPackageManager().getLaunchIntentForPackage(getPackageName());
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			System.exit(0);
		}

		// Only the send button gets a listener in code. fb_back is a public View method that takes
		// the back action.
		this.backButton = (Button)findViewById(R.id.btnfb_back);
		this.sendButton = (Button)findViewById(R.id.btnfb_send);
		
		this.feedbackInput = (EditText)this.findViewById(R.id.edt_fb);	
		
		// As in the remark editor, the text box wraps over several lines from the top and does not
		// scroll sideways.
		this.feedbackInput.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		feedbackInput.setGravity(Gravity.TOP);
		feedbackInput.setSingleLine(false);
		feedbackInput.setHorizontallyScrolling(false);
         
         sendButton.setOnClickListener(new FeedBackSubmitListener(this));
				
    }
   
}
