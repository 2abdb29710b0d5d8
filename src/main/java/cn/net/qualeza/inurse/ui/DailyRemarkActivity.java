/*
 * Edits the free-text remark for one user and one date and writes it to the local daily info
 * store. onCreate reads the "uid", "date" and "content" extras into the editor, and save either
 * updates that user's row for that date or inserts a new one. The trimmed text then goes back to
 * the caller.
 */
package cn.net.qualeza.inurse.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import cn.net.qualeza.inurse.INurseApp;
import cn.net.qualeza.inurse.R;
import cn.net.qualeza.inurse.db.UserDailyInfoDao;
import cn.net.qualeza.inurse.db.entity.UserDailyInfoEntity;

public class DailyRemarkActivity extends Activity {
	private EditText contentEdit;
	private String userId;
	private String date;

	
	public void back(View v)
	{
	finish();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
	super.onCreate(savedInstanceState);
	setContentView(R.layout.dailyinforemark); 
	INurseApp app = (INurseApp) getApplication();
	// When isRestartNeeded() is true, the app is relaunched from its launch activity and the
	// process ends with System.exit(0), so nothing below runs.
	if (app.isRestartNeeded()) 
	{
		Intent i = getPackageManager()
		.getLaunchIntentForPackage(getPackageName());
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		System.exit(0);
	}
	// The editor wraps its text over several lines, starting at the top, and does not scroll
	// sideways on one line.
	contentEdit = (EditText) findViewById(R.id.edt_dir_content);
	contentEdit.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
	contentEdit.setGravity(Gravity.TOP);
	contentEdit.setSingleLine(false);
	contentEdit.setHorizontallyScrolling(false);
	Intent i = getIntent();
	userId = i.getStringExtra("uid");
	date = i.getStringExtra("date");
	String content = i.getStringExtra("content");
	contentEdit.setText(content);
	// Putting the cursor after the existing text lets typing continue the remark rather than
	// overwrite it.
	contentEdit.setSelection(content.length());
	}
	public void save(View view) 
	{
	// The trimmed text is both what gets stored and what is returned, so surrounding blank lines
	// are never kept.
	String content = contentEdit.getText().toString().trim();
	UserDailyInfoDao db = new UserDailyInfoDao(this);
	// A count above zero means a row already exists for this user and date. Only its remark and
	// upload flag change, and its other columns stay as they were.
	if (db.countByUserAndDate(userId, date) > 0) 
	{
		UserDailyInfoEntity entity = db.getByUserAndDate(userId, date);
		entity.ud_remark = content;
		// Both paths set isupload to "0", so a new or edited remark always counts as not yet
		// uploaded.
		entity.isupload = "0";
		db.update(entity);
	}
	else
	{
		UserDailyInfoEntity entity = new UserDailyInfoEntity();
		entity.ub_id = userId;
		entity.ud_date = date;
		entity.ud_remark = content;
		entity.isupload = "0";
		db.insert(entity);
		}
	Intent i = new Intent();
        i.putExtra("result", content);
        // Result code 1, with the text under "result", lets the caller show the saved remark
        // without reading the store again.
        setResult(1, i);
        finish();
	}
}
