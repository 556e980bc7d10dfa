package com.ixrarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Searches by a prefix that only two new users share. It opens the second result's profile and
 * adds that user as a friend, then checks that both the app and the server know of the friendship.
 * A search with no match must give the empty-result toast.
 */
public class SearchUserTest extends AppTestBase {
	@Test
	public void searchOpenProfileAndAdd() throws Exception {
		// The nanoTime suffix keeps this prefix unique, so only Ann and Bea match it.
		String word = "Zw" + System.nanoTime();
		newUser(word + "Ann");
		long bea = server.user(newUser(word + "Bea")).uid;
		String me = newUser("Me");
		loginAs(me, "secret");

		Activity a = search(word);
		ListView lv = a.findViewById(R.id.listView_search_user_list);
		waitFor(() -> lv.getCount() == 2);
		// Row 1 is expected to be Bea, as the nickname check below shows.
		lv.performItemClick(null, 1, 1);
		Intent i = shadowOf(app).getNextStartedActivity();
		// The same profile intent is opened twice: once to add the friend, and once after the add
		// to check that the button is gone.
		Activity p = open(i);
		assertEquals(word + "Bea", ((TextView) p.findViewById(R.id.textView_nickname)).getText().toString());
		p.findViewById(R.id.button_add_friend).performClick();
		waitFor(p::isFinishing);
		assertTrue(app.getUserMyself().isMyFriend(bea));
		assertTrue(server.user(me).friends.containsKey(bea));
		assertEquals(View.GONE, open(i).findViewById(R.id.button_add_friend).getVisibility());

		search("nomatch" + System.nanoTime());
		waitFor(() -> app.getString(R.string.search_no_user_found).equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * The search field lives in the action bar's custom view, not in the activity layout. The
	 * search runs from the menu item.
	 */
	private static Activity search(String word) {
		Activity a = Robolectric.buildActivity(SearchUserActivity.class).setup().get();
		((EditText) a.getActionBar().getCustomView().findViewById(R.id.editText_search)).setText(word);
		shadowOf(a).clickMenuItem(R.id.action_search);
		return a;
	}
}
