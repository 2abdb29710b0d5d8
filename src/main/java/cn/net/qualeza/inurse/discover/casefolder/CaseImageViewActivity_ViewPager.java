/*
 * Pages full-screen through the images whose paths arrive in the "path" extra, starting at the
 * page in the "index" extra, or 0 if it is absent. onCreate inflates one page view per path, tags
 * it with its position, and gives the views, paths and this activity to CasePicPagerAdapter for a
 * CasePicViewPager.
 */
package cn.net.qualeza.inurse.discover.casefolder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import cn.net.qualeza.inurse.INurseApp;
import cn.net.qualeza.inurse.R;

import java.util.ArrayList;

public class CaseImageViewActivity_ViewPager extends Activity {
	
	private ArrayList imagePaths;
	private ArrayList pageViews;
	private CasePicViewPager pager;
	private CasePicPagerAdapter pagerAdapter;
	private LayoutInflater inflater;
	
	public void back(View view){
		finish();
	}
	
	/**
	 * Both back and menu only close this screen.
	 */
	public void menu(View view){
		finish();
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.casefolderimageview_viewpager);
		INurseApp app = (INurseApp) this.getApplication();
		if (app.isRestartNeeded()) {
			Intent i = getPackageManager().getLaunchIntentForPackage(this.getPackageName());
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			System.exit(0);
		}
		
		Intent intent = getIntent();
		imagePaths = intent.getStringArrayListExtra("path");
		
		pager = (CasePicViewPager) findViewById(R.id.casefolder_viewPager);
		pageViews = new ArrayList();
		inflater = getLayoutInflater();
		
		// One view per path, so the page count matches the path count; each view's tag is its
		// position as a string, such as "0" or "1".
		for(int i = 0; i < imagePaths.size(); i++){
			pageViews.add(inflater.inflate(R.layout.caseimageviewitem_layout, null));
			((View) pageViews.get(i)).setTag(String.valueOf(i));
		}
		pagerAdapter = new CasePicPagerAdapter(this, pageViews, this, imagePaths);
		pager.setAdapter(pagerAdapter);
		
		// The page is set after the adapter, so the pager already knows how many pages exist.
		int index = getIntent().getIntExtra("index", 0);
		pager.setCurrentItem(index);
	}

		
}
