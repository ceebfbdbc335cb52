/*
 * Gives access to the widgets of a match row: both teams' shirt images, names and scores, plus the
 * date, day and group texts and the date layout. Each getter runs findViewById on the stored root
 * view only while its private field is null, and returns the cached widget from then on. Nothing
 * is fetched until asked for, and getters can be called in any order.
 */
package com.gi.realbetisbalompie.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gi.realbetisbalompie.R;

public class MatchHolder {

    /**
     * Root view that every lookup searches. It is set once by the constructor and never replaced,
     * so the holder stays tied to one inflated row.
     */
    View view;
    private ImageView localShirt;
    private ImageView visitorShirt;
    private TextView localTeam;
    private TextView visitorTeam;
    private TextView date;
    private TextView group;
    private TextView localScore;
    private TextView visitorScore;
    private TextView day;
    private LinearLayout dateLayout;

    public MatchHolder(View base) {
        this.view = base;
    }

    public ImageView getLocalShirt() {
        if (localShirt == null) {
            // The cast assumes the layout declares this id as an ImageView; a different widget
            // type throws ClassCastException here.
            localShirt = (ImageView) view.findViewById(R.id.ImageViewCamisetaLocal);
        }
        return localShirt;
    }

    public ImageView getVisitorShirt() {
        if (visitorShirt == null) {
            visitorShirt = (ImageView) view.findViewById(R.id.ImageViewCamisetaVisitante);
        }
        return visitorShirt;
    }

    public TextView getLocalTeam() {
        if (localTeam == null) {
            localTeam = (TextView) view.findViewById(R.id.TextViewEquipoLocal);

        }
        return localTeam;
    }

    public TextView getVisitorTeam() {
        if (visitorTeam == null) {
            visitorTeam = (TextView) view.findViewById(R.id.TextViewEquipoVisitante);
        }
        return visitorTeam;
    }

    public TextView getDate() {
        if (date == null) {
            date = (TextView) view.findViewById(R.id.TextViewDate);
        }
        return date;

    }

    public TextView getGroup() {
        if (group == null) {
            group = (TextView) view.findViewById(R.id.textViewGroup);
        }
        return group;

    }

    public TextView getLocalScore() {
        if (localScore == null) {
            localScore = (TextView) view.findViewById(R.id.TextViewResultadoLocal);
        }
        return localScore;
    }

    public TextView getVisitorScore() {
        if (visitorScore == null) {
            visitorScore = (TextView) view.findViewById(R.id.TextViewResultadoVisitante);
        }
        return visitorScore;
    }

    public TextView getDay() {
        if (day == null) {
            day = (TextView) view.findViewById(R.id.TextViewDay);
        }
        return day;
    }

    public LinearLayout getDateLayout() {
        // Unlike the other getters, this one casts to LinearLayout, a container, rather than to a
        // single TextView or ImageView.
        if (dateLayout == null) {
            dateLayout = (LinearLayout) view.findViewById(R.id.LinearLayoutDate);
        }
        return dateLayout;
    }

}
