/*
 * Shared fixed values for the app: the country codes, the path of a cache directory on external
 * storage, the keys for players and coach members, three groups of match status labels, and two
 * notification ids with the push callback type and target.
 */
package com.gi.realbetisbalompie.constants;

import android.os.Environment;

import com.gi.pushlibrary.model.Callback;

public class AppConstants {
    public static final String[] countryCodes = { "ES", "US", "MX", "VE", "MA", "CO" };

    /**
     * Built once, when the class loads, by appending a hidden ".clubapp/tmp/" folder to the
     * external storage root; the trailing slash lets a file name be appended directly.
     */
    public static final String cacheDirectory = Environment.getExternalStorageDirectory() + "/.clubapp/tmp/";

    public static final String playersKey = "players";
    public static final String coachMembersKey = "coach_members";

    /**
     * These three arrays split status labels into live, not started and finished groups, each with
     * English and Spanish spellings and short codes.
     */
    public static final String[] liveStatuses = { "inprogress", "in progress", "interrupted", "1H", "HT", "2H", "En juego", "Interrumpido", "1T", "DESC", "2T" };
    public static final String[] notStartedStatuses = { "notstarted", "not started", "No Comenzado", "unknown", "Desconocido" };
    public static final String[] finishedStatuses = { "FT", "FIN", "finished", "Finalizado", "cancelled", "Cancelado" };

    /**
     * The two ids are consecutive numbers.
     */
    public static final Long firstNotificationId = 18379L;
    public static final Long secondNotificationId = 18380L;
    public static final Callback.Type notificationType = Callback.Type.Notification;
    public static final Callback.Target startTarget = Callback.Target.Start_class;
}
