/*
 * Opens the system chooser to share a title, content and link as plain text.
 */
package share;

import android.content.Context;
import android.content.Intent;

/**
 * 分享：用系统的分享选择器分享标题、内容和链接。
 */
public class ShareHelper {
	public static void share(Context context, String title, String content, String url) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		// Null or empty content falls back to the title: title "Sale", content "", url "u" sends
		// "Sale u".
		send.putExtra(Intent.EXTRA_TEXT, (content == null || content.length() == 0 ? title : content) + " " + url);
		context.startActivity(Intent.createChooser(send, title));
	}
}
