/*
 * Shows the logged-in user's family accounts in a swipe list. Its adapter loads them by the user
 * id and takes the list's right-side view width. Row taps, long presses and the adapter's own item
 * clicks each go to a separate listener class that receives this activity. showDeleteDialog asks
 * for confirmation and passes the yes and no choices to their own listener classes. A screen
 * started with request 0 that returns result code 1 makes the list reload from the store.
 */
package cn.net.qualeza.inurse.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import cn.net.qualeza.inurse.INurseApp;
import cn.net.qualeza.inurse.R;
import cn.net.qualeza.inurse.dailyinfo.DeletableAccountAdapter;
import cn.net.qualeza.inurse.control.SwipeListView;
import cn.net.qualeza.inurse.db.UserInfoDao;

public class FamilyAccountListActivity extends Activity 
{
	SwipeListView listView;
	String userId;	
	String selectedUid;
	UserInfoDao infoDb;
	String memberRelation;
	String memberUid;
	int position;
	INurseApp app;
	DeletableAccountAdapter adapter;
	
	private boolean isEditing = false;
	
	/**
	 * Static, so one value is shared by every instance of this activity. It starts true when the
	 * class loads.
	 */
	public static boolean isFirstLoad = true;
				
	/**
	 * The handler is created with this activity as its field initializer, before onCreate runs.
	 */
	Handler handler = new FamilyAccountDeleteCallback(this,this);
	
	final void showDeleteDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("删除");
		builder.setMessage("是否删除该亲情账户？");
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setPositiveButton("是", new FamilyAccountDeleteConfirmListener(this));
		builder.setNegativeButton("否", new DialogDismissListener(this));
		builder.create();
		builder.show();
	}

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
			if (resultCode == 1)
			{
				// The adapter reloads its data before notifyDataSetChanged, so the redraw shows
				// the new rows.
				adapter.loadFamily(userId);
				adapter.notifyDataSetChanged();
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
		setContentView(R.layout.family_acc_list);	
		this.app = (INurseApp) getApplication();
		// When isRestartNeeded() is true, the app relaunches and the process exits before the list
		// is built.
		if (app.isRestartNeeded()) 
		{
			Intent i = getPackageManager().getLaunchIntentForPackage(getPackageName());
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			System.exit(0);
		}

		this.userId = app.getUid();
		// The selected sub-account id is read once here and is not refreshed when the list
		// reloads.
		this.selectedUid = app.getSubUid();
		infoDb = new UserInfoDao(this);
		this.listView = (SwipeListView)this.findViewById(R.id.facclv);
		adapter = new DeletableAccountAdapter(this, app.getSex(), listView.getRightViewWidth());
		adapter.loadFamily(userId);			
		// The adapter gets a reference to the list view before the list is given the adapter.
		adapter.listView = listView;
		adapter.setItemClickListener(new FamilyAccountItemClickListener(this));
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(new FamilyAccountLongClickListener(this));
		listView.setOnItemClickListener(new FamilyAccountListItemClickListener(this));
    }
}
