/*
 * Exit dialog activity. exitbutton0 closes the dialog and also finishes NewUserInfo and MainINurse
 * through their static instance fields when they are set. exitbutton1 and any touch the activity
 * itself receives close only the dialog.
 */
package cn.net.qualeza.inurse.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import cn.net.qualeza.inurse.MainINurse;
import cn.net.qualeza.inurse.R;

public class Exit extends Activity 
{
	
	private LinearLayout exitLayout;
	
	public void exitbutton0(View v)
    {
		finish();
		// Each instance field may be null when that screen is not open, so each one is checked
		// before finish is called on it.
		if(NewUserInfo.instance != null)
        {
			NewUserInfo.instance.finish();
        }
		if(MainINurse.instance != null)
		{
			MainINurse.instance.finish();
		}

    }
	 public void exitbutton1(View v)
	    { 
			finish();
	    }
    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exit_dialog);
		
		exitLayout = (LinearLayout)findViewById(R.id.exit_layout);
		exitLayout.setOnClickListener(new OutsideClickHintListener(this));
		
		
		
	}
    
    @Override
	public boolean onTouchEvent(MotionEvent event)
	{
		finish();
		return true;
	}

}
