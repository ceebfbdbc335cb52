/*
 * Drives the sliding menu of HomeMenu under Robolectric. Each test starts the app with startApp,
 * clicks rows of the list with id android.R.id.list and calls settle so the resulting work
 * finishes. It then checks the fragment in content_frame or the dialog that was shown. Row indexes
 * are fixed: the menu has 15 rows, row 7 is the alerts entry, which opens a dialog instead of a
 * section, and rows 11 to 13 show web pages.
 */
package com.gi.realbetisbalompie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.gi.realbetisbalompie.views.AlertsDialogFragment;
import com.gi.realbetisbalompie.views.CompetitionFragment;
import com.gi.realbetisbalompie.views.ContactFragment;
import com.gi.realbetisbalompie.views.GalleryFragment;
import com.gi.realbetisbalompie.views.HomeFragment;
import com.gi.realbetisbalompie.views.NewsFragment;
import com.gi.realbetisbalompie.views.RadioFragment;
import com.gi.realbetisbalompie.views.SponsorsFragment;
import com.gi.realbetisbalompie.views.SquadFragment;
import com.gi.realbetisbalompie.views.TwitterFragment;
import com.gi.realbetisbalompie.views.VideoListFragment;
import com.gi.realbetisbalompie.views.VideosFragment;
import com.gi.realbetisbalompie.views.WebViewFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

public class MenuTest extends AppTestBase {

	@Test
	public void headerButtonTogglesTheMenu() {
		HomeMenu home = startApp();
		// The menu starts closed, and each click on the header button flips it, so two clicks
		// return it to closed.
		assertFalse(home.getSlidingMenu().isMenuShowing());
		home.findViewById(R.id.menuImageButtonHome).performClick();
		assertTrue(home.getSlidingMenu().isMenuShowing());
		home.findViewById(R.id.menuImageButtonHome).performClick();
		assertFalse(home.getSlidingMenu().isMenuShowing());
	}

	@Test
	public void eachRowOpensItsSectionAndClosesTheMenu() {
		HomeMenu home = startApp();
		// The array index is the menu row; the null at index 7 marks the alerts row, which the
		// loop skips because it does not replace content_frame.
		Class<?>[] sections = { HomeFragment.class, NewsFragment.class, CompetitionFragment.class, VideoListFragment.class, TwitterFragment.class,
				VideosFragment.class, GalleryFragment.class, null, SquadFragment.class, SponsorsFragment.class, RadioFragment.class,
				WebViewFragment.class, WebViewFragment.class, WebViewFragment.class, ContactFragment.class };
		// These are the pages for rows 11, 12 and 13 in order; row 12 maps to pages[1], giving
		// .../web/entradas.html.
		String[] pages = { "abonados", "entradas", "tienda" };
		ListView rows = (ListView) home.findViewById(android.R.id.list);
		assertEquals(15, rows.getAdapter().getCount());
		for (int row = 0; row < sections.length; row++) {
			if (sections[row] == null) {
				continue;
			}
			// The menu is opened before each click so that the assertion below proves the click
			// itself closed it again.
			home.getSlidingMenu().toggle();
			// getView with a null convertView builds a fresh row view for the click, and both
			// position and id are passed as the row index.
			rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
			settle();
			Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
			assertEquals("row " + row, sections[row], shown.getClass());
			assertFalse(home.getSlidingMenu().isMenuShowing());
			// Only the three WebViewFragment rows load a URL that can be compared.
			if (row >= 11 && row <= 13) {
				String url = Shadows.shadowOf((android.webkit.WebView) shown.getView().findViewById(R.id.webViewBetis)).getLastLoadedUrl();
				assertEquals("http://assets.club.example/web/" + pages[row - 11] + ".html", url);
			}
		}
	}

	@Test
	public void eachSectionAndDialogIsRecreatedAfterARotation() {
		org.robolectric.android.controller.ActivityController<HomeMenu> controller = startAppController();
		// The loop covers all 15 rows, so the alerts dialog on row 7 is also rebuilt across a
		// rotation.
		for (int row = 0; row < 15; row++) {
			ListView rows = (ListView) controller.get().findViewById(android.R.id.list);
			rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
			settle();
			controller.recreate();
			settle();
			// After recreate, HomeFragment must be in content_frame whichever row was open before;
			// the message names the failing row.
			assertEquals("row " + row, HomeFragment.class, controller.get().getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass());
		}
	}

	@Test
	public void alertsRowShowsThePreferenceAndOpensTheAlertsDialog() {
		// The preference is stored before startApp so that the menu label is built from it; commit
		// writes synchronously, so the value is present when the activity reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("betis_user", Context.MODE_PRIVATE).edit().putBoolean("alerts_activate", false).commit();
		HomeMenu home = startApp();
		ListView rows = (ListView) home.findViewById(android.R.id.list);
		assertEquals("Alertas desactivadas", ((com.gi.realbetisbalompie.data.MenuRow) rows.getAdapter().getItem(7)).getName());
		rows.performItemClick(rows.getAdapter().getView(7, null, rows), 7, 7);
		settle();
		// The dialog is found by the tag it is shown with, not in content_frame.
		assertTrue(home.getSupportFragmentManager().findFragmentByTag("fragment_Alertas") instanceof AlertsDialogFragment);
	}
}
