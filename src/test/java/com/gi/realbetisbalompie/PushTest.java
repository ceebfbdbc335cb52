/*
 * Exercises push registration from the alerts dialog through PushManager to the push server
 * reached through server.push. Before each test the device id is set to "device-1", and the server
 * keys its registrations by that id. deliverFromC2dm replays the platform step: the broadcast
 * receiver forwards the intent to the C2DMReceiverBetis service, which is then run. waitFor polls
 * for results that background threads produce after a click or a delivery.
 */
package com.gi.realbetisbalompie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.widget.ListView;

import com.gi.device.error.DeviceIdException;
import com.gi.pushlibrary.PushManager;
import com.gi.pushlibrary.c2dm.C2DMReceiver;
import com.gi.realbetisbalompie.alerts.C2DMBroadcastReceiverBetis;
import com.gi.realbetisbalompie.alerts.C2DMReceiverBetis;
import com.gi.realbetisbalompie.data.MenuRow;
import com.gi.realbetisbalompie.views.AlertsDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Map;

public class PushTest extends AppTestBase {

	/**
	 * This is the id written into Settings before each test, and server.push.getRegistration looks
	 * registrations up by it.
	 */
	private static final String DEVICE = "device-1";
	private Application app;

	@Before
	public void setDeviceId() {
		app = RuntimeEnvironment.getApplication();
		// This must happen before any register call; the last test overwrites it with null to
		// reach the missing-id path.
		Settings.System.putString(app.getContentResolver(), Settings.System.ANDROID_ID, DEVICE);
	}

	/** What the device does with a C2DM broadcast: the receiver hands it to the service, which runs it. */
	private void deliverFromC2dm(Intent broadcast) throws Exception {
		new C2DMBroadcastReceiverBetis().onReceive(app, broadcast);
		// The receiver must start the C2DMReceiverBetis service, and getNextStartedService removes
		// that intent from the shadow's queue.
		Intent toService = Shadows.shadowOf(app).getNextStartedService();
		assertEquals(C2DMReceiverBetis.class.getName(), toService.getComponent().getClassName());
		// The service is built with the forwarded intent and given one startCommand (flags 0,
		// startId 1), where the broadcast is actually handled.
		Robolectric.buildService(C2DMReceiverBetis.class, toService).create().startCommand(0, 1);
	}

	private void registerWithServer() throws Exception {
		// Uses the same config the alerts dialog builds, with fixed sender, sender id and app id
		// strings.
		PushManager.getInstance().register(app, AlertsDialogFragment.createPushConfig(app), "push-sender@mail.example", "YOUR_SENDER_ID", "YOUR_APP_ID",
				true);
	}

	@Test
	public void activatingAlertsRegistersTheTeamTopicAndCancellingSendsNone() throws Exception {
		HomeMenu home = startApp();
		ListView rows = (ListView) home.findViewById(android.R.id.list);
		// Row 7 is the alerts row; clicking it shows the dialog tagged fragment_Alertas.
		rows.performItemClick(rows.getAdapter().getView(7, null, rows), 7, 7);
		settle();
		AlertsDialogFragment dialog = (AlertsDialogFragment) home.getSupportFragmentManager().findFragmentByTag("fragment_Alertas");
		dialog.getDialog().findViewById(R.id.buttonRegistrarAlerta).performClick();
		// The label is checked straight after the click, while the stored preference is awaited
		// further down because it only changes after the server round trip.
		assertEquals("Alertas activadas", ((MenuRow) rows.getAdapter().getItem(7)).getName());

		// The REGISTER request is started asynchronously; peek leaves it queued so that the next
		// line can take it.
		assertTrue(waitFor(() -> {
			Intent request = Shadows.shadowOf(app).peekNextStartedService();
			return request != null && "com.google.android.c2dm.intent.REGISTER".equals(request.getAction());
		}));
		Intent request = Shadows.shadowOf(app).getNextStartedService();
		assertEquals("push-sender@mail.example", request.getStringExtra("sender"));
		// Answers the REGISTER request as the platform would, with registration id reg-123, which
		// must then reach the server.
		deliverFromC2dm(new Intent(C2DMReceiver.REGISTRATION).putExtra("registration_id", "reg-123"));

		SharedPreferences user = app.getSharedPreferences("betis_user", Context.MODE_PRIVATE);
		assertTrue(waitFor(() -> user.getBoolean("alerts_activate", false)));
		Map<String, String> stored = server.push.getRegistration(DEVICE);
		assertEquals("reg-123", stored.get("registration_id"));
		// The server keeps topics as a string; after activation it holds the team topic.
		assertEquals("13860", stored.get("topics"));

		rows.performItemClick(rows.getAdapter().getView(7, null, rows), 7, 7);
		settle();
		dialog = (AlertsDialogFragment) home.getSupportFragmentManager().findFragmentByTag("fragment_Alertas");
		// Cancelling from the reopened dialog turns alerts off.
		dialog.getDialog().findViewById(R.id.buttonCancelarAlerta).performClick();
		assertEquals("Alertas desactivadas", ((MenuRow) rows.getAdapter().getItem(7)).getName());
		assertTrue(waitFor(() -> !user.getBoolean("alerts_activate", true)));
		// Cancelling keeps the server registration but with an empty topic string, unlike
		// unregister below, which removes the record.
		assertEquals("", server.push.getRegistration(DEVICE).get("topics"));
	}

