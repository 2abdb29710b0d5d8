/*
 * Dialog-style activity that lists the user's family accounts so one can be picked. Taps go to
 * FamilyAccountSelectItemClickListener. When the screen started with request 0 returns 1, the list
 * reloads. When that screen returns RESULT_CANCELED, this dialog closes as well. Any touch the
 * activity itself receives also closes it.
 */
package cn.net.qualeza.inurse.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import cn.net.qualeza.inurse.INurseApp;
import cn.net.qualeza.inurse.R;
import cn.net.qualeza.inurse.dailyinfo.AccountAdapter;
import cn.net.qualeza.inurse.db.UserInfoDao;

public class FamilyAccountSelectDialog extends Activity
{
	private UserInfoDao infoDb;
	private ListView listView;
	AccountAdapter adapter;
	private String userId;
	INurseApp app;
	int selectedIndex;
	
	public void btn_back(View v)
	{
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode) 
		{
		case 0:
			{
				if (resultCode == 1)
				{
					adapter.loadFamily(userId);
					adapter.notifyDataSetChanged();
				}
				else
				{
					// Result codes other than 1 and RESULT_CANCELED leave the dialog open and the
					// list unchanged.
					if (resultCode == RESULT_CANCELED) 
					{
						finish();

					}
				}
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.family_acc_dialog);
		app = (INurseApp) getApplication();
		// When isRestartNeeded() is true, the app relaunches and the process exits here.
		if (app.isRestartNeeded()) 
		{
			Intent i = getPackageManager().getLaunchIntentForPackage(getPackageName());
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			System.exit(0);
		}

		this.userId = app.getUid();
		infoDb = new UserInfoDao(this);
		this.listView = (ListView) this.findViewById(R.id.faccsellv);
		
		adapter = new AccountAdapter(this, app.getSex());
		// The family rows are loaded before setAdapter, so the first layout already shows them.
		adapter.loadFamily(userId);		
		adapter.listView = listView;
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new FamilyAccountSelectItemClickListener(this));

	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		finish();
		return true;
	}
}
