package com.gi.realbetisbalompie.data.feed;

import android.os.Build;

import com.gi.realbetisbalompie.constants.AppConstants;
import com.gi.realbetisbalompie.network.ContentLoader;

/**
 * Loads a remote dictionary and keeps only the list stored under the coach-members key.
 */
public class RemoteConfig {

    private String source;
    private b.a.a.a_2 values;
    public RemoteConfig(String source){
        this.source = source;

        try{

            b.a.a.c config = null;

            // SDK versions above 8 pass false to loadContent, older ones pass true.
            if(Build.VERSION.SDK_INT>8){
                config = (b.a.a.c)ContentLoader.loadContent(source, false);
            }else {
                config = (b.a.a.c)ContentLoader.loadContent(source, true);
            }

            // values stays null when loading fails or returns nothing.
            if(config!=null)
                values = (b.a.a.a_2)config.get(AppConstants.coachMembersKey);

        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public b.a.a.a_2 getValues() {
        return values;
    }
}
