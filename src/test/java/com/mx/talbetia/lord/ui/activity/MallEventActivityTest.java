/*
 * Checks the mall event list and single event screens against the stub's event records. The list
 * test waits for the adapter to appear, then reads and taps a row. The event helper builds
 * MallEventActivity for an id, with from set to homeShop, and returns its content root so the
 * title, time and text views can be read.
 */
package com.mx.talbetia.lord.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.mx.teldalio.R;

import testutil.Mall;

@RunWith(RobolectricTestRunner.class)
public class MallEventActivityTest {
	private String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private View event(String id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallEventActivity.class).putExtra("id", id).putExtra("from", "homeShop");
		MallEventActivity a = Robolectric.buildActivity(MallEventActivity.class, intent).setup().get();
		Mall.settle();
		return a.findViewById(android.R.id.content);
	}

	@Test
	public void theListShowsTheMallsEventsAndATapOpensOne() {
		// Starts the stub with its seed events, which the list screen asks for when built.
		Mall.server();
		MallEventListActivity a = Robolectric.buildActivity(MallEventListActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.event_list);
		// The adapter is set only once the reply arrives, so the test waits for it.
		Mall.await(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("数码以旧换新", text(row, R.id.event_title));
		// Tapping position 1 opens the event with id 2.
		list.performItemClick(row, 1, 1);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(MallEventActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2", next.getStringExtra("id"));
	}

	@Test
	public void anEventShowsItsTitleTimeAndContentAndAnUnknownOneSaysSo() {
		Mall.server();
		View page = event("3");
		assertEquals("泰达百货周年庆", text(page, R.id.event_title));
		assertEquals("2025-05-01 至 2025-05-07", text(page, R.id.event_time));
		assertEquals("店内商品低至八折，每日前50名顾客赠保温杯一只。", text(page, R.id.event_text));
		// An id with no record, 99, shows a not-found title.
		assertEquals("活动不存在或已结束", text(event("99"), R.id.event_title));
	}

	@Test
	public void noEventsShowTheEmptyText() {
		// With every event removed, the list screen shows its empty view.
		Mall.server().list("events").clear();
		MallEventListActivity a = Robolectric.buildActivity(MallEventListActivity.class).setup().get();
		Mall.settle();
		assertEquals(View.VISIBLE, a.findViewById(R.id.event_empty).getVisibility());
	}
}
