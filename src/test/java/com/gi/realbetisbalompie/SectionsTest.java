/*
 * Opens each content section inside HomeMenu and checks what it lists and which screen or outside
 * intent each tap starts. show starts the app, swaps the section in with switchContent, settles
 * and sets the home field. click reads started activities from that field, so it only works after
 * show or startApp. open builds a detail activity from a captured intent and settles. Data comes
 * from server.content, and DataManager.bitmapCache is shared static state that tests seed or clear
 * to reach image edge cases.
 */
package com.gi.realbetisbalompie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.gi.realbetisbalompie.cache.DataManager;
import com.gi.realbetisbalompie.data.NewsItem;
import com.gi.realbetisbalompie.data.Video;
import com.gi.realbetisbalompie.views.ContactFragment;
import com.gi.realbetisbalompie.views.GalleryBig;
import com.gi.realbetisbalompie.views.GalleryFragment;
import com.gi.realbetisbalompie.views.NewsArticle;
import com.gi.realbetisbalompie.views.NewsFragment;
import com.gi.realbetisbalompie.views.PlantillaDetalle;
import com.gi.realbetisbalompie.views.RadioFragment;
import com.gi.realbetisbalompie.views.SponsorsFragment;
import com.gi.realbetisbalompie.views.SquadFragment;
import com.gi.realbetisbalompie.views.VideoListFragment;
import com.gi.realbetisbalompie.views.VideoReproductor;
import com.gi.realbetisbalompie.views.VideosFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

public class SectionsTest extends AppTestBase {

	/**
	 * Set by show or directly by a test; click and the intent checks read started activities from
	 * it.
	 */
	private HomeMenu home;

	private View show(Fragment section) {
		home = startApp();
		home.switchContent(section);
		settle();
		return section.getView();
	}

	private Intent click(AdapterView<?> list, int position) {
		ListAdapter adapter = (ListAdapter) list.getAdapter();
		// Clicks the row view itself, not performItemClick, so the listener the adapter bound to
		// that row is what runs; a null convertView forces a fresh row.
		adapter.getView(position, null, list).performClick();
		// Returns null when the click started nothing.
		return Shadows.shadowOf(home).getNextStartedActivity();
	}

	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setup runs the activity through create, start and resume, and settle then lets its loads
		// finish.
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		settle();
		return activity;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void newsListsFeedAndAtomItemsNewestFirstAndOpensArticleOrVideo() {
		AdapterView<?> list = (AdapterView<?>) show(new NewsFragment(R.string.seccion_noticias)).findViewById(R.id.listViewNoticias);
		// The feed and atom items are merged newest first, giving three rows with the latest news
		// at 0 and a video at 1.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Rueda de prensa del entrenador", ((NewsItem) list.getAdapter().getItem(0)).getTitle());
		assertEquals(NewsItem.MediaType.Video, ((NewsItem) list.getAdapter().getItem(1)).getType());
		Intent article = click(list, 0);
		assertEquals(NewsArticle.class.getName(), article.getComponent().getClassName());
		// A picture that failed to decode earlier, cached as null, does not blank the article.
		DataManager.bitmapCache.put("n10.png", null);
		NewsArticle screen = open(NewsArticle.class, article);
		assertEquals("Rueda de prensa del entrenador", text(screen, R.id.TextViewNewsTitle));
		assertEquals("El entrenador repasó la semana.", text(screen, R.id.TextViewNewsBody));
		// The date is shown as day/month/year.
		assertEquals("15/12/2026", text(screen, R.id.TextViewNewsDate));
		Intent video = click(list, 1);
		assertEquals(VideoReproductor.class.getName(), video.getComponent().getClassName());
		// A video item opens VideoReproductor with the file URL in the urlVideo extra instead of
		// the article screen.
		assertEquals("http://assets.club.example/video/resumen.mp4", video.getStringExtra("urlVideo"));
	}

	@Test
	public void tvListsItsOwnFeedAfterNewsWasOpened() {
		// News is shown first so that TV is seen to load its own feed: 2 items here against 3 in
		// news.
		show(new NewsFragment(R.string.seccion_noticias));
		VideoListFragment tv = new VideoListFragment(R.string.seccion_tv);
		home.switchContent(tv);
		settle();
		AdapterView<?> list = (AdapterView<?>) tv.getView().findViewById(R.id.listVideo);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Betis TV: la previa", ((NewsItem) list.getAdapter().getItem(0)).getTitle());
	}

	@Test
	public void goalsListThePlayerOpensWithTheRowUrl() {
		AdapterView<?> list = (AdapterView<?>) show(new VideosFragment(R.string.seccion_goles)).findViewById(R.id.listVideo);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Betis - Valencia", ((Video) list.getAdapter().getItem(1)).getMatch());
		Intent play = click(list, 1);
		assertEquals("http://assets.club.example/video/21-3.mp4", play.getStringExtra("urlVideo"));
		// The player must hand the same URL to its VideoView.
		VideoReproductor player = open(VideoReproductor.class, play);
		assertEquals("http://assets.club.example/video/21-3.mp4",
				Shadows.shadowOf((android.widget.VideoView) player.findViewById(R.id.VideoView01)).getVideoURIString());
	}

