/*
 * Downloads files over HTTP into a cache directory and returns them as File objects. A file
 * already there and longer than 15 bytes is reused instead of downloaded again. Every fetch first
 * deletes cache files older than three days and then requires a connected network, otherwise it
 * throws IOException. The directory is shared static state that switches to an internal app folder
 * when external storage is not mounted, so both public download methods call updateCacheDir before
 * fetchFile.
 */
package com.gi.realbetisbalompie.network;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;

import com.gi.realbetisbalompie.constants.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class FileDownloader {
    public static String tag = "FilesDownloader";
    private static int bufferSize = 512;
    // 3 dias en milisegundos
    private static long maxAge = (long) (3 * 24 * 60 * 60 * 1000f);

    /**
     * Read once when the class is initialized, so updateCacheDir never sees a later mount or
     * unmount of external storage.
     */
    public static String storageState = Environment.getExternalStorageState();
    /**
     * Shared mutable path. updateCacheDir may overwrite it, and because it is static the change
     * lasts for all later calls. Paths are joined by plain concatenation, so it must end with a
     * separator.
     */
    public static String cacheDir = AppConstants.cacheDirectory;

    /**
     * Comprueba si existe el archivo en caché. Si existe lo obtiene de alli, si
     * no existe se descarga de internet y lo almacena en caché para futuros
     * accesos. Luego lo devuelve.
     */
    public static File downloadFile(String url, Activity activity)
            throws IOException, MalformedURLException {

        File f = null;

        if (url != null && activity != null) {
            // For a URL whose path ends in "img/logo a.png", the cache name is "logo a.png". It is
            // taken before spaces are encoded, so the file on disk keeps the space while the
            // request uses %20.
            String[] sp = url.split("/");
            if (sp.length > 0) {
                String filePath = sp[sp.length - 1];

                // Codificamos los espacios
                url = url.replace(" ", "%20");

                updateCacheDir(activity);

                f = fetchFile(url, cacheDir + filePath,activity);
            }
        }

        return f;
    }

    public static File downloadFileTo(String url, String filePath,
                                      Activity activity) throws IOException, MalformedURLException {
        updateCacheDir(activity);
        return fetchFile(url, cacheDir + filePath,activity);
    }

    public static File fetchFile(String url, String filePath,Activity activity)
            throws IOException {
        File f = new File(filePath);

        // Pruning runs on every fetch, before the existence check, so a file older than three days
        // is downloaded again.
        clearExpiredFiles();
        // The network check comes before the cache check, so with no connection this throws even
        // when a usable copy is on disk.
        if (isNetworkAvailable(activity)) {
            // A file of 15 bytes or fewer counts as missing and is downloaded again over the same
            // path.
            if (!f.exists() || f.length() <= 15) {

                if (createFile(f)) {

                    URL u = new URL(url);
                    HttpURLConnection c = (HttpURLConnection) u
                            .openConnection();

                    // TIME OUT de la conexión para la descarga
                    c.setReadTimeout(4500);
                    try {
                        // Download errors are only logged. The partial file is deleted, so it is
                        // not served from the cache and the next call retries it.
                        f = writeStream(f, c.getInputStream());
                    } catch (Exception e) {
                        e.printStackTrace();
                        deleteFile(f.getAbsolutePath());
                    }
                }
            }
        } else {
            throw new IOException("No hay conexion");
        }

        // After a failed download, f refers to a path that no longer exists, and the caller gets
        // no exception.
        return f;
    }

    /**
     * Creates any missing parent directories and then the file. A false result from mkdirs or
     * createNewFile is only logged; false is returned only when an exception is thrown, such as
     * for a null parent path.
     */
    private static boolean createFile(File file) {
        boolean r = true;

        try {
            String dirpath = file.getParent();
            File directory = new File(dirpath);

            if (!directory.exists()) {
                if (!directory.mkdirs()) {
                    Log.w(tag, "directorio no creado pues ya existia --> "
                            + directory.getAbsolutePath());
                }
            }

            if (!file.createNewFile()) {
                Log.w(tag, "ERROR AL CREAR EL FICHERO ");
            }

        } catch (Exception e) {
            e.printStackTrace();
            r = false;
        }

        return r;
    }

    public static boolean isNetworkAvailable(Activity activity) {

        int tries = 0;
        boolean isAvailable = false;
        // Asks for the connectivity state up to five times back to back, with no delay, and stops
        // at the first positive answer.
        while (tries < 5 && !isAvailable) {
            isAvailable = hasActiveConnection(activity);
            tries++;
        }
        return isAvailable;
    }

    private static boolean hasActiveConnection(Activity activity) {

        ConnectivityManager cm = null;
        if (activity != null) {
            cm = (ConnectivityManager) activity
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
        }

        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        return netInfo != null
                && (netInfo.isConnected() || netInfo.isRoaming());
    }

    private static File writeStream(File file, InputStream is)
            throws IOException {
        FileOutputStream os = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[bufferSize];
            int size = is.read(buffer);

            // An empty stream ends at once with -1.
            if (size <= 0) {
                deleteFile(file.getAbsolutePath());
                throw new IOException("Bytes leidos de internet = 0");
            }
            while (size > 0) {
                os.write(buffer, 0, size);
                size = is.read(buffer);
            }
        } finally {
            os.close();
            is.close();
        }
        return file;
    }

    private static boolean isExpired(File file) {
        boolean expired = false;
        try {
            long age = System.currentTimeMillis() - file.lastModified();
            if (age > maxAge) {
                expired = true;
            }
        } catch (Exception e) {
        }

        return expired;
    }

    public static void deleteFile(String filePath) {
        File f = new File(filePath);
        if (f.exists()) {
            f.delete();
        }
    }

    public static void clearExpiredFiles() {
        File direc = new File(cacheDir);

        File[] files = direc.listFiles();

        if (files != null) {
            for (File file : files) {
                if (isExpired(file)) {
                    deleteFile(file.getAbsolutePath());
                }

            }
        }
    }

    /*
     * Si no hay sdcard usa un directorio interno
     */
    private static void updateCacheDir(Activity activity) {
        // Runs before each public download, and the switch only goes one way, since nothing later
        // resets cacheDir to AppConstants.
        if (!storageState.equals(Environment.MEDIA_MOUNTED)) {
            cacheDir = activity.getFilesDir() + "/.betis/tmp/";
        }
    }

}
