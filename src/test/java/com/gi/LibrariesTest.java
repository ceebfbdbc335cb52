/*
 * Robolectric tests for the helper libraries the app uses: animation, sound, inflation, device
 * info, calendar, activity utilities, throttling, HTTP and JSON, text records, preferences, push
 * registration, images, downloads and Twitter names. Each test starts from the state AppTestBase
 * prepares, so the HTTP, push and download calls reach the server field it starts. Most tests act
 * through the public API and check results or the Robolectric shadows.
 */
package com.gi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.gi.androidutilities.Res;
import com.gi.androidutilities.anim.AnimationHelper;
import com.gi.androidutilities.debug.log.DebugLog;
import com.gi.androidutilities.sound.SoundPlayer;
import com.gi.androidutilities.view.ViewInflater;
import com.gi.device.DeviceInfo;
import com.gi.device.error.UnavailableIdException;
import com.gi.libraryutility.calendar.SpanishGregorianCalendar;
import com.gi.libraryutility.main.ActivityUtility;
import com.gi.libraryutility.throttle.RateLimiter;
import com.gi.libraryutility.ui.ProgressDialogHelper;
import com.gi.libraryutility.ui.ToastHelper;
import com.gi.net.http.HttpUtils;
import com.gi.net.json.ApiResponse;
import com.gi.net.text.TextRecordLoader;
import com.gi.prefs.PreferenceHelper;
import com.gi.pushlibrary.Prueba;
import com.gi.pushlibrary.PushManager;
import com.gi.pushlibrary.R;
import com.gi.realbetisbalompie.AppTestBase;
import com.gi.realbetisbalompie.views.AlertsDialogFragment;
import com.gi.twitterlibrary.manager.TwitterManager;
import com.gi.twitterlibrary.preferences.PreferencesGeneric;
import com.gi.twitterlibrary.utils.DrawableManager;
import com.gi.twitterlibrary.utils.FilesDownloader;

