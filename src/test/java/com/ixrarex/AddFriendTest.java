/*
 * Registers two users and listens on the second user's MQTT topic. It then adds him by user name
 * through AddFriendActivity and checks the local friend list, the StubServer friend map and the
 * push he receives. A second add with an unknown address must end in the user_not_exist toast.
 */
package com.ixrarex;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AddFriendTest extends AppTestBase {
	@Test
	public void addByUserName() throws Exception {
		String me = newUser("Me");
		String him = newUser("Him");
		long hisUid = server.user(him).uid;
		List<String> pushes = new CopyOnWriteArrayList<String>();
		// The client listens on the added user's topic "com/ixrarex/<uid>", so the push for a new
		// friendship lands in pushes. The list is copy-on-write because Paho's callback thread
		// adds to it while the test thread reads it.
		MqttClient mqtt = new MqttClient(System.getProperty("ixrarex.broker"), "test" + hisUid, new MemoryPersistence());
		mqtt.connect();
		mqtt.subscribe("com/ixrarex/" + hisUid, (t, m) -> pushes.add(new String(m.getPayload())));
		loginAs(me, "secret");

		Activity a = add(him);
		waitFor(a::isFinishing);
		assertTrue(app.getUserMyself().isMyFriend(hisUid));
		assertTrue(server.user(me).friends.containsKey(hisUid));
		waitFor(() -> !pushes.isEmpty());
		assertTrue(pushes.get(0).contains("\"msg_new_friend\""));
		mqtt.disconnect();
		mqtt.close();

		add("nobody" + System.nanoTime() + "@example.com");
		waitFor(() -> app.getString(R.string.user_not_exist).equals(ShadowToast.getTextOfLatestToast()));
	}

	private static Activity add(String username) {
		Activity a = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
		((EditText) a.findViewById(R.id.editTextUsername)).setText(username);
		a.findViewById(R.id.buttonAddFriend).performClick();
		return a;
	}
}
