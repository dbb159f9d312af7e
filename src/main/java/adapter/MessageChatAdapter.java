/*
 * Lists chat entries from string maps in recycled rows. Each row shows a question with its time,
 * and shows the reply view only when a reply text exists.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mx.teldalio.R;

import java.util.ArrayList;

import model.ParamMap;

/** The chat thread: each question ("ask", "time") with the answer ("reply") once there is one. */
public class MessageChatAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<ParamMap<String, String>> items;

	public MessageChatAdapter(Context context, ArrayList<ParamMap<String, String>> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list counts as no rows.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) view = LayoutInflater.from(context).inflate(R.layout.message_chat_item, parent, false);
		// A missing key leaves its text view empty, since setText accepts null.
		ParamMap<String, String> item = items.get(position);
		((TextView) view.findViewById(R.id.chat_time)).setText(item.get("time"));
		((TextView) view.findViewById(R.id.chat_ask)).setText(item.get("ask"));
		TextView reply = (TextView) view.findViewById(R.id.chat_reply);
		String answer = item.get("reply");
		// Both visibilities are set every time, so a recycled row from an answered entry does not
		// keep showing a reply; null and empty both hide it.
		reply.setVisibility(answer == null || answer.length() == 0 ? View.GONE : View.VISIBLE);
		reply.setText(answer);
		return view;
	}
}
