/*
 * Exposes the cells of a standings row: header layout, position, team, played, won, drawn, lost,
 * goals for, goals against and points. Each getter checks its private field, calls findViewById on
 * the root view only while that field is null, and returns the cached widget. Nothing is looked up
 * until a getter is first called, and getters can be called in any order.
 */
package com.gi.realbetisbalompie.holders;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gi.realbetisbalompie.R;

public class StandingsHolder {

    /**
     * Root view searched by every getter; it is assigned once, in the constructor.
     */
    View view;
    private LinearLayout header;
    private TextView pos;
    private TextView team;
    private TextView played;
    private TextView won;
    private TextView drawn;
    private TextView lost;
    private TextView goalsFor;
    private TextView goalsAgainst;
    private TextView points;

    public StandingsHolder(View base) {
        this.view = base;
    }

    public LinearLayout getHeader() {
        if (header == null) {
            // The header is the only container here. It is cast to LinearLayout while every other
            // getter casts to TextView, so the layout must declare matching widget types or the
            // cast throws.
            header = (LinearLayout) view.findViewById(R.id.layoutClasificationHeader);
        }
        return header;
    }

    public TextView getPos() {
        if (pos == null) {
            pos = (TextView) view.findViewById(R.id.txtPos);
        }
        return pos;
    }

    public TextView getTeam() {
        if (team == null) {
            team = (TextView) view.findViewById(R.id.txtEquipo);

        }
        return team;
    }

    public TextView getPlayed() {
        if (played == null) {
            played = (TextView) view.findViewById(R.id.txtPJ);
        }
        return played;
    }

    public TextView getWon() {
        if (won == null) {
            won = (TextView) view.findViewById(R.id.txtPG);
        }
        return won;
    }

    public TextView getDrawn() {
        if (drawn == null) {
            drawn = (TextView) view.findViewById(R.id.txtPE);
        }
        return drawn;
    }

    public TextView getLost() {
        if (lost == null) {
            lost = (TextView) view.findViewById(R.id.txtPP);
        }
        return lost;
    }

    public TextView getGoalsFor() {
        if (goalsFor == null) {
            goalsFor = (TextView) view.findViewById(R.id.txtGF);
        }
        return goalsFor;
    }

    public TextView getGoalsAgainst() {
        if (goalsAgainst == null) {
            goalsAgainst = (TextView) view.findViewById(R.id.txtGC);
        }
        return goalsAgainst;
    }

    public TextView getPoints() {
        if (points == null) {
            points = (TextView) view.findViewById(R.id.txtPoints);
        }
        return points;
    }

}
