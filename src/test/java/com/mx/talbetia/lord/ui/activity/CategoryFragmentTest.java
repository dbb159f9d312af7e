/*
 * Robolectric test for the category page, the second page of the home pager. It checks that the
 * categories loaded at start fill both UserSession.cachedCategories and the list, and that tapping
 * a category opens CommonGoodsListActivity with that category's id and name.
 */
package com.mx.talbetia.lord.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.mx.teldalio.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import config.UserSession;

@RunWith(RobolectricTestRunner.class)
public class CategoryFragmentTest {
	@Before
	public void setUp() {
		HomeShopActivityTest.reset();
	}

	@Test
	public void theCategoriesShowAndATapOpensTheGoodsOfOne() {
		HomeShopActivity activity = HomeShopActivityTest.start();
		CategoryFragment category = (CategoryFragment) HomeShopActivityTest.page(activity, 1);
		assertEquals(3, UserSession.cachedCategories.size());
		assertEquals(3, category.categoryList.getAdapter().getCount());
		// Row 1 is built through the adapter directly, so its text can be read without a layout
		// pass.
		TextView name = (TextView) category.adapter.getView(1, null, category.categoryList).findViewById(R.id.category_item_name);
		assertEquals("数码电器", name.getText().toString());
		// A tap at position 1 picks the second category, whose id is "2".
		category.categoryList.performItemClick(null, 1, 1);
		Intent list = shadowOf(activity).getNextStartedActivity();
		assertEquals(CommonGoodsListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("2", list.getStringExtra("id"));
		assertEquals("数码电器", list.getStringExtra("name"));
	}
}
