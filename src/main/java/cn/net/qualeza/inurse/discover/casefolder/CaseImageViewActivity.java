/*
 * Shows the image paths from the "path" string-list extra as a horizontal thumbnail strip through
 * CaseImageAdapter. As in the other case-folder screens, a pending app restart relaunches the
 * start activity and ends the process first.
 */
package cn.net.qualeza.inurse.discover.casefolder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.net.qualeza.inurse.INurseApp;
import cn.net.qualeza.inurse.R;

import java.util.ArrayList;

public class CaseImageViewActivity extends Activity {
	
	private ArrayList imagePaths;
	
	private CaseImageAdapter thumbnailAdapter;
	
	private HorizontalListView thumbnailList;
	
	/**
	 * Both back and menu only close this screen.
	 */
	public void back(View view){
		finish();
	}
	
	public void menu(View view){
		finish();
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.caseimageview_layout);
		INurseApp app = (INurseApp) this.getApplication();
		// Restart needed: relaunch from the start screen and end the process before any view setup.
		if (app.isRestartNeeded()) {
			Intent i = getPackageManager().getLaunchIntentForPackage(this.getPackageName());
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			System.exit(0);
		}
		
		Intent intent = getIntent();
		// The path list is passed as is to CaseImageAdapter.
		imagePaths = intent.getStringArrayListExtra("path");
		
		thumbnailList = (HorizontalListView) findViewById(R.id.caseimageview_hor);
		thumbnailAdapter = new CaseImageAdapter( this, CaseImageViewActivity.this, imagePaths);
		thumbnailList.setAdapter(thumbnailAdapter);
	}

		
}
