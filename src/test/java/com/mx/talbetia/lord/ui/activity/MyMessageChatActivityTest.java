/*
 * Follows the message box into the chat it opens. MessageBoxActivity lists the user's questions,
 * and tapping one starts MyMessageChatActivity for that thread. chat(position) reproduces that
 * path: it taps the row, takes the started intent, and builds the chat activity from it. start()
 * clears UserSession.chatList, which the box fills when a row is tapped. Login is left to each
 * test, so the logged-out case can start without a user.
 */
package com.mx.talbetia.lord.ui.activity;

import static com.mx.talbetia.lord.ui.activity.MyCollectionActivityTest.row;
import static com.mx.talbetia.lord.ui.activity.MyCollectionActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.mx.teldalio.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import config.UserSession;
import stubserver.MallServer;
import testutil.Mall;

/** The message box and the chat it opens. */
@RunWith(RobolectricTestRunner.class)
public class MyMessageChatActivityTest {
	private MallServer server;

	@Before
	public void start() {
		server = Mall.server();
		UserSession.chatList = null;
	}

	private ListView box(String from) {
		// FROM_LAY selects which message box to show. The settle lets its list load before the
		// ListView is returned.
		MessageBoxActivity box = Robolectric.buildActivity(MessageBoxActivity.class, new Intent().putExtra("FROM_LAY", from)).setup().get();
		Mall.settle();
		return (ListView) box.findViewById(R.id.message_box_list);
	}

	private MyMessageChatActivity chat(int position) {
		ListView list = box("shop_message");
		// Goes through the list's item-click path, with the position also passed as the row id.
		list.performItemClick(row(list, position), position, position);
		Intent intent = shadowOf((MessageBoxActivity) list.getContext()).getNextStartedActivity();
		MyMessageChatActivity chat = Robolectric.buildActivity(MyMessageChatActivity.class, intent).setup().get();
		// Runs the tasks posted to the main looper within the next 500 ms before the chat is
		// returned.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		return chat;
	}

	private int background(MyMessageChatActivity chat) {
		// Gives the drawable resource the send button's background was created from; that is how
		// the test tells the two button states apart.
		return shadowOf(chat.sendButton.getBackground()).getCreatedFromResId();
	}

	@Test
	public void theBoxListsTheQuestionsAndATapOpensTheThread() {
		Mall.login("1");
		ListView list = box("shop_message");
		assertEquals("保温杯 500ml", text(row(list, 0), R.id.box_name));
		assertEquals("周末营业吗？", text(row(list, 1), R.id.box_ask));

		// Tapping row 1 passes its msgid "102" and the position as the string "1", and puts that
		// question first in chatList.
		list.performItemClick(row(list, 1), 1, 1);
		Intent next = shadowOf((MessageBoxActivity) list.getContext()).getNextStartedActivity();
		assertEquals(MyMessageChatActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("102", next.getStringExtra("msgid"));
		assertEquals("1", next.getStringExtra("position"));
		assertEquals("周末营业吗？", UserSession.chatList.get(0).get("ask"));
	}

	@Test
	public void loggedOutTheBoxIsEmpty() {
		ListView list = box("store_message");
		// With nobody logged in, the store box gets no rows and shows the no_message view.
		assertEquals(0, list.getCount());
		assertEquals(View.VISIBLE, ((View) list.getParent()).findViewById(R.id.no_message).getVisibility());
	}

	@Test
	public void theThreadShowsAndASentQuestionJoinsIt() {
		Mall.login("1");
		MyMessageChatActivity chat = chat(0);
		View oldest = row(chat.messageListView, 0);
		assertEquals(2, chat.messageListView.getCount());
		assertEquals("有其他颜色吗？", text(oldest, R.id.chat_ask));
		assertEquals("有白色和蓝色两种。", text(oldest, R.id.chat_reply));
		// The second message has no answer yet, so its reply view is hidden.
		assertEquals(View.GONE, row(chat.messageListView, 1).findViewById(R.id.chat_reply).getVisibility());

		chat.messageEdit.setText("能刻字吗？");
		// Typing text switches the button to the bg233 background. After the send clears the box,
		// it goes back to bg2.
		assertEquals(R.drawable.ellipse_gray_background_bg233, background(chat));
		chat.sendButton.performClick();
		Mall.settle();
		assertEquals(3, chat.messageListView.getCount());
		assertEquals("能刻字吗？", text(row(chat.messageListView, 2), R.id.chat_ask));
		assertEquals("", chat.messageEdit.getText().toString());
		assertEquals(R.drawable.ellipse_gray_background_bg2, background(chat));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void anEmptyQuestionIsNotSentAndARefusalIsReported() {
		Mall.login("1");
		MyMessageChatActivity chat = chat(1);
		int asked = server.requests.size();
		chat.sendButton.performClick();
		Mall.settle();
		// An empty box sends nothing, which the unchanged request count shows.
		assertEquals(asked, server.requests.size());

		// With no tokens, the server refuses the next question. The toast appears, question 102
		// still holds its single answer, and the thread keeps one row.
		server.tokens.clear();
		chat.messageEdit.setText("在吗？");
		chat.sendButton.performClick();
		Mall.settle();
		assertEquals(chat.getString(R.string.submit_failure), ShadowToast.getTextOfLatestToast());
		assertEquals(1, ((List<Map<String, Object>>) server.find("questions", "fid", "102").get("answer")).size());
		assertEquals(1, chat.messageListView.getCount());
	}
}
