/*
 * Runs one HTTP request with Apache HttpClient on a thread supplied by TaskScheduler. It reports
 * to its Handler: what 10 at start, what 0 with the body text (or a decoded Bitmap for method 4),
 * and what 1 with any exception. enqueue stores the method, URL and params that run later reads on
 * another thread, so it must come before run. Each run builds a fresh client and finally releases
 * its scheduler slot.
 */
package cn.net.qualeza.inurse.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

/**
 * Http提交任务
 *
 */
public class HttpTask implements Runnable {
	private static final String TAG = HttpTask.class.getSimpleName();
	private HttpClient client;
	/**
	 * post uses this address unless the system property inurse.server is set.
	 */
	private String serverUrl = System.getProperty("inurse.server", "http://support.example/app/port.php");// 服务器地址，系统属性inurse.server可替换

	private Handler handler;
	private int method;
	private String url;
	private List params;

	public HttpTask() {
		// A Handler built with no arguments binds to the calling thread's Looper, so this
		// constructor must run on a thread that has one.
		this(new Handler());
	}

	public HttpTask(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Lines are joined with no separator, so "a\nb" arrives as "ab". A single what-0 message is
	 * sent once the stream ends. I/O errors propagate to run's catch.
	 */
	private void readText(HttpEntity entity) throws IOException {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(entity.getContent()));
			String text = "";
			while (true) {
				String line = reader.readLine();
				if (line == null) {
					reader.close();
					Message msg = Message.obtain(handler, 0, text);
					this.handler.sendMessage(msg);
					return;
				} else {
					text = text + line;
				}
			}
		} catch (Throwable t) {
			throw t;
		}
	}

	private void decodeBitmap(HttpEntity entity) throws IOException {
		// BufferedHttpEntity reads the whole body into memory first. If the data is not an image,
		// decodeStream yields null, and null is sent.
		Bitmap bitmap = BitmapFactory.decodeStream(new BufferedHttpEntity(entity).getContent());
		this.handler.sendMessage(Message.obtain(handler, 0, bitmap));
	}

	/**
	 * Method codes are 0 GET, 1 POST, 2 PUT, 3 DELETE and 4 image GET. Params are form-encoded
	 * only for POST and PUT.
	 */
	public void enqueue(int method, String url, List params) {
		this.method = method;
		this.url = url;
		this.params = params;
		TaskScheduler.getInstance().execute(this);
	}

	// 发送POST请求
	public void post(List params) {
		enqueue(1, this.serverUrl, params);
	}

	public void run() {
		handler.sendMessage(Message.obtain(handler, 10));
		this.client = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(this.client.getParams(), 6000000);// 设置连接超时时间（毫秒）
		HttpConnectionParams.setSoTimeout(this.client.getParams(), 120000);// 设置获取数据超时时间为120秒
		try {
			HttpResponse response = null;
			switch (this.method) {
			case 0: // GET
				HttpGet httpGet = new HttpGet(this.url);
				response = client.execute(httpGet);
				break;
			case 1: // POST
				HttpPost httpPost = new HttpPost(this.url);
				httpPost.setEntity(new UrlEncodedFormEntity(this.params, "UTF-8"));
				response = client.execute(httpPost);
				break;
			case 2: // PUT
				HttpPut httpPut = new HttpPut(this.url);
				httpPut.setEntity(new UrlEncodedFormEntity(this.params, "UTF-8"));
				response = client.execute(httpPut);
				break;
			case 3: // DELETE
				HttpDelete httpDelete = new HttpDelete(this.url);
				response = client.execute(httpDelete);
				break;
			case 4: // GET 图片
				response = client.execute(new HttpGet(this.url));
				decodeBitmap(response.getEntity());
				break;
			}
			// Codes 0 to 3 read text here. Code 4 was already decoded, and codes above 4 send
			// nothing beyond the start message.
			if (this.method < 4) {
				readText(response.getEntity());
			}
		} catch (Exception e) {
			// Any failure, including timeouts, bad form encoding or unreadable bodies, is reported
			// as what 1.
			this.handler.sendMessage(Message.obtain(this.handler, 1, e));
		}
		// Reached whether the request succeeded or failed. Without onTaskComplete the running slot
		// would stay occupied and pending tasks would never start.
		this.client.getConnectionManager().shutdown();
		TaskScheduler.getInstance().onTaskComplete(this);
	}
}
