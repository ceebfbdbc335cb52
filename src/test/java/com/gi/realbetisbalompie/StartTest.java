/*
 * Checks the launch path. startApp must end in HomeMenu with main data loaded by DataManager and
 * HomeFragment in content_frame, showing the first news item in the header and the others as
 * cards. Two tests block AsyncTask.SERIAL_EXECUTOR with a latch, so the home load stays queued
 * while fragments change; releasing the latch and settling then applies the late result. The last
 * test covers a server that is down.
 */
package com.gi.realbetisbalompie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.os.AsyncTask;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gi.realbetisbalompie.cache.DataManager;
import com.gi.realbetisbalompie.views.ContactFragment;
import com.gi.realbetisbalompie.views.HomeFragment;
import com.gi.realbetisbalompie.views.NewsFragment;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

public class StartTest extends AppTestBase {

	@Test
	public void launcherLoadsConfigAndShowsFirstNewsInHeaderAndOthersAsCards() {
		HomeMenu home = startApp();
		assertNotNull(DataManager.getMainData());
		assertEquals(HomeFragment.class, home.getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass());
		assertEquals("Victoria en el derbi", ((TextView) home.findViewById(R.id.titleHomeNew)).getText().toString());
		LinearLayout cards = (LinearLayout) home.findViewById(R.id.layoutToScroll);
		// The first news item goes to the header and the other two become cards, so card 1 opens
		// the third item, passing its title in the TITLE extra.
		assertEquals(2, cards.getChildCount());
		assertEquals("Entrenamiento abierto", ((TextView) cards.getChildAt(0).findViewById(R.id.textViewTitle)).getText().toString());
		cards.getChildAt(1).performClick();
		assertEquals("Renovación del capitán", Shadows.shadowOf(home).getNextStartedActivity().getStringExtra("TITLE"));
		// Reopens "Inicio" from the menu with the background work held until the new view is laid out.
		ListView rows = (ListView) home.findViewById(android.R.id.list);
		CountDownLatch hold = new CountDownLatch(1);
		// This task holds the serial executor, so every AsyncTask queued after it waits until
		// countDown; an interrupt just ends the wait.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> { try { hold.await(); } catch (InterruptedException e) { } });
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		// Runs the main-thread work that lays out the new HomeFragment while its load is still
		// queued.
		ShadowLooper.idleMainLooper();
		hold.countDown();
		settle();
		// These buttons only work if the late load result was applied to the new view rather than
		// the replaced one.
		home.findViewById(R.id.LinearLayoutGoles3d).performClick();
		assertEquals("http://assets.club.example/video/gol3d.mp4", Shadows.shadowOf(home).getNextStartedActivity().getStringExtra("urlVideo"));
		home.findViewById(R.id.LinearLayoutBetisTV).performClick();
		assertEquals("http://assets.club.example/video/tv.mp4", Shadows.shadowOf(home).getNextStartedActivity().getDataString());
	}

	@Test
	public void leavingHomeBeforeItsLoadEndsOpensTheNextSection() {
		HomeMenu home = startApp();
		CountDownLatch hold = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(() -> { try { hold.await(); } catch (InterruptedException e) { } });
		home.switchContent(new HomeFragment(0));
		ShadowLooper.idleMainLooper();
		// News replaces home while home's load is still held, so the late home result must not
		// bring HomeFragment back.
		home.switchContent(new NewsFragment(R.string.seccion_noticias));
		ShadowLooper.idleMainLooper();
		hold.countDown();
		settle();
		assertEquals(NewsFragment.class, home.getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass());
	}

	@Test
	public void withTheServerDownTheStartStillReachesHomeMenuWithNoDataDialogAndToast() {
		server.content.setDown(true);
		HomeMenu home = startApp();
		// With no main data the app still reaches HomeMenu with its menu frame, a toast and the
		// no-data dialog.
		assertNull(DataManager.getMainData());
		assertNotNull(home.getSupportFragmentManager().findFragmentById(R.id.menu_frame));
		assertEquals(home.getString(R.string.error_problems_system), ShadowToast.getTextOfLatestToast());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog.findViewById(R.id.buttonAcceptNodata));
		// With no main data the contact mail opens nothing.
		ContactFragment contact = new ContactFragment(R.string.seccion_contacto);
		home.switchContent(contact);
		settle();
		contact.getView().findViewById(R.id.btEmail).performClick();
		// The mail button starts no activity when there is no main data.
		assertNull(Shadows.shadowOf(home).getNextStartedActivity());
	}
}
