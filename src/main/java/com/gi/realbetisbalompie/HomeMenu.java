package com.gi.realbetisbalompie;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.gi.realbetisbalompie.views.HomeFragment;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Main screen: the sections menu (MenuFragment) slides in from behind the section shown in front,
 * which starts as the home screen.
 */
public class HomeMenu extends SlidingFragmentActivity {

	/** Support action bar holding the cabecera header view. */
	public static ActionBar actionBar;

	/** Menu entries, indexed as MenuFragment.onListItemClick switches on them. */
	public static String[] menuTitles;
	public static int[] menuIconIds = { R.drawable.menu_inicio, R.drawable.menu_noticias, R.drawable.menu_partido, R.drawable.menu_tv,
			R.drawable.menu_twitter, R.drawable.menu_goles, R.drawable.menu_imagenes, R.drawable.menu_alertas, R.drawable.menu_plantilla,
			R.drawable.menu_patrocinadores, R.drawable.menu_radio, R.drawable.menu_abonados, R.drawable.menu_entradas, R.drawable.menu_tienda,
			R.drawable.menu_contacto };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		menuTitles = getResources().getStringArray(R.array.menu_titles);

		actionBar = getSupportActionBar();
		actionBar.setCustomView(R.layout.cabecera);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.getCustomView().findViewById(R.id.menuImageButtonHome).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getSlidingMenu().toggle();
			}
		});

		setContentView(R.layout.content_frame);
		setBehindContentView(R.layout.menu_frame);
		getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, new MenuFragment())
				.replace(R.id.content_frame, new HomeFragment(0)).commit();
	}

	/** Indexes of the menu entries shown, in order. */
	public static List<Integer> getVisibleMenuItems() {
		List<Integer> items = new ArrayList<Integer>();
		for (int i = 0; i < menuIconIds.length; i++) {
			items.add(i);
		}
		return items;
	}

	/** Shows a section in front and closes the menu. */
	public void switchContent(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
		getSlidingMenu().showContent();
	}
}