	@Test
	public void galleryGridOpensTheBigPictureAtThatIndex() {
		AdapterView<?> grid = (AdapterView<?>) show(new GalleryFragment(R.string.seccion_imagenes)).findViewById(R.id.gridViewImages);
		assertEquals(3, grid.getAdapter().getCount());
		// A cell reused for another position opens that position.
		ListAdapter cells = (ListAdapter) grid.getAdapter();
		// The view built for position 0 is passed as convertView for position 1, so the click must
		// use the position it was last bound to; image_selected is then 1.
		cells.getView(1, cells.getView(0, null, grid), grid).performClick();
		Intent big = Shadows.shadowOf(home).getNextStartedActivity();
		assertEquals(1, big.getIntExtra("image_selected", -1));
		GalleryBig screen = open(GalleryBig.class, big);
		assertEquals("La afición en la grada", text(screen, R.id.txtDetails));
		TextView header = (TextView) screen.getSupportActionBar().getCustomView().findViewById(R.id.textoCabecera);
		// The header counts from 1 as "n de total", so index 1 of 3 reads "2 de 3".
		assertEquals("2 de 3", header.getText().toString());
		Gallery gallery = (Gallery) screen.findViewById(R.id.galleryNews);
		// Calls the selection listener directly as a swipe would; position 2 updates header and
		// caption to "3 de 3".
		gallery.getOnItemSelectedListener().onItemSelected(gallery, null, 2, 2);
		assertEquals("3 de 3", header.getText().toString());
		assertEquals("Salida al campo", text(screen, R.id.txtDetails));
	}

	@Test
	public void squadShowsPlayersAndStaffAndOpensThePlayerDetail() {
		View view = show(new SquadFragment(R.string.seccion_plantilla));
		AdapterView<?> grid = (AdapterView<?>) view.findViewById(R.id.lstJugadoresPlantilla);
		assertEquals(2, grid.getAdapter().getCount());
		Intent detail = click(grid, 1);
		PlantillaDetalle screen = open(PlantillaDetalle.class, detail);
		assertEquals("Capitán del Equipo", text(screen, R.id.txtNombreJugador));
		assertEquals("17", text(screen, R.id.txtDorsalJugador));
		assertEquals("Capitán y referente del vestuario.", text(screen, R.id.txtDescripcionJugador));
		// A row reused before its first photo arrives keeps the second player's photo.
		ListAdapter players = (ListAdapter) grid.getAdapter();
		// Removing p1.png leaves the first player's picture loading when the view is reused for
		// row 1.
		DataManager.bitmapCache.remove("p1.png");
		// assertSame below then checks that the late p1 load does not replace the second player's
		// photo.
		View reused = players.getView(1, players.getView(0, grid.getChildAt(0), grid), grid);
		settle();
		assertSame(DataManager.bitmapCache.get("p2.png"), ((BitmapDrawable) ((ImageView) reused.findViewById(R.id.imgJugadorLeft)).getDrawable()).getBitmap());
		// The staff button swaps the grid's content, so the first cell then shows "Entrenador".
		view.findViewById(R.id.imageButtonCuerpoTecnico).performClick();
		settle();
		// The grid is looked up again after the toggle.
		grid = (AdapterView<?>) view.findViewById(R.id.lstJugadoresPlantilla);
		assertEquals("Entrenador", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.txtNombreJugadorLeft)).getText().toString());
	}

	@Test
	public void sponsorsRadioAndContactStartTheirIntents() {
		View sponsors = show(new SponsorsFragment(R.string.seccion_patrocinadores));
		sponsors.findViewById(R.id.imageButtonSponsor4).performClick();
		// Sponsor 4 opens its web page, while sponsor 13 starts no activity.
		assertEquals("http://www.lacaixa.es/", Shadows.shadowOf(home).getNextStartedActivity().getDataString());
		sponsors.findViewById(R.id.imageButtonSponsor13).performClick();
		assertNull(Shadows.shadowOf(home).getNextStartedActivity());

		home.switchContent(new RadioFragment(R.string.seccion_radio));
		settle();
		// The radio section shows a dialog fragment tagged fragment_NoRadio.
		assertNotNull(home.getSupportFragmentManager().findFragmentByTag("fragment_NoRadio"));

		ContactFragment contact = new ContactFragment(R.string.seccion_contacto);
		home.switchContent(contact);
		settle();
		View view = contact.getView();
		view.findViewById(R.id.btAddress).performClick();
		// Only the geo: prefix is checked, not the query that follows it.
		assertTrue(Shadows.shadowOf(home).getNextStartedActivity().getDataString().startsWith("geo:0,0?q="));
		view.findViewById(R.id.btPhone).performClick();
		assertEquals("tel:+34900000000", Shadows.shadowOf(home).getNextStartedActivity().getDataString());
		view.findViewById(R.id.btEmail).performClick();
		Intent chooser = Shadows.shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The mail intent is wrapped in the chooser as EXTRA_INTENT, and its first recipient is
		// checked.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("socios@club.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		view.findViewById(R.id.btTour).performClick();
		assertEquals("http://assets.club.example/web/tour.html", Shadows.shadowOf(home).getNextStartedActivity().getDataString());
		view.findViewById(R.id.btTeamPhoto).performClick();
		assertEquals("http://assets.club.example/img/equipo.png", Shadows.shadowOf(home).getNextStartedActivity().getDataString());
	}

	@Test
	public void anEmptyFeedShowsTheNoDataDialog() {
		home = startApp();
		// The server goes down after startApp, so main data is loaded but the goals feed returns
		// nothing and the no-data dialog is shown.
		server.content.setDown(true);
		home.switchContent(new VideosFragment(R.string.seccion_goles));
		settle();
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.buttonAcceptNodata));
	}
}