import org.apache.http.util.EntityUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URL;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class LibrariesTest extends AppTestBase {

	/**
	 * The shared Robolectric application is the context for every call below.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void animationsTranslateAndFadeTheView() {
		View view = new View(app);
		// The test checks that the animation is set on the view, is a TranslateAnimation, repeats
		// once and uses the 50 passed here as its start offset.
		Animation move = AnimationHelper.translateView(view, 0, 1, 0, 0, 300, 50, true);
		assertSame(move, view.getAnimation());
		assertTrue(move instanceof TranslateAnimation);
		assertEquals(1, move.getRepeatCount());
		assertEquals(50, move.getStartOffset());
		Animation fade = AnimationHelper.fadeView(view, false, 200, 0);
		assertTrue(fade instanceof AlphaAnimation);
		android.view.animation.Transformation end = new android.view.animation.Transformation();
		fade.initialize(1, 1, 1, 1);
		// getStartTime is negative until the first frame, so 0 is used as the start in that case.
		// The step at 10000 ms, far past the 200 ms length, leaves the end alpha, which must be 0.
		fade.getTransformation(fade.getStartTime() < 0 ? 0 : fade.getStartTime(), end);
		fade.getTransformation(10000, end);
		assertEquals(0f, end.getAlpha(), 0.001f);
	}

	@Test
	public void soundPlayerPlaysAResource() {
		// Registers the resource URI with the shadow player as 1000 ms long with no preparation
		// delay. That length lets the two-second idle below reach completion.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.timezones),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		final java.util.List<android.media.MediaPlayer> created = new java.util.ArrayList<android.media.MediaPlayer>();
		// Records each MediaPlayer as it is constructed, so the test can count how many play
		// creates.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> created.add(player));
		SoundPlayer sounds = new SoundPlayer();
		// play returns the resource id as a string, for example "123" for id 123.
		assertEquals(String.valueOf(R.raw.timezones), sounds.play(app, R.raw.timezones));
		assertTrue(created.get(0).isPlaying());
		// Played again while playing, the same player starts over.
		sounds.play(app, R.raw.timezones);
		assertEquals(1, created.size());
		assertTrue(created.get(0).isPlaying());
		// Once it has finished, it is released and replaced.
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		assertFalse(created.get(0).isPlaying());
		sounds.play(app, R.raw.timezones);
		assertEquals(2, created.size());
		// END means the finished player was released before the second one was made.
		assertEquals(ShadowMediaPlayer.State.END, Shadows.shadowOf(created.get(0)).getState());
		assertTrue(created.get(1).isPlaying());
	}

	@Test
	public void viewInflaterInflatesWithoutAttaching() {
		FrameLayout parent = new FrameLayout(app);
		// The tree is inflated against parent but not added to it, as the child count of 0 shows.
		// Which layout id is used decides the orientation.
		View tree = ViewInflater.inflate(app, Res.ResourceIds.layoutId, parent);
		assertEquals(LinearLayout.VERTICAL, ((LinearLayout) tree).getOrientation());
		assertEquals(0, parent.getChildCount());
		assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) ViewInflater.inflate(app, Res.ResourceIds.layoutAltId, parent)).getOrientation());
	}

	@Test
	public void deviceIdComesFromAndroidIdOrTelephonyElseIsUnavailable() throws Exception {
		// A normal ANDROID_ID is returned as the device id.
		Settings.System.putString(app.getContentResolver(), Settings.System.ANDROID_ID, "abc123");
		assertEquals("abc123", DeviceInfo.getDeviceId(app));
		// With this ANDROID_ID value, the telephony device id is returned instead.
		Settings.System.putString(app.getContentResolver(), Settings.System.ANDROID_ID, "9774d56d682e549c");
		Shadows.shadowOf((TelephonyManager) app.getSystemService(Application.TELEPHONY_SERVICE)).setDeviceId("imei-1");
		assertEquals("imei-1", DeviceInfo.getDeviceId(app));
		// A blank telephony id counts as no id, so an exception is expected.
		Shadows.shadowOf((TelephonyManager) app.getSystemService(Application.TELEPHONY_SERVICE)).setDeviceId(" ");
		assertUnavailable();
		// A null ANDROID_ID with a blank telephony id also leaves no id.
		Settings.System.putString(app.getContentResolver(), Settings.System.ANDROID_ID, null);
		assertUnavailable();
		// Locale.setDefault and TimeZone.setDefault change JVM-wide defaults. getLanguage then
		// returns the language code and getTimeZone the zone ID.
		Locale.setDefault(new Locale("es", "ES"));
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Madrid"));
		assertEquals("es", DeviceInfo.getLanguage());
		assertEquals("Europe/Madrid", DeviceInfo.getTimeZone());
	}

	/**
	 * Fails unless getDeviceId throws UnavailableIdException. fail's AssertionError and any other
	 * exception pass through uncaught.
	 */
	private void assertUnavailable() {
		try {
			DeviceInfo.getDeviceId(app);
			fail();
		} catch (UnavailableIdException e) {
			// expected
		}
	}

	@Test
	public void spanishCalendarSetsFieldsBySpanishNameAndFormats() {
		// Starts from 0 ms and sets year, month and day by Spanish field name. Mes 3 gives
		// Calendar.MARCH (2), so the month is taken as 1-based.
		SpanishGregorianCalendar calendar = new SpanishGregorianCalendar(0L);
		calendar.setField("Anyo", 2026);
		calendar.setField("Mes", 3);
		calendar.setField("Dia", 5);
		assertEquals(Calendar.MARCH, calendar.get(Calendar.MONTH));
		// The spelling "annio" maps to 1, which is Calendar.YEAR. An unknown name maps to -1.
		assertEquals(1, SpanishGregorianCalendar.fieldIndex("annio"));
		assertEquals(-1, SpanishGregorianCalendar.fieldIndex("Semana"));
		assertEquals("05/03/2026", calendar.format("dd/MM/yyyy"));
		try {
			calendar.setField("Semana", 1);
			fail();
		} catch (RuntimeException e) {
			// an unknown field name is refused
		}
	}

	@Test
	public void activityUtilityToastsOncePerIntervalPostsAndHoldsAWakeLock() {
		// setup runs create, start and resume, after which getInstance returns that activity.
		ActivityController<ActivityUtility> controller = Robolectric.buildActivity(ActivityUtility.class).setup();
		Activity activity = controller.get();
		assertSame(activity, ActivityUtility.getInstance());
		ToastHelper.show(android.R.string.ok, Toast.LENGTH_SHORT);
		// The second toast follows at once and is not shown, so the shown count stays at 1.
		ToastHelper.show(android.R.string.ok, Toast.LENGTH_SHORT);
		assertEquals(1, ShadowToast.shownToastCount());
		final boolean[] ran = { false };
		// post queues the runnable on the main looper, so it runs only once the looper is idled.
		ActivityUtility.post(() -> ran[0] = true);
		ShadowLooper.idleMainLooper();
		assertTrue(ran[0]);
		// A wake lock is held while the activity is resumed and released by pause.
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		controller.pause();
		assertFalse(lock.isHeld());

		ProgressDialogHelper.show(activity);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// dismiss takes no activity, so it closes the dialog that show opened.
		ProgressDialogHelper.dismiss();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void rateLimiterAllowsOncePerInterval() throws Exception {
		RateLimiter limiter = new RateLimiter(60000);
		// A limiter fails its very first tryAcquire inside its 60000 ms interval, so creating it
		// counts as a use.
		assertFalse(limiter.tryAcquire());
		RateLimiter quick = new RateLimiter(0);
		// The 2 ms sleep makes elapsed time exceed 0, so the 0 ms limiter passes whether its
		// comparison is strict or not.
		Thread.sleep(2);
		assertTrue(quick.tryAcquire());
	}

	@Test
	public void httpUtilsPostsAndGetsThroughTheExecutor() throws Exception {
		// post returns a response whose entity EntityUtils reads back as the server's JSON body.
		String reply = EntityUtils.toString(HttpUtils.post(app, "http://push.club.example/api/register", "uid=u1&project=p&sender=s&registration_id=r"));
		assertEquals("{\"success\":\"OK\"}", reply);
		assertTrue(EntityUtils.toString(HttpUtils.get(app, "http://push.club.example/api/status?uid=u1&project=p")).contains("OK"));
		// A malformed URL gives null instead of an exception.
		assertNull(HttpUtils.get(app, "not a url"));
	}

	@Test
	public void apiResponseReadsErrorsAndSuccess() throws Exception {
		ApiResponse response = new ApiResponse("{\"success\":\"OK\",\"errors\":[{\"code\":\"e1\",\"description\":\"uno\"}]}");
		response.parse();
		assertEquals("e1", response.getErrors().get(0).getCode());
		assertEquals(1, response.getSuccesses().size());
		// A second parse leaves one error, so parse does not append to what an earlier parse
		// found.
		response.parse();
		assertEquals(1, response.getErrors().size());
		try {
			// An error object with a code but no description makes parse throw.
			new ApiResponse("{\"errors\":[{\"code\":\"e1\"}]}").parse();
			fail();
		} catch (Exception e) {
			// an error without description is refused
		}
	}

	@Test
	public void textRecordLoaderReadsStreamsAndUrls() throws Exception {
		// The blank line is skipped, leaving 2 rows. The trailing ";" in "a;b;" adds a third,
		// empty cell.
		TextRecordLoader fromStream = new TextRecordLoader(new ByteArrayInputStream("a;b;\n\n  c;d\n".getBytes("UTF-8")), ";");
		assertEquals(2, fromStream.getRows().size());
		assertEquals(3, fromStream.getRows().get(0).getCells().size());
		assertEquals("", fromStream.getRows().get(0).getCell(2));
		// The URL constructor reads the file's first line into cells split on ";".
		TextRecordLoader fromUrl = new TextRecordLoader(new URL("http://assets.club.example/data/jornada_actual.txt"), ";");
		assertEquals("LIGA BBVA", fromUrl.getRows().get(0).getCell(0));
		assertEquals("2", fromUrl.getRows().get(0).getCell(1));
	}

	@Test
	public void preferencesStoreAndFallBackToDefaults() {
		// A missing boolean reads as false, and a missing string below reads as "".
		assertFalse(PreferenceHelper.getBoolean(app, "p", "flag"));
		PreferenceHelper.putBoolean(app, "p", "flag", true);
		PreferenceHelper.putString(app, "p", "name", "Betis");
		assertTrue(PreferenceHelper.getBoolean(app, "p", "flag"));
		assertEquals("Betis", PreferenceHelper.getString(app, "p", "name"));
		assertEquals("", PreferenceHelper.getString(app, "p", "missing"));
		PreferencesGeneric.setPreferenceInt(app, "g", "n", 7);
		PreferencesGeneric.setPreferenceLong(app, "g", "l", 8L);
		PreferencesGeneric.setPreferenceString(app, "g", "s", "x");
		assertEquals(7, PreferencesGeneric.getPreferenceInt(app, "g", "n"));
		assertEquals(8L, PreferencesGeneric.getPreferenceLong(app, "g", "l"));
		// The "g" store holds the int, the long and the string written just above: 3 entries.
		assertEquals(3, PreferencesGeneric.getAllPreferences(app, "g").size());
		PreferencesGeneric.deletePreference(app, "g", "s");
		// After deletion the string reads as its default, "".
		assertEquals("", PreferencesGeneric.getPreferenceString(app, "g", "s"));
	}

	/** Registers a device in the given time zone and returns the model index the server got. */
	private String registeredModelIndex(String zone) throws Exception {
		// The zone name doubles as ANDROID_ID, so each zone registers under its own device id,
		// which the server lookup below uses.
		Settings.System.putString(app.getContentResolver(), Settings.System.ANDROID_ID, zone);
		TimeZone.setDefault(TimeZone.getTimeZone(zone));
		PushManager.getInstance().register(app, AlertsDialogFragment.createPushConfig(app), "sender", "token", "project", false);
		// sendRegistration sends the registration id; the server then holds the fields it
		// received, model_index among them.
		PushManager.getInstance().sendRegistration(app, "reg");
		return server.push.getRegistration(zone).get("model_index");
	}

	@Test
	public void pushModelIndexComesFromTheTimeZoneList() throws Exception {
		// A listed zone gets its index from the list, "2" for Europe/London.
		assertEquals("2", registeredModelIndex("Europe/London"));
	}

	@Test
	public void pushModelIndexIsUnknownForAZoneNotListed() throws Exception {
		// A zone not in the list gets "999".
		assertEquals("999", registeredModelIndex("Asia/Tokyo"));
	}

	@Test
	public void pruebaLogsTheDeviceAndShowsTheList() {
		// Creating Prueba must show a ListView under view_id_4 and log a "TIME ZONE: " line under
		// the "Prueba" tag.
		Prueba prueba = Robolectric.buildActivity(Prueba.class).setup().get();
		assertTrue(prueba.findViewById(R.id.view_id_4) instanceof ListView);
		assertTrue(ShadowLog.getLogsForTag("Prueba").stream().anyMatch(log -> log.msg.startsWith("TIME ZONE: ")));
		DebugLog.error("Prueba", "fallo");
		// The newest log under the tag must be the DebugLog.error call, logged at ERROR level.
		assertEquals(android.util.Log.ERROR, ShadowLog.getLogsForTag("Prueba").get(ShadowLog.getLogsForTag("Prueba").size() - 1).type);
	}

	@Test
	public void drawableManagerFetchesOnceAndSizes() {
		DrawableManager manager = new DrawableManager(app);
		Drawable avatar = manager.fetchDrawable("http://assets.club.example/img/avatar.png");
		assertNotNull(avatar);
		// The second fetch of the same URL returns the same Drawable instance, so it is cached.
		assertSame(avatar, manager.fetchDrawable("http://assets.club.example/img/avatar.png"));
		// Fitting 200x100 into 100x100 halves both sides to 100x50. 100x200 gives 50x100, and
		// 50x25 is scaled up to 100x50.
		assertArrayEquals(new int[] { 100, 50 }, DrawableManager.mantenerAspectRatio(100, 100, 200, 100));
		assertArrayEquals(new int[] { 50, 100 }, DrawableManager.mantenerAspectRatio(100, 100, 100, 200));
		assertArrayEquals(new int[] { 100, 50 }, DrawableManager.mantenerAspectRatio(100, 100, 50, 25));
		// Centering 50x20 in 100x100 gives offsets (100-50)/2 = 25 and (100-20)/2 = 40.
		assertArrayEquals(new int[] { 25, 40 }, DrawableManager.centerXY(100, 100, 50, 20));
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.outWidth = 400;
		options.outHeight = 300;
		// A 400x300 bitmap for a 100x100 target gives a sample size of 4. Null options give 1.
		assertEquals(4, DrawableManager.inSampleSize(options, 100, 100));
		assertEquals(1, DrawableManager.inSampleSize(null, 100, 100));
	}

	/**
	 * Delegates to JUnit's int[] version, which is not statically imported.
	 */
	private static void assertArrayEquals(int[] expected, int[] actual) {
		org.junit.Assert.assertArrayEquals(expected, actual);
	}

	@Test
	public void filesDownloaderStoresTheFileAndTellsItsAge() throws Exception {
		// The (Long) cast picks the three-argument overload for a null age.
		File file = FilesDownloader.downloadFile(app, "http://assets.club.example/data/jornada_actual.txt", (Long) null);
		assertTrue(file.length() > 0);
		// A file just written is not too old with a null limit, and setting its modification time
		// two days back makes it too old.
		assertFalse(FilesDownloader.isTooOld(file, null));
		file.setLastModified(System.currentTimeMillis() - 2L * 24 * 60 * 60 * 1000);
		assertTrue(FilesDownloader.isTooOld(file, null));
		// Stores the file under the name "stored", so later "stored/inside.txt" cannot be created,
		// because "stored" is a file.
		FilesDownloader.downloadFile(app, "http://assets.club.example/data/jornada_actual.txt", "stored", null);
		for (String[] failing : new String[][] { { "vacio.txt", null }, { "jornada_actual.txt", "stored/inside.txt" } }) {
			// An empty reply, or a file that cannot be created under a path that is a file.
			try {
				FilesDownloader.downloadFile(app, "http://assets.club.example/data/" + failing[0], failing[1], null);
				fail(failing[0]);
			} catch (java.io.IOException e) {
				// a download that fails is reported
			}
		}
		// With content serving down, the download must throw IOException.
		server.content.setDown(true);
		try {
			FilesDownloader.downloadFile(app, "http://assets.club.example/data/missing.txt", (Long) null);
			fail();
		} catch (java.io.IOException e) {
			// a download that fails is reported
		}
	}

	@Test
	public void twitterNamesAndHashtagsGetTheirPrefix() {
		// Names are trimmed and prefixed with "@". One already prefixed is left as is, a
		// one-letter name gets no prefix, and null gives null.
		assertEquals("@bob", TwitterManager.getFullUserName(" bob "));
		assertEquals("@bob", TwitterManager.getFullUserName("@bob"));
		assertEquals("b", TwitterManager.getFullUserName("b"));
		assertNull(TwitterManager.getFullUserName(null));
		// Hashtags get "#", but text already starting with "@" is left unchanged.
		assertEquals("#Betis", TwitterManager.getFullHashTag("Betis"));
		assertEquals("@x", TwitterManager.getFullHashTag("@x"));
	}
}
