/*
 * Shows a dialog that switches push alerts on or off for the team id held in DataManager's main
 * data. On each resume, InitPushTask registers the app with PushManager in the background, using
 * the Callback built by createPushConfig, and keeps the topics the manager reports. The accept
 * button calls registerDevice to subscribe one topic, then runs RegisterTask, relabels menu item 7
 * and saves the id. The cancel button sends an empty topic list, runs RegisterTask with false and
 * clears the saved id. Both tasks read the static appContext, which onResume sets before any task
 * can start.
 */
package com.gi.realbetisbalompie.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gi.device.error.DeviceIdException;
import com.gi.device.error.UnavailableIdException;
import com.gi.libraryutility.ui.ProgressDialogHelper;
import com.gi.pushlibrary.PushManager;
import com.gi.pushlibrary.model.Callback;
import com.gi.pushlibrary.model.Topic;
import com.gi.realbetisbalompie.R;
import com.gi.realbetisbalompie.adapter.MenuAdapter;
import com.gi.realbetisbalompie.cache.DataManager;
import com.gi.realbetisbalompie.constants.AppConstants;
import com.gi.realbetisbalompie.data.feed.HomeConfig;

import java.util.ArrayList;
import java.util.List;

public class AlertsDialogFragment extends DialogFragment {

    /**
     * Reset to an empty list in InitPushTask.onPreExecute, then replaced on the background thread
     * with PushManager's topics.
     */
    private List<Topic> registeredTopics;
    /**
     * Static, so the inner tasks can read it from their background threads; written only in
     * onResume.
     */
    private static Context appContext;
    /**
     * Null when the system builds the dialog through the no-argument constructor, and the click
     * handlers then leave the menu label alone.
     */
    private MenuAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /** The system recreates the dialog through this one, e.g. after a rotation. */
    public AlertsDialogFragment() {
        this(null);
    }

    public AlertsDialogFragment(MenuAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.alert_dialog, parent);
        // RegisterTask also writes "alerts_activate" to this "betis_user" file.
        final SharedPreferences settings = rootView.getContext().getSharedPreferences("betis_user", Context.MODE_PRIVATE);

