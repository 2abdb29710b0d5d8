/*
 * Lists the messages for the id passed in the launching intent's mui_id extra, using a
 * MessageInfoAdapter, and scrolls to the last row. Leaving through btn_back or the hardware back
 * key first makes the main activity's account adapter reload its messages and redraw, so that
 * screen shows changes made here. The remaining lifecycle overrides only call the superclass and
 * log.
 */
package cn.net.qualeza.inurse.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import cn.net.qualeza.inurse.INurseApp;
import cn.net.qualeza.inurse.R;
import cn.net.qualeza.inurse.dailyinfo.MessageInfoAdapter;

/**
 * 消息列表栏
 * 
 */
public class MsgListActivity extends Activity {

	MessageInfoAdapter adapter;
	private ListView listView;

	/**
	 * Reloads and redraws the main screen's account list before finishing. onKeyDown repeats the
	 * same steps for the hardware back key.
	 */
	public void btn_back(View v) {
		INurseApp app = (INurseApp) getApplication();
		app.getMainActivity().getAccountAdapter().loadMessages();
		app.getMainActivity().getAccountAdapter().notifyDataSetChanged();
		finish();
	}

	/**
	 * Opens the system chooser to share a fixed piece of plain text.
	 */
	public void btn_share(View v) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, "分享内容");
		startActivity(Intent.createChooser(intent, "选择分享方式"));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.e("Alex Lee", "MsgList------onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.milistview);
		listView = (ListView) this.findViewById(R.id.milistview);
        if (((INurseApp) getApplication()).isRestartNeeded()) {
            Intent i = getPackageManager().getLaunchIntentForPackage(this.getPackageName());
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            System.exit(0);
        }
		
		Intent intent = getIntent();
		String miid = intent.getStringExtra("mui_id");// 获取前一个传递过来的mui_id
		// mui_id must be present and numeric. parseInt throws on null or non-numeric text, and
		// then onCreate fails.
		adapter = new MessageInfoAdapter(this,Integer.parseInt(miid));
		listView.setAdapter(adapter);
		// Scrolls to the last row. With an empty adapter the position passed is -1.
		listView.setSelection(adapter.getCount() - 1);
		listView.setOnItemClickListener(new MsgListItemClickListener(MsgListActivity.this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e("Alex Lee", "MsgList------onDestroy");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Acts only on the first back event, not on auto-repeats. Every key returns false, and the
		// superclass is never called.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			INurseApp app = (INurseApp) getApplication();
			app.getMainActivity().getAccountAdapter().loadMessages();
			app.getMainActivity().getAccountAdapter().notifyDataSetChanged();
			finish();
			return false;
		}
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.e("Alex Lee", "MsgList------onPause");
	}

	@Override
	public void onRestart() {
		super.onRestart();
		Log.e("Alex Lee", "MsgList------onRestart");
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		Log.e("piccheck", "onRestoreInstanceState ...");

	}

	@Override
	public void onResume() {
		super.onResume();
		Log.e("Alex Lee", "MsgList------onResume");

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.e("piccheck", "onSaveINstanceState ...");
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.e("Alex Lee", "MsgList------onStart");
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.e("Alex Lee", "MsgList------onStop");
	}
}
