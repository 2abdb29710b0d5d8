/*
 * Shows a web page in a WebView and offers to share it through the Frontia social share panel.
 * onCreate reads the URL, image name and title from the intent and loads the page with JavaScript
 * enabled. It then configures socialShare and shareContent, and btn_share needs both of those. If
 * the Frontia instance can't be obtained, the login_login_btn button is hidden and setup stops
 * there. Back, by button or key, walks back the WebView history before closing the activity.
 */
package cn.net.qualeza.inurse.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;

import cn.net.qualeza.inurse.INurseApp;
import cn.net.qualeza.inurse.R;
import cn.net.qualeza.inurse.network.HttpResponseHandler;
import cn.net.qualeza.inurse.utilities.AppMetaData;

import com.baidu.frontia.Frontia;
import com.baidu.frontia.api.FrontiaAuthorization;
import com.baidu.frontia.api.FrontiaSocialShare;
import com.baidu.frontia.api.FrontiaSocialShareContent;

public class WebActivity extends Activity {
	private String url;
	private String imageName;
	private String title;
	private WebView webView;
	private FrontiaSocialShare socialShare;
	private FrontiaSocialShareContent shareContent = new FrontiaSocialShareContent();
	private HttpResponseHandler responseCallback = new WebUploadCallback(
			WebActivity.this, WebActivity.this);
	/**
	 * Steps back one page when the WebView has history; otherwise it closes the activity.
	 */
	public void btn_back(View v){
		if (webView.canGoBack()) {
			webView.goBack();
		}else{
			WebActivity.this.finish();
		}
	}
	public void btn_share(View v){
		// socialShare stays null when Frontia setup failed in onCreate, so this only works after
		// that setup succeeded.
		socialShare.show(getWindow().getDecorView(), shareContent,
				FrontiaSocialShare.FrontiaTheme.NIGHT, new WebShareListener(
						WebActivity.this));
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		// When a restart is needed, the app relaunches its launcher activity and ends the process, so
		// nothing below runs.
		if(((INurseApp)getApplication()).isRestartNeeded()){
			Intent i = getPackageManager().getLaunchIntentForPackage(getPackageName());
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			System.exit(0);
		}
		url = getIntent().getStringExtra("url");
		imageName = getIntent().getStringExtra("imgname");
		title = getIntent().getStringExtra("title");
		// Any non-null "isBanner" extra, whatever its value, hides the login_login_btn button.
		if (getIntent().getStringExtra("isBanner")!= null) {
			ImageButton loginBtn = (ImageButton) findViewById(R.id.login_login_btn);
			loginBtn.setVisibility(View.INVISIBLE);
		}
		webView = (WebView) findViewById(R.id.webView);
		WebSettings webSettings = webView.getSettings();
		// JavaScript is on for the loaded page, and downloads it starts are passed to
		// WebDownloadListener.
		webSettings.setJavaScriptEnabled(true);
		webView.setDownloadListener(new WebDownloadListener(WebActivity.this)); 
		webView.loadUrl(url);
		// If Frontia fails, the same button is hidden and the share setup below is skipped,
		// leaving socialShare null.
		try {
			socialShare = Frontia.getSocialShare();
		} catch (Exception e) {
			ImageButton loginBtn = (ImageButton) findViewById(R.id.login_login_btn);
			loginBtn.setVisibility(View.INVISIBLE);
			return;
		}
		// Registers a client id for each share platform: QZONE and QQFRIEND reuse the QQ id, and
		// QQFRIEND also gets a display name.
		socialShare.setContext(this);
		socialShare
				.setClientId(FrontiaAuthorization.MediaType.RENREN.toString(),
						"YOUR_RENREN_APP_ID");
		socialShare.setClientId(
				FrontiaAuthorization.MediaType.KAIXIN.toString(), "YOUR_KAIXIN_APP_ID");
		socialShare.setClientId(
				FrontiaAuthorization.MediaType.QQWEIBO.toString(), "YOUR_QQ_APP_ID");
		socialShare
				.setClientId(FrontiaAuthorization.MediaType.QZONE.toString(),
						"YOUR_QQ_APP_ID");
		socialShare.setClientId(
				FrontiaAuthorization.MediaType.QQFRIEND.toString(), "YOUR_QQ_APP_ID");
		socialShare.setClientName(
				FrontiaAuthorization.MediaType.QQFRIEND.toString(), "病历管家");
		socialShare.setClientId(
				FrontiaAuthorization.MediaType.WEIXIN.toString(), "YOUR_WEIXIN_APP_ID");
		// The title serves as both the share title and the body, and the page URL is the share
		// link.
		shareContent.setTitle(title);
		shareContent.setContent(title);
		shareContent.setLinkUrl(url);
		// The share image URI is the "mimgpath" meta-data value with the image name appended
		// directly, so the meta-data must end with any separator the path needs. A null imgname
		// extra becomes the text "null".
		shareContent.setImageUri(Uri
				.parse(AppMetaData.getMetaData(this, "mimgpath")
						+ imageName));
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the page history. Only when no history is left does it finish the
		// activity, returning false so the key is not marked as handled.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}else if (keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			return false;
		}
		return false;
	} 
	@Override   
	public void onStart() {
		super.onStart();

	}
}