        rootView.findViewById(R.id.buttonRegistrarAlerta).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String userId = getUserId();
                // A null or empty id skips push registration, the label change and the save; the
                // dialog is still dismissed.
                if (userId != null && !userId.equals("")) {
                    registerDevice(v.getContext().getApplicationContext(), userId, R.xml.preference_type_alerts);
                    // Only params[0] is read, and on success RegisterTask stores it as
                    // "alerts_activate"; the two nulls are ignored extra varargs.
                    new RegisterTask().execute(true,null,null);
                    if(adapter != null){
                        // Position 7 of the menu adapter holds the alerts entry; its label changes
                        // and the list redraws at once, before RegisterTask has finished.
                        adapter.getItem(7).setName("Alertas activadas");
                        adapter.notifyDataSetChanged();
                    }
                    //Guardad las preferencias compartidas
                    SharedPreferences.Editor editor = settings.edit();
                    // Stores the team id as "userId".
                    editor.putString("userId", userId);
                    editor.commit();
                }
                getDialog().dismiss();
            }
        });
        rootView.findViewById(R.id.buttonCancelarAlerta).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String userId = getUserId();
                if (userId != null && !userId.equals("")) {
                    // With the "false" preference XML, registerDevice passes an empty topic list,
                    // which drops the subscription.
                    registerDevice(v.getContext().getApplicationContext(), userId, R.xml.preference_type_alerts_false);
                    new RegisterTask().execute(false,null,null);
                }
                // Unlike the accept path, the label change and the cleared id apply even when no
                // user id is available.
                if(adapter != null){
                    adapter.getItem(7).setName("Alertas desactivadas");
                    adapter.notifyDataSetChanged();
                }
                //Guardad las preferencias compartidas
                SharedPreferences.Editor editor = settings.edit();
                // An empty "userId" marks alerts as off.
                editor.putString("userId", "");
                editor.commit();
                getDialog().dismiss();
            }
        });

        getDialog().setTitle("Real Betis Balompi\u00e9");

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Must run before the task starts, because doInBackground builds its Callback from this
        // field.
        appContext = getActivity().getApplicationContext();
        new InitPushTask().execute();
    }

    /**
     * Bundles the notification settings PushManager needs: two options from AppConstants, the icon
     * name, the activity and receiver class names, and the app name. It is static and public, so
     * it can be called without a dialog instance.
     */
    public static Callback createPushConfig(Context context) {
        Callback callback = new Callback(context);
        callback.setOption(AppConstants.notificationType);
        callback.setOption(AppConstants.startTarget);
        callback.setIconName("icon_notification");
        callback.setActivityClassName("com.gi.realbetisbalompie.Main");
        callback.setReceiverClassName("com.gi.realbetisbalompie.alerts.C2DMReceiverBetis");
        callback.setAppName(context.getString(R.string.app_name));
        return callback;
    }

    /**
     * Converts the team id to text, e.g. a team id of 3 gives "3"; returns null while DataManager
     * has no main data loaded.
     */
    private String getUserId() {
        HomeConfig mainData = DataManager.getMainData();
        if (mainData != null) {
            return String.valueOf(mainData.getTeamId());
        }
        return null;
    }

    /**
     * Writes the defaults from the given preference XML into the named file, with readAgain true
     * so they apply on every call. It then replaces PushManager's topics: one Topic(userId, file
     * name) for the alerts XML, and an empty list for any other XML.
     */
    private void registerDevice(Context appContext, String userId, int preferenceId) {
        PreferenceManager.setDefaultValues(appContext, "PreferneceTeam_13860", Context.MODE_PRIVATE,
                preferenceId, true);
       List<Topic> topics = new ArrayList<Topic>();
        if (preferenceId == R.xml.preference_type_alerts) {
            topics.add(new Topic(userId, "PreferneceTeam_13860"));
        }
        PushManager.getInstance().setTopics(appContext, topics);
    }

    public class InitPushTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            registeredTopics = new ArrayList<Topic>();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Boolean exception = false;
            Callback callback = createPushConfig(appContext);
            try {
                // If the id is unavailable the task returns true, but the topic lookup below still
                // runs.
                PushManager.getInstance().register(appContext, callback, "push-sender@mail.example", "YOUR_SENDER_ID",
                        "YOUR_APP_ID", true);
            } catch (UnavailableIdException e1) {
                exception = true;
            }
            // This also runs after a failed register, so registeredTopics always ends up holding
            // the manager's current topics.
            registeredTopics = PushManager.getInstance().getTopics();
            return exception;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
            }
            // The progress dialog is dismissed whatever the result.
            ProgressDialogHelper.dismiss();
        }
    }

    public class RegisterTask extends AsyncTask<Boolean, Void, String> {

        @Override
        protected String doInBackground(Boolean... param) {
            return register(param);
        }

        @Override
        protected void onPostExecute(String result) {
            finishRegistration(result);
        }

        /**
         * Runs on the background thread and returns "register_success", "register_failure" or a
         * DeviceIdException message.
         */
        protected String register(Boolean... params) {
            String status;
            boolean subscriptionStatus = params[0];

            // If the device is already registered, one registerDevice call decides the status.
            if (PushManager.getInstance().isRegistered(appContext)) {
                try {
                    status = PushManager.getInstance().registerDevice(appContext) ? "register_success" : "register_failure";
                } catch (DeviceIdException e) {
                    status = e.getMessage();
                }
            } else {
                // Register in C2DM before
                PushManager.getInstance().registerC2dm(appContext);
                long startTime = System.currentTimeMillis();
                long currentTime = System.currentTimeMillis();
                // Wait up to 10 seconds for the registration to complete
                boolean registered = PushManager.getInstance().getClient(appContext).isRegistered();
                // currentTime is read before each one-second sleep, so the loop can pass the
                // 10-second mark: a reading just under 10 s still sleeps once more, giving about
                // 11 polls at most.
                while (!registered && (currentTime - startTime < 10000L)) {
                    currentTime = System.currentTimeMillis();
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    registered = PushManager.getInstance().getClient(appContext).isRegistered();
                }
                status = registered ? "register_success" : "register_failure";
            }

            // The alerts flag is saved only on success, so a failed call keeps the previous value.
            if (status == "register_success") {
                SharedPreferences preferences = appContext.getSharedPreferences("betis_user", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("alerts_activate", subscriptionStatus);
                editor.commit();
            }

            return status;
        }

        /**
         * Runs on the UI thread after register and closes the progress dialog.
         */
        protected void finishRegistration(String status) {
            super.onPostExecute(status);
            ProgressDialogHelper.dismiss();
        }
    }

}
