/*
 * Drives the competition screen: each test starts the app from its launcher, swaps a
 * CompetitionFragment into HomeMenu and reads the rows its list adapters build. The tests cover
 * matchday navigation, the standings table, the cup selector, the live refresh, the match screen
 * opened from a row, and the status and round texts. After each action the tests settle the main
 * looper and background tasks before asserting. The @After hook puts a HomeFragment back so the
 * competition screen is left.
 */
package com.gi.realbetisbalompie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gi.realbetisbalompie.cache.DataManager;
import com.gi.realbetisbalompie.data.Game;
import com.gi.realbetisbalompie.data.Goal;
import com.gi.realbetisbalompie.views.CompetitionFragment;
import com.gi.realbetisbalompie.views.HomeFragment;
import com.gi.realbetisbalompie.views.VideoReproductor;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class CompetitionTest extends AppTestBase {

	private HomeMenu home;
	private CompetitionFragment competition;

	private View showCompetition() {
		home = startApp();
		competition = new CompetitionFragment(R.string.seccion_partido);
		home.switchContent(competition);
		settle();
		return competition.getView();
	}

	@After
	public void leaveCompetition() {
		// home is null when the test never opened the competition screen.
		if (home != null) {
			home.switchContent(new HomeFragment(0));
			settle();
		}
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Passing no convertView builds a fresh row each call, whatever the ListView has laid out.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void showsTheCurrentMatchdayAndMovesWithinTheRounds() {
		// A lookup before the main data is loaded does not keep the championships empty.
		assertNull(DataManager.getChampionship("100"));
		View view = showCompetition();
		ListView list = (ListView) view.findViewById(R.id.lstPartidos);
		// The screen opens on the current matchday, round 2, with its two matches.
		assertEquals("Jornada 2", text(view, R.id.txtNavigationTitle));
		assertEquals(2, list.getAdapter().getCount());
		View first = row(list, 0);
		assertEquals("Betis", text(first, R.id.TextViewEquipoLocal));
		assertEquals("Valencia", text(first, R.id.TextViewEquipoVisitante));
		assertEquals("2", text(first, R.id.TextViewResultadoLocal));
		assertEquals("1", text(first, R.id.TextViewResultadoVisitante));
		assertEquals("Finalizado", text(first, R.id.TextViewDate));
		// The day row reads as weekday, then dd/MM/yy.
		assertEquals("Monday, 14/12/26", text(first, R.id.TextViewDay));
		assertNotNull(((ImageView) row(list, 1).findViewById(R.id.ImageViewCamisetaVisitante)).getDrawable());

		view.findViewById(R.id.btNavigationForward).performClick();
		settle();
		assertEquals("Jornada 3", text(view, R.id.txtNavigationTitle));
		assertEquals("Real Madrid", text(row(list, 0), R.id.TextViewEquipoLocal));
		// Round 3 is the last, so a second forward leaves the title at Jornada 3.
		view.findViewById(R.id.btNavigationForward).performClick();
		settle();
		assertEquals("Jornada 3", text(view, R.id.txtNavigationTitle));

		// Three backs from round 3 stop at round 1 rather than going below it.
		for (int i = 0; i < 3; i++) {
			view.findViewById(R.id.btNavigationBack).performClick();
			settle();
		}
		assertEquals("Jornada 1", text(view, R.id.txtNavigationTitle));
		assertEquals("Sevilla", text(row(list, 0), R.id.TextViewEquipoVisitante));
	}

	@Test
	public void standingsTabShowsTheTableWithZonesAndCopaHasNone() {
		View view = showCompetition();
		// The standings button shows for the league and hides the navigation bar when chosen.
		assertEquals(View.VISIBLE, view.findViewById(R.id.btCompeticionClasficacion).getVisibility());
		view.findViewById(R.id.btCompeticionClasficacion).performClick();
		settle();
		ListView list = (ListView) view.findViewById(R.id.lstPartidos);
		assertEquals(7, list.getAdapter().getCount());
		assertEquals(View.GONE, view.findViewById(R.id.LinearLayoutNavigation).getVisibility());
		assertEquals("Betis", text(row(list, 0), R.id.txtEquipo));
		assertEquals("6", text(row(list, 0), R.id.txtPoints));
		// The zone color is the txtPos background: row 0 blue, row 4 yellow and row 6 red.
		assertEquals(home.getResources().getColor(R.color.color_blue_standing), zone(row(list, 0)));
		assertEquals(home.getResources().getColor(R.color.color_yellow_standing), zone(row(list, 4)));
		assertEquals(home.getResources().getColor(R.color.color_red_standing), zone(row(list, 6)));

		ExpandableListView selector = (ExpandableListView) view.findViewById(R.id.expandableListViewCompetition);
		selector.expandGroup(0);
		// Simulates a tap on the selector's first child, which switches to the cup. The cup hides
		// the standings button and opens on its current round.
		competition.new CompetitionSelectListener().onChildClick(selector, null, 0, 0, 0);
		settle();
		assertEquals(View.GONE, view.findViewById(R.id.btCompeticionClasficacion).getVisibility());
		assertEquals("Jornada Dieciseisavos", text(view, R.id.txtNavigationTitle));
		// Only one other competition is active, so the third row is empty and a tap on it does nothing.
		competition.new CompetitionSelectListener().onChildClick(selector, null, 0, 2, 2);
		settle();
		assertEquals("Jornada Dieciseisavos", text(view, R.id.txtNavigationTitle));
	}

	/**
	 * The cast fails if a row's background is not a ColorDrawable.
	 */
	private static int zone(View row) {
		return ((ColorDrawable) row.findViewById(R.id.txtPos).getBackground()).getColor();
	}

	@Test
	public void liveRefreshReloadsOnlyWhileTheCurrentRoundIsShown() throws Exception {
		View view = showCompetition();
		// Clearing the request log first means only the refresh's own requests are counted.
		server.content.requested.clear();
		// run is called directly rather than by a timer, so a single refresh is checked.
		competition.new LiveRefreshTask().run();
		settle();
		// While round 2 is shown, the refresh reloads that round's file for competition 100.
		assertTrue(server.content.requested.contains("/data/partidos/100/2.txt"));
		view.findViewById(R.id.btNavigationForward).performClick();
		settle();
		server.content.requested.clear();
		competition.new LiveRefreshTask().run();
		settle();
		// With round 3 shown, the refresh requests nothing.
		assertTrue(server.content.requested.isEmpty());

		// A load that ends after the screen is left starts no refresh timer.
		CountDownLatch hold = new CountDownLatch(1);
		// AsyncTask's default execute queues on SERIAL_EXECUTOR, so this blocking task holds back
		// the load started by the back click until after the screen is left.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> { try { hold.await(); } catch (InterruptedException e) { } });
		view.findViewById(R.id.btNavigationBack).performClick();
		home.switchContent(new HomeFragment(0));
		ShadowLooper.idleMainLooper();
		hold.countDown();
		settle();
		// Reads the private field refreshTimer by reflection, which must stay null.
		Field timer = CompetitionFragment.class.getDeclaredField("refreshTimer");
		timer.setAccessible(true);
		assertNull(timer.get(competition));
	}

	@Test
	public void matchScreenShowsHeaderCommentsAndMergedGoals() {
		View view = showCompetition();
		ListView list = (ListView) view.findViewById(R.id.lstPartidos);
		row(list, 0).performClick();
		Intent open = Shadows.shadowOf(home).getNextStartedActivity();
		// Tapping the first match starts an activity carrying match id "21".
		assertEquals("21", open.getStringExtra("extra_matchid"));
		ActivityController<MatchActivity> controller = Robolectric.buildActivity(MatchActivity.class, open).setup();
		settle();
		MatchActivity match = controller.get();
		assertEquals("Betis", text(match.getWindow().getDecorView(), R.id.TextViewEquipoLocal));
		assertEquals("Valencia", text(match.getWindow().getDecorView(), R.id.TextViewEquipoVisitante));
		assertEquals("2", text(match.getWindow().getDecorView(), R.id.TextViewResultadoLocal));
		assertEquals("Finalizado", text(match.getWindow().getDecorView(), R.id.TextViewEstado));
		// The home badge comes from the app's own drawable, betis_t1.
		assertEquals(R.drawable.betis_t1, Shadows.shadowOf(((ImageView) match.findViewById(R.id.ImageViewEscudoLocal)).getDrawable()).getCreatedFromResId());

		ListView content = (ListView) match.findViewById(R.id.lstContenido);
		// The match opens on 5 rows, the first timed "80'".
		assertEquals(5, content.getAdapter().getCount());
		assertEquals("80'", text(row(content, 0), R.id.txtTime));

		// The goals tab replaces the list with the 3 goals.
		match.findViewById(R.id.btGoles3d).performClick();
		settle();
		assertEquals(3, content.getAdapter().getCount());
		// A row reused before its first image arrives keeps the second goal's image.
		DataManager.bitmapCache.remove("g1.png");
		// Row 0, with g1 removed from the cache, must load its image later. Its view is then
		// reused for row 1, and once settled it must show g2's bitmap, not g1's.
		View reusedGoal = content.getAdapter().getView(1, content.getAdapter().getView(0, content.getChildAt(0), content), content);
		settle();
		assertSame(DataManager.bitmapCache.get("g2.png"), ((BitmapDrawable) ((ImageView) reusedGoal.findViewById(R.id.ImageViewGol)).getDrawable()).getBitmap());
		Goal firstGoal = (Goal) content.getAdapter().getItem(0);
		assertEquals("¡Gol del Betis! 1-0", firstGoal.getDescription());
		assertEquals("1-0", firstGoal.getResult());
		// Tapping the third goal starts VideoReproductor with that goal's video URL.
		row(content, 2).performClick();
		Intent play = Shadows.shadowOf(match).getNextStartedActivity();
		assertEquals(VideoReproductor.class.getName(), play.getComponent().getClassName());
		assertEquals("http://assets.club.example/video/21-3.mp4", play.getStringExtra("urlVideo"));

		match.findViewById(R.id.menuImageButtonBack).performClick();
		// The back button finishes the activity.
		assertTrue(match.isFinishing());
		// The live match's 30-second reload stops with the screen.
		controller.pause().stop().destroy();
		server.content.requested.clear();
		// 31 seconds passes one full 30-second period, so any reload that survived destroy would
		// show as a request.
		ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
		settle();
		assertTrue(server.content.requested.toString(), server.content.requested.isEmpty());
	}

	@Test
	public void aBadgeMissingFromTheAppIsDownloadedForTheMatchHeader() {
		View view = showCompetition();
		ListView list = (ListView) view.findViewById(R.id.lstPartidos);
		row(list, 1).performClick();
		MatchActivity match = Robolectric.buildActivity(MatchActivity.class, Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
		settle();
		// Match 22 of round 2 in competition 100 is the second row's match. Its visitor team has
		// no badge in the app.
		Game game = DataManager.getMatch("100", "2", "22", false);
		assertFalse(DataManager.getTeamBadgeIds().containsKey(game.getVisitorTeamId()));
		// The missing badge is fetched into thumbnailCache under the team's id and shown in the
		// header.
		assertNotNull(DataManager.thumbnailCache.get("99999.png"));
		assertNotNull(((ImageView) match.findViewById(R.id.ImageViewEscudoVisitante)).getDrawable());
	}

	@Test
	public void statusTextFollowsTheStatusCode() {
		android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
		// Each code maps to a text, and codes not mapped, such as "En juego", give "".
		String[][] cases = { { "1H", "1ª parte" }, { "2T", "2ª parte" }, { "HT", "Descanso" }, { "FT", "Finalizado" }, { "En juego", "" },
				{ "notstarted", "" }, { "aplazado", "" } };
		for (String[] c : cases) {
			Game game = new Game();
			game.setStatusKey(c[0]);
			// The code is the assertion message, so a failure names the case.
			assertEquals(c[0], c[1], DataManager.getStatusText(context, game));
		}
		// "1x8" becomes "Octavos", while an unknown round such as "7" is returned unchanged.
		assertEquals("Octavos", DataManager.translateRound(context, "1x8"));
		assertEquals("7", DataManager.translateRound(context, "7"));
	}
}
