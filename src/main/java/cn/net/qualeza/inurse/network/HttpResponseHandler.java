/*
 * Receives the messages HttpTask posts: what 10 at start, what 0 with the response text, and what
 * 1 with the exception. The response text is split on '#'. Code 0 has its third field
 * Base64-decoded into JSON, which goes to onArrayResult or onObjectResult depending on
 * expectArray. Codes 1 to 5 and 9 show an error toast. Subclasses override the result hooks and
 * onMessageHandled. Every outcome except unknown codes dismisses the dialog opened by
 * showProgress.
 */
package cn.net.qualeza.inurse.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * http连接返回处理句柄
 */
public class HttpResponseHandler extends Handler {

	private Context context;
	/**
	 * Must be set before the response arrives. It picks the JSONArray or the JSONObject parse.
	 */
	public boolean expectArray;// 返回的json是否为JSONArray类型
	public ProgressDialog progressDialog;// 进度条

	public HttpResponseHandler(Context context) {
		this.context = context;
	}

	// 处理返回信息
	// 结果码#...#json文本的base64编码

	private void handleResponse(String res) {
		// For example, "0#x#ENC" splits into three fields: the result code, an unused middle field
		// and the encoded JSON.
		String resultArr[] = res.split("#");
		Log.e("HttpHandler", "response:" + res);
		try {
			// Overwrites log1.txt in the app's private files directory with the raw response on
			// every call. Write failures are only logged.
			File f = new File(context.getFilesDir(), "log1.txt");
			if (!f.exists()) {
				f.createNewFile();
			}
			FileOutputStream fos = new FileOutputStream(f);
			fos.write(res.getBytes());
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("Developer", e.getMessage());
		}
		
		// A leading U+FEFF would make parseInt fail, so it is stripped first.
		String resultCode = resultArr[0].replace("\ufeff", "");// 去掉BOM

		// Stays 9 when the code cannot be parsed, so the user sees the system error toast.
		int resultType = 9;
		try {
			resultType = Integer.parseInt(resultCode);
		} catch (Exception e) {
			e.printStackTrace();
		}

		switch (resultType) {
		case 0:
			try {
				// With fewer than three fields, the empty string decodes to nothing, the JSON
				// constructor throws, and toast 9 follows.
				String encodedJson = resultArr.length < 3 ? "" : resultArr[2].trim();
				// Invalid Base64 throws IllegalArgumentException, which is caught below. The bytes
				// are read with the platform default charset.
				String decodedJson = new String(Base64.decode(encodedJson.getBytes(), Base64.DEFAULT));
				Log.d("HttpHandler", "===json====:" + decodedJson);// json字符串
				if (this.expectArray) {
					JSONArray array = new JSONArray(decodedJson);
					onArrayResult(array);
				} else {
					JSONObject json = new JSONObject(decodedJson);
					onObjectResult(json);
				}
			} catch (JSONException | IllegalArgumentException e) {
				Log.e("HttpHandler", e.getMessage());
				e.printStackTrace();
				this.showErrorToast(9);
			}
			break;
		case 1:
			this.showErrorToast(resultType);
			break;
		case 2:
			this.showErrorToast(resultType);
			break;
		case 3:
			this.showErrorToast(resultType);
			break;
		case 4:
			this.showErrorToast(resultType);
			break;
		case 5:
			this.showErrorToast(resultType);
			break;
		case 9:
			this.showErrorToast(resultType);
			break;
		// Any other code is ignored, and the progress dialog stays up.
		default:
			break;
		}
	}

	/**
	 * Called after every message, whatever its what value, so subclasses can react to start,
	 * success and failure alike.
	 */
	protected void onMessageHandled(Message msg) {

	}

	/**
	 * Codes without a case below dismiss the dialog but show no toast.
	 */
	protected void showErrorToast(int errorCode) {
		if (this.progressDialog != null && this.progressDialog.isShowing()) {
			this.progressDialog.dismiss();
		}
		switch (errorCode) {
		case 1:
			Toast.makeText(this.context, "上传格式有错误", Toast.LENGTH_LONG).show();
			break;
		case 2:
			Toast.makeText(this.context, "上传字段内容有误", Toast.LENGTH_LONG).show();
			break;
		case 3:
			Toast.makeText(this.context, "无该档案(用户不存在 )", Toast.LENGTH_LONG).show();
			break;
		case 4:
			Toast.makeText(this.context, "校验错误", Toast.LENGTH_LONG).show();
			break;
		case 5:
			Toast.makeText(this.context, "密码错误", Toast.LENGTH_LONG).show();
			break;
		case 9:
			Toast.makeText(this.context, "系统错误", Toast.LENGTH_LONG).show();
			break;
		}
	}

	public void showProgress(String message) {
		this.progressDialog = ProgressDialog.show(context, "请稍等...", message, true);
	}

	/**
	 * The base versions only dismiss the dialog. An override that does not call super leaves it
	 * showing.
	 */
	protected void onArrayResult(JSONArray array) {
		if (this.progressDialog != null && this.progressDialog.isShowing()) {
			this.progressDialog.dismiss();
		}
		
	}

	protected void onObjectResult(JSONObject json) {
		if (this.progressDialog != null && this.progressDialog.isShowing()) {
			this.progressDialog.dismiss();
		}		
		
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			String response = (String) msg.obj;

			Log.d(context.getClass().getSimpleName(), "http connection return." + response);
			this.handleResponse(response);
			break;
		case 1:
			if (this.progressDialog != null && this.progressDialog.isShowing()) {
				this.progressDialog.dismiss();
			}
			Exception exception = (Exception) msg.obj;
			exception.printStackTrace();
			Log.e(context.getClass().getSimpleName(), "connection fail." + exception.getMessage());
			Toast.makeText(context, "连接失败，请检查网络设置!", Toast.LENGTH_LONG).show();
			break;
		case 10:
			Log.d(context.getClass().getSimpleName(), "http connection start...");
			break;
		}
		// Runs even for what values not handled above.
		onMessageHandled(msg);
	}
}
