/*
 * Shows and edits the dosing schedule for a scanned medicine barcode. onCreate reads the barcode
 * from the launching intent. For a 13-character code it queries the server with
 * ApiRequest.sendBarcodeQuery, and the reply goes to a Handler built with this activity; any other
 * length shows a red prompt and hides the save button. Each input method opens a wheel picker
 * under its own request code, and onActivityResult writes the picked value back into the matching
 * TextView. btn_md copies those views into the shared MedicineEntity, replaces its stored row and
 * returns to the scanner.
 */
package cn.net.qualeza.inurse.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.qualeza.inurse.INurseApp;
import cn.net.qualeza.inurse.R;
import cn.net.qualeza.inurse.db.MedicineDao;
import cn.net.qualeza.inurse.db.entity.MedicineEntity;
import cn.net.qualeza.inurse.network.ApiRequest;
import cn.net.qualeza.inurse.scan.CaptureActivity;
import cn.net.qualeza.inurse.ui.wheel.WheelCommonIwithSettingActivity;
import cn.net.qualeza.inurse.ui.wheel.WheelDatewithSettingActivity;
import cn.net.qualeza.inurse.utilities.FileAndImageUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 类MedicineInfoActivity的实现描述, 药品信息查询
 * 
 */
public class MedicineInfoActivity extends Activity {
	private Button loginButton;
	private TextView codeView;
	TextView nameView, productView, unitView, hintView;
	TextView perfsView, perpiceView;
	private TextView beginTimeView, endTimeView;
	private MedicineDao medicineDao;
	private String code;
	private String userId;
	private INurseApp app;
	MedicineEntity medicineEntity;
	
	private Handler handler = new MedicineInfoResponseHandler(MedicineInfoActivity.this,MedicineInfoActivity.this);
	
	/**
	 * Opens the date wheel for the start date, with years 2010 to 2030. The pick comes back under
	 * request code 7689556.
	 */
	public void begintimeinput(View v) {
		Intent intent = new Intent();
		intent.setClass(MedicineInfoActivity.this,WheelDatewithSettingActivity.class);
		intent.putExtra("title", "开始时间");
		intent.putExtra("minyear", 2010);
		intent.putExtra("maxyear", 2030);
		startActivityForResult(intent, 7689556);
	}