	@Test
	public void aPushMessageShowsANotificationThatOpensTheApp() throws Exception {
		registerWithServer();
		// A RECEIVE broadcast carrying a message extra; that text becomes the notification content
		// and app_name becomes its title.
		deliverFromC2dm(new Intent(C2DMReceiver.RECEIVE).putExtra("message", "¡Gol del Betis!"));
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(waitFor(() -> Shadows.shadowOf(manager).getAllNotifications().size() == 1));
		Notification notification = Shadows.shadowOf(manager).getAllNotifications().get(0);
		assertEquals("¡Gol del Betis!", Shadows.shadowOf(notification).getContentText());
		assertEquals(app.getString(R.string.app_name), Shadows.shadowOf(notification).getContentTitle());
		// contentIntent is a PendingIntent; its shadow exposes the wrapped intent, which must open
		// Main.
		Intent open = Shadows.shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(Main.class.getName(), open.getComponent().getClassName());
	}

	@Test
	public void statusAndUnregisterReachTheServer() throws Exception {
		registerWithServer();
		// sendRegistration reports success as true, and fetchResponse returns the server's raw
		// JSON reply.
		assertTrue(PushManager.getInstance().sendRegistration(app, "reg-9"));
		assertTrue(PushManager.getInstance().fetchResponse(app).contains("\"success\":\"OK\""));
		PushManager.getInstance().unregister(app);
		assertNull(server.push.getRegistration(DEVICE));
		// After unregister the server answers with an error code, and parseResponse passes it
		// through unchanged as "not_registered".
		assertEquals("not_registered", PushManager.parseResponse(PushManager.getInstance().fetchResponse(app)));
	}

	@Test
	public void aServerErrorCodeReachesTheCallerAndAnEmptyIdSendsNothing() throws Exception {
		// An empty app id is used so that the server rejects the later request.
		PushManager.getInstance().register(app, AlertsDialogFragment.createPushConfig(app), "push-sender@mail.example", "YOUR_SENDER_ID", "", true);
		int before = server.push.getRequestCount();
		// An empty registration id returns false before any request, which the unchanged request
		// count confirms.
		assertFalse(PushManager.getInstance().sendRegistration(app, ""));
		assertEquals(before, server.push.getRequestCount());
		try {
			// With an empty app id the server's error code missing_project comes back as a
			// DeviceIdException whose message is that code.
			PushManager.getInstance().sendRegistration(app, "reg-1");
			fail();
		} catch (DeviceIdException e) {
			assertEquals("missing_project", e.getMessage());
		}
		assertNull(server.push.getRegistration(DEVICE));
	}

	@Test
	public void parseResponseGivesTheFirstErrorThenSuccessElseFailure() {
		// The first entry of errors wins even when success is OK, so "e1" is returned rather than
		// "e2" or success.
		assertEquals("e1", PushManager.parseResponse("{\"success\":\"OK\",\"errors\":[{\"code\":\"e1\",\"description\":\"a\"},{\"code\":\"e2\",\"description\":\"b\"}]}"));
		// The success value is matched regardless of case, so "ok" counts as success.
		assertEquals("register_success", PushManager.parseResponse("{\"success\":\"ok\"}"));
		assertEquals("register_failure", PushManager.parseResponse("{\"success\":\"NO\"}"));
		// Text that is not JSON, a null reply and any other success value all give
		// register_failure.
		assertEquals("register_failure", PushManager.parseResponse("not json"));
		assertEquals("register_failure", PushManager.parseResponse(null));
	}

	@Test
	public void withoutADeviceIdRegisterFailsAndKeepsNoClient() {
		// A null ANDROID_ID leaves the device with no id, so registration must fail.
		Settings.System.putString(app.getContentResolver(), Settings.System.ANDROID_ID, null);
		try {
			registerWithServer();
			fail();
		} catch (Exception e) {
			// The exception class is compared by name.
			assertEquals("com.gi.device.error.UnavailableIdException", e.getClass().getName());
		}
		// After the failed register the client is not ready, but the topic list still exists.
		assertFalse(PushManager.getInstance().getClient(app).isReady());
		assertNotNull(PushManager.getInstance().getTopics());
	}
}
