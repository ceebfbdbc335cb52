/*
 * Fetches a JSON object from source in the constructor and keeps the array stored under
 * AppConstants.coachMembersKey. Any failure is logged and leaves getValues returning null, as does
 * a null response or a missing key.
 */
package com.gi.realbetisbalompie.data.feed;

import android.os.Build;

import com.gi.realbetisbalompie.constants.AppConstants;
import com.gi.realbetisbalompie.network.ContentLoader;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class RemoteConfig {

    private String source;
    private JSONArray values;
    public RemoteConfig(String source){
        this.source = source;

        try{

            JSONObject config = null;

            if(Build.VERSION.SDK_INT>8){
                config = (JSONObject)ContentLoader.loadContent(source, false);
            }else {
                config = (JSONObject)ContentLoader.loadContent(source, true);
            }

            if(config!=null)
                values = (JSONArray)config.get(AppConstants.coachMembersKey);

        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JSONArray getValues() {
        return values;
    }
}
