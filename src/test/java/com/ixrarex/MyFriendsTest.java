/*
 * Builds a user with three friends, Tom, Bob and Gus, each carrying a different one of three
 * flags. It then checks that the friends list shows the right labels and that each filter menu
 * item narrows the list. Tapping a row opens that friend's settings, and a scanned QR result comes
 * back as a toast.
 */
package com.ixrarex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class MyFriendsTest extends AppTestBase {
	@Test
	public void listFiltersTapAndScan() throws Exception {
		String me = newUser("Me");
		long uid = server.user(me).uid;
		// After the loop this holds the uid of the last name, Gus, who is the guardian.
		long gus = 0;
		for (String n : new String[] { "Tom", "Bob", "Gus" }) {
			gus = server.user(newUser(n)).uid;
			StubServer.Friend f = server.makeFriend(uid, gus);
			f.trackMe = n.equals("Tom");
			f.blocked = n.equals("Bob");
			f.guardian = n.equals("Gus");
		}
		loginAs(me, "secret");
		Activity a = Robolectric.buildActivity(MyFriendsActivity.class).setup().get();
		ListView lv = a.findViewById(R.id.listViewFriends);
		// Each row is written as the nickname, a space, the letters of its visible labels and a
		// comma. So Tom, who can track me, gives "Tom T,".
		assertEquals("Tom T,Bob B,Gus G,", rows(lv));
		ShadowActivity sa = shadowOf(a);
		sa.clickMenuItem(R.id.menu_list_only_guardian);
		assertEquals("Gus G,", rows(lv));
		// The guardian filter leaves one row, so position 0 is Gus.
		lv.performItemClick(null, 0, 0);
		Intent i = shadowOf(app).getNextStartedActivity();
		assertEquals(FriendSettingActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(gus, i.getLongExtra("uid", 0));
		sa.clickMenuItem(R.id.menu_list_can_track_me);
		assertEquals("Tom T,", rows(lv));
		sa.clickMenuItem(R.id.menu_list_blacklist);
		assertEquals("Bob B,", rows(lv));
		sa.clickMenuItem(R.id.menu_list_show_all);
		assertEquals(3, lv.getCount());

		// Only the scanner's action is checked. The result is then fed back as if the scan had
		// finished with RESULT_OK.
		sa.clickMenuItem(R.id.menu_scan_qr_code);
		Intent scan = sa.getNextStartedActivityForResult().intent;
		assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
		sa.receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "qr-text"));
		assertEquals("qr-text", ShadowToast.getTextOfLatestToast());
	}

	// nickname and the letters of the labels shown, per row
	private static String rows(ListView lv) {
		// Builds a new row view for each position from the adapter, so the labels reflect the
		// current filter.
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < lv.getCount(); i++) {
			View r = lv.getAdapter().getView(i, null, lv);
			s.append(((TextView) r.findViewById(R.id.textView_friend_name)).getText()).append(' ');
			// The letters G, T and B follow the order of these three label ids.
			int[] ids = { R.id.textViewIsGuardian, R.id.textViewCanTrackMe, R.id.textViewBlackList };
			for (int k = 0; k < 3; k++) {
				if (r.findViewById(ids[k]).getVisibility() == View.VISIBLE) {
					s.append("GTB".charAt(k));
				}
			}
			s.append(',');
		}
		return s.toString();
	}
}
