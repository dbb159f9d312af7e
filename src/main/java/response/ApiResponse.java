package response;

import android.content.Context;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.google.gson.reflect.TypeToken;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.ui.view.LoadingDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import config.ApiConfig;
import model.ParamMap;
import task.TaskCallback;

/**
 * What every task shares: it posts the request JSON to the mall's server, keeps the reply's "code" and
 * the fields its subclass reads in parse(), and tells its callbacks on the main thread. While it runs it
 * shows a loading dialog (a message given) or a progress bar in the wait view (no refresh).
 */
public class ApiResponse extends AsyncTask<TaskCallback, Void, String> {
	public int code;
	public String responseText;
	public ParamMap<String, Object> reply;
	protected final Context context;
	protected final ViewGroup waitView;
	protected final String json;
	protected final String message;
	protected boolean refresh;
	private TaskCallback[] callbacks;
	private LoadingDialog dialog;
	private ProgressBar progress;

	public ApiResponse(String message, Context context, ViewGroup waitView, String json) {
		this.message = message;
		this.context = context;
		this.waitView = waitView;
		this.json = json;
	}

	@Override
	protected void onPreExecute() {
		// A message wins over the wait view. An AdapterView is skipped because it cannot take
		// child views.
		if (message != null && message.length() > 0 && context != null) {
			dialog = new LoadingDialog(context, message);
			dialog.show();
		} else if (waitView != null && !refresh && !(waitView instanceof AdapterView)) {
			progress = new ProgressBar(waitView.getContext());
			waitView.addView(progress, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		}
	}

	@Override
	protected String doInBackground(TaskCallback... callbacks) {
		// Kept here and read in onPostExecute, which AsyncTask runs after this on the main thread.
		this.callbacks = callbacks;
		try {
			// Any failure, an HTTP error status included, becomes null and so leads to onFailure.
			return post(ApiConfig.server + "api", json);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(String text) {
		if (dialog != null) dialog.dismiss();
		if (progress != null) waitView.removeView(progress);
		responseText = text;
		// Text that is not JSON also gives null.
		reply = text == null ? null : JsonUtil.fromJson(text, new TypeToken<ParamMap<String, Object>>() {});
		if (reply != null) {
			Object value = reply.get("code");
			// Gson reads numbers as doubles, e.g. 1000.0 becomes 1000. A missing or non-numeric
			// code gives 0.
			code = value instanceof Number ? ((Number) value).intValue() : 0;
			// parse runs only when there is a reply, so text, list and map may read it.
			parse(reply);
		}
		for (TaskCallback callback : callbacks) {
			// Success means a reply parsed, whatever its code. A parse may clear reply to force
			// onFailure.
			if (reply != null) callback.onSuccess();
			else callback.onFailure();
		}
	}

	/** Keeps the fields of the reply that this task's callbacks read. */
	protected void parse(ParamMap<String, Object> reply) {
	}

	/** The reply's field as text, "" when it is missing. */
	protected String text(String key) {
		Object value = reply.get(key);
		// A number reads as a double, e.g. 5 as "5.0".
		return value == null ? "" : value.toString();
	}

	/** The reply's field as a list of objects, null when it is missing or no list. */
	@SuppressWarnings("unchecked")
	protected ArrayList<ParamMap<String, Object>> list(String key) {
		Object value = reply.get(key);
		return value instanceof ArrayList ? (ArrayList<ParamMap<String, Object>>) value : null;
	}

	/** The reply's field as an object, null when it is missing or no object. */
	@SuppressWarnings("unchecked")
	protected ParamMap<String, Object> map(String key) {
		Object value = reply.get(key);
		return value instanceof ParamMap ? (ParamMap<String, Object>) value : null;
	}

	public static String post(String url, String body) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// 10 s to connect and 20 s to read. A timeout throws to the caller.
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(20000);
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		OutputStream out = connection.getOutputStream();
		out.write(body.getBytes("UTF-8"));
		out.close();
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// read returns -1 at the end of the stream, which stops the loop.
		for (int n; (n = in.read(buffer)) > 0;) bytes.write(buffer, 0, n);
		in.close();
		return bytes.toString("UTF-8");
	}
}
