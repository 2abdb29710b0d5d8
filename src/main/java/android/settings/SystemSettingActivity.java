/*
 * Shows the systemsetting layout as this activity's only content, with no other setup.
 */
package android.settings;

import android.app.Activity;
import android.os.Bundle;

import cn.net.qualeza.inurse.R;

public class SystemSettingActivity extends Activity{
	@Override
    public void onCreate(Bundle savedInstanceState)
    {	
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.systemsetting);
	}
}
