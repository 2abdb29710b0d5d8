/*
 * The camera part of this scanning screen is a stand-in: these machines have no camera. The code a
 * camera would have decoded comes from the entry field capture_code (confirmed with capture_ok) or
 * from the intent extra "code", which is taken at once in onCreate. Either way it is handed on as
 * a decoded scan is.
 */
package cn.net.qualeza.inurse.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.net.qualeza.inurse.R;
import cn.net.qualeza.inurse.ui.MedicineInfoActivity;

/**
 * 扫描药品条码
 */
public class CaptureActivity extends Activity implements View.OnClickListener {
	private EditText codeInput;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture);
		codeInput = (EditText) findViewById(R.id.capture_code);
		findViewById(R.id.capture_ok).setOnClickListener(this);
		String code = getIntent().getStringExtra("code");
		if (code != null) {
			handleDecode(code);
		}
	}

	/**
	 * capture_ok: an empty field is no decoded code, so the screen stays.
	 */
	@Override
	public void onClick(View v) {
		String code = codeInput.getText().toString().trim();
		if (code.length() > 0) {
			handleDecode(code);
		}
	}

	/**
	 * 解码成功：打开药品信息界面并关闭扫描界面
	 */
	void handleDecode(String code) {
		Intent intent = new Intent(this, MedicineInfoActivity.class);
		intent.putExtra("code", code);
		startActivity(intent);
		finish();
	}
}