	/**
	 * Goes back to the scanner and finishes this screen, so it does not stay underneath the
	 * scanner.
	 */
	public void btn_back(View v) {
		Intent intent = new Intent();
		intent.setClass(MedicineInfoActivity.this, CaptureActivity.class);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Reads the four schedule values straight from their views, so the stored values are what the
	 * user sees.
	 */
	public void btn_md(View v){
		medicineEntity.beginDate = (String) beginTimeView.getText();
		medicineEntity.endDate = (String) endTimeView.getText();
		medicineEntity.perfs = (String) perfsView.getText();
		medicineEntity.perPiece = (String) perpiceView.getText();
		
		// Stamps the current time and date on the entity and marks it not uploaded with isUpload
		// "0".
		medicineEntity.mdTime = FileAndImageUtils.formatNow("HH:mm:ss");
		medicineEntity.udDate = FileAndImageUtils.formatNow("yyyy-MM-dd");
		medicineEntity.isUpload="0";
		
		// The delete runs first, so the insert after it replaces whatever deleteMedicine matches
		// for this entity.
		medicineDao.deleteMedicine(medicineEntity);
		medicineDao.insertMedicine(medicineEntity);
		Log.e(getClass().getSimpleName(), "save md info ...");
		
		// Reuses the back handler to return to the scanner after saving.
		btn_back(v);
	}
	
    /**
     * Opens the date wheel for the end date with the same year range. The pick comes back under
     * request code 7689557.
     */
    public void endtimeinput(View v) {  	
    	Intent intent = new Intent();
    	intent.setClass(MedicineInfoActivity.this,WheelDatewithSettingActivity.class);
    	intent.putExtra("title", "结束时间");
    	intent.putExtra("minyear", 2010);
		intent.putExtra("maxyear", 2030);
    	startActivityForResult(intent, 7689557);
    }

    /**
     * Opens the number wheel for doses per day, from 1 to 10. defvalue is the current count minus
     * one, and onActivityResult adds one back, so the wheel works with a zero-based position. For
     * example, the text "3" is sent as 2.
     */
    public void perfsinput(View v) {
    	Intent intent = new Intent();
    	intent.setClass(MedicineInfoActivity.this,WheelCommonIwithSettingActivity.class);
    	intent.putExtra("title", "每日次数");
    	intent.putExtra("unit", "次");
    	intent.putExtra("minvalue", 1);
    	intent.putExtra("maxvalue", 10);
    	String innum = (String) perfsView.getText();
    	// If the text is not a number, the parse throws, the stack trace is printed and this
    	// default of 2 is kept.
    	int def = 2;
    	try {
    		def = Integer.parseInt(innum) - 1;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
    	intent.putExtra("defvalue", def);
    	startActivityForResult(intent, 7689531);
    }
    
    /**
     * Works like perfsinput, but for the amount per dose. The wheel's unit comes from the entity,
     * and the default is 0 when the text is not numeric.
     */
    public void perpicecinput(View v) {
    	Intent intent = new Intent();
    	intent.setClass(MedicineInfoActivity.this,WheelCommonIwithSettingActivity.class);
    	intent.putExtra("title", "每次剂量");
    	intent.putExtra("unit", medicineEntity.unit); //单位
    	intent.putExtra("minvalue", 1);
    	intent.putExtra("maxvalue", 10);
    	int def = 0;
    	String innum = (String) perpiceView.getText();
    	try {
    		def = Integer.parseInt(innum) - 1;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
    	intent.putExtra("defvalue", def);
    	startActivityForResult(intent, 7689532);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
    	
        // Result code 1 means a pick was made. Any other result code leaves the views unchanged.
        switch (requestCode) { 
            case 7689556: 
            	if(1 == resultCode){
            			String bspinnerdaytimeString = data.getStringExtra("result");
            			//解析时
            			Date bspinnerdaytimeDate = WheelDatewithSettingActivity.parseDate(bspinnerdaytimeString);
            			SimpleDateFormat bspinnerdaytimeSDF = new SimpleDateFormat("yyyy-MM-dd"); 
            			bspinnerdaytimeString = bspinnerdaytimeSDF.format(bspinnerdaytimeDate);
            			String endtime = (String) endTimeView.getText();
            			//能的话需要做出相应的判断,开始时间应该小于或等于结束时间
            			if(endtime == null||endtime.isEmpty()||endtime.equals("...")){
            				endtime = new String("3");
            			}
            			// A start date later than the end date is refused with a centred toast,
            			// and the start view keeps its old text.
            			if(bspinnerdaytimeString.compareTo(endtime)>0){
            				Toast toast = Toast.makeText(getApplicationContext(), "结束时间早于开始时间", Toast.LENGTH_LONG);
            				toast.setGravity(Gravity.CENTER, 0, 0);
        					toast.show();
            			}
            			else                
            				beginTimeView.setText(String.valueOf(bspinnerdaytimeString));
            	}
                break; 
            case 7689557: 
            	if(1 == resultCode){
            			String espinnerdaytimeString = data.getStringExtra("result");
            			//解析时
            			Date espinnerdaytimeDate = WheelDatewithSettingActivity.parseDate(espinnerdaytimeString);
            			SimpleDateFormat espinnerdaytimeSDF = new SimpleDateFormat("yyyy-MM-dd"); 
            			espinnerdaytimeString = espinnerdaytimeSDF.format(espinnerdaytimeDate);
            			String begintime = (String) beginTimeView.getText();
            			// With no start date, "0" is used, which sorts below any yyyy-MM-dd
            			// string, so any end date is accepted.
            			if(begintime == null||begintime.isEmpty()||begintime.equals("...")){
            				begintime = new String("0");
            			}
            			if(espinnerdaytimeString.compareTo(begintime)<0){
            				Toast toast = Toast.makeText(getApplicationContext(), "结束时间早于开始时间", Toast.LENGTH_LONG);
            				toast.setGravity(Gravity.CENTER, 0, 0);
        					toast.show();
            			}
            			else
            				endTimeView.setText(String.valueOf(espinnerdaytimeString));
            	}
                break;
            case 7689531:
            	if(1 == resultCode){
            		// Turns the wheel's zero-based position back into a count. Position 1 shows 2,
            		// and a missing extra shows 1.
            		int result = data.getIntExtra("result", 0) + 1;
            		perfsView.setText(String.valueOf(result));
            	}
            	break;
            case 7689532:
            	if(1 == resultCode){
            		int result = data.getIntExtra("result", 0) + 1;
            		perpiceView.setText(String.valueOf(result));
            	}
            	break;
            default:
            	break;
        }
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.medicineinfo);
        // When the application reports that a restart is needed, the app's launch activity is
        // started with CLEAR_TOP and the process exits, so nothing below runs.
        if (((INurseApp) getApplication()).isRestartNeeded()) {
            Intent i = getPackageManager().getLaunchIntentForPackage(this.getPackageName());
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            System.exit(0);
        }
        Intent intent = getIntent();
		code = intent.getStringExtra("code");
		codeView = (TextView)this.findViewById(R.id.text_mcode);
		nameView = (TextView)this.findViewById(R.id.mdname);
		productView = (TextView)this.findViewById(R.id.mdproduct);
		hintView = (TextView)this.findViewById(R.id.mdhint);
		perfsView = (TextView)this.findViewById(R.id.mdperfs);
		perpiceView = (TextView)this.findViewById(R.id.mdperpicec);
		unitView = (TextView)this.findViewById(R.id.mdunit);
		beginTimeView = (TextView)this.findViewById(R.id.mdbegintime_tx);
		endTimeView = (TextView)this.findViewById(R.id.mdendtime_tx);
		// The start date defaults to today.
		beginTimeView.setText(FileAndImageUtils.formatNow("yyyy-MM-dd"));
		
		
		codeView.setText(code);
		medicineDao = new MedicineDao(this);
		medicineEntity = new MedicineEntity();
		// At this point the entity holds only the barcode and the current sub-user id. btn_md
		// fills in the schedule fields later.
		medicineEntity.barcode = code;
		app = (INurseApp) getApplication();
		userId = app.getSubUid();
		medicineEntity.ubId = userId;
		//请求数据
		codeView.setTextColor(Color.rgb(0, 0, 0));
		loginButton = (Button) findViewById(R.id.login_login_btn);
		// A null code sends no query. Only a 13-character code is queried, which is the length of
		// an EAN-13 product barcode.
		if (code != null) {
			if (code.length() != 13) {
				codeView.setTextColor(Color.rgb(255, 0, 0));
				codeView.setText("请扫描药物商品条码");
				loginButton.setVisibility(View.INVISIBLE);
			} else {
				codeView.setTextColor(Color.rgb(0, 0, 0));
				ApiRequest.sendBarcodeQuery(userId, code, handler);
			}
		}
	}
}
