/*
 * Caches downloaded files on disk and returns the local File, using a fixed external-storage root
 * when external storage is mounted writable and the app cache directory otherwise. The public
 * downloadFile overloads build a relative path from the URL's last segment and optional prefixes,
 * then funnel into one private method. That method reuses a cached file unless it is missing, 200
 * bytes or smaller, or older than the age limit. All settings are static and shared by every
 * caller, and separate helpers create internal or external files and folders and sweep out old
 * cached files.
 */
package com.gi.twitterlibrary.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class FilesDownloader {

	// booleano para determinar si se usa la memoria interna o externa (SD)
	private static boolean internal = false;
	
	// Opciones para tener mas flexible la obtencion del SD
	static boolean forceNoSD = false;
	static boolean localMode = false;
	private static String localSDPath = "/sdcard";
	private static String localPath = ".tmp";
	/**
	 * Default maximum age in milliseconds, 24*60*60*1000 = 86,400,000, i.e. one day; used whenever
	 * a null age is passed.
	 */
	private static Long tooOldTime = 24L*60L*60L * 1000L;
	public static String tag = "FilesDownloader";
	private static int bufferSize = 1024;
	/**
	 * These are the result codes of thereIsSD; callers here only test for SD_OK, so a read-only
	 * card is handled like a missing one.
	 */
	public static int SD_NOT_WRITABLE=0;
	public static int SD_PROBLEM=1;
	public static int SD_OK=2;

	public static File downloadFile(
			Context ctx, 
			String url
	) throws IOException, MalformedURLException {
		// Both nulls reach the (Context, String, String, Long) overload, so the file is named
		// after the URL's last segment inside localPath and the default age applies.
		return downloadFile(ctx, url, null, null);
	}

	public static File downloadFile(
			Context ctx, 
			String url, 
			String path
	) throws IOException, MalformedURLException {
		return downloadFile(path, ctx, url, null, null);
	}

	public static File downloadFile(Context ctx, String urlString, Long tooOld) throws IOException, MalformedURLException {
		return downloadFile(ctx, urlString, localPath + File.separator + urlToArchiveName(urlString),  tooOld);
	}

	public static File downloadFile(Context ctx, String urlString, String pathLocal, Long tooOld) throws IOException {
		return downloadFile(ctx, urlString, createPathLocal("", pathLocal, urlString), tooOld, thereIsSD() == SD_OK);
	}

	public static File downloadFile(String localPath, Context ctx, String urlString, String pathLocal, Long tooOld) throws IOException {
		return downloadFile(ctx, urlString, createPathLocal(localPath, pathLocal, urlString), tooOld, thereIsSD() == SD_OK);
	}


	private static String createPathLocal(String localPath, String pathLocal, String urlString){
		String aux = pathLocal;
		if(aux == null){
			String separator = "";
			if (!FilesDownloader.localPath.endsWith(File.separator)){
				separator = File.separator;
			}
			aux = FilesDownloader.localPath + separator + urlToArchiveName(localPath, urlString);
		}
		return aux;
	}

	public static File downloadFile(Context ctx, String urlString, String localPath, String pathLocal, Long tooOld) throws IOException {

		// Here localPath is a folder and pathLocal a file name; they are joined with exactly one
		// separator when localPath does not already end with one.
		if(localPath == null){
			localPath = FilesDownloader.localPath;
		}
		String separator = "";
		if (!localPath.endsWith(File.separator)){
			separator = File.separator;
		}
		return downloadFile(ctx, urlString, localPath + separator + pathLocal, tooOld);
	}

	public static int thereIsSD(){
		String state = Environment.getExternalStorageState();
		int res = SD_PROBLEM;
		// Forcing no SD returns SD_PROBLEM whatever the media state; unmounted, removed or other
		// states also fall through to SD_PROBLEM.
		if(!forceNoSD){
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				// We can read and write the media
				res = SD_OK;
			} 
			else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
				// We can only read the media
				res = SD_NOT_WRITABLE;
			} 
		}
		return res;
	}

	private static File downloadFile(Context ctx, String urlString, String localPath, Long tooOld, boolean isSD) throws IOException {
		File fileToSave = instanciatePathFile(ctx, isSD, localPath);

		// The download proceeds when local mode is on, a network is connected, or a cached copy
		// already exists; it throws only when none of these hold.
		if (localMode || (thereIsConnection(ctx) || fileToSave.exists())) {

			// si es demasiado viejo lo eliminamos
			if (isTooOld(fileToSave, tooOld)) {
				removeFile(fileToSave);
			}

			// Files of 200 bytes or less count as incomplete and are fetched again, so a cached
			// file is reused only if it exists, is fresh and is larger than 200 bytes.
			if (!fileToSave.exists() || fileToSave.length() <= 200){
				// createFileLocal fails only on an exception; an existing file is kept and then
				// overwritten by saveFile.
				if(createFileLocal(fileToSave)){
					try {
						URL url = new URL(urlString);
						HttpURLConnection cn = (HttpURLConnection) url.openConnection();
						InputStream urlStream = cn.getInputStream();
						fileToSave = saveFile(fileToSave, urlStream);
					}
					catch (IOException e) {
						// A failed connection or read deletes the partly written file before
						// rethrowing, so no truncated file is left behind.
						removeFile(fileToSave);
						throw e;
					}
				} else {
					throw new IOException("File not created: " + fileToSave);
				}
			}

		} else {
			throw new IOException("EXCEPTION_NO_THERE_ISCONECTION");
		}
		return fileToSave;
	}

	public static File downloadFile(Context ctx, InputStream urlStream, String localPath, Long tooOld) throws IOException {
		if(localPath == null){
			localPath = FilesDownloader.localPath;
		}

		// The stream is only read, and closed, when the file must be written; when a fresh cached
		// copy exists, that copy is returned without touching the stream.
		return downloadFile(ctx, urlStream, instanciatePathFile(ctx, thereIsSD() == SD_OK, localPath), tooOld);
	}
	private static File downloadFile(Context ctx, InputStream urlStream, File fileToSave, Long tooOld) throws IOException {
		if (!localMode && !thereIsConnection(ctx) && !fileToSave.exists()) {
			throw new IOException("no connection");
		}
		if(isTooOld(fileToSave, tooOld)){
			removeFile(fileToSave);
		}
		if (!fileToSave.exists() || fileToSave.length() <= 200){
			if(createFileLocal(fileToSave)){
				fileToSave = saveFile(fileToSave, urlStream);
			} else {
				throw new IOException("File not created: " + fileToSave);
			}
		}
		return fileToSave;
	}

	/**
	 * For example, ".tmp/x.png" with external storage gives "/sdcard/.tmp/x.png"; without it, the
	 * result is the cache directory path plus "/.tmp/x.png".
	 */
	private static File instanciatePathFile(Context ctx, boolean isSD, String localPath){
		File fileToSave;
		String separator = "";
		if(!localPath.startsWith(File.separator)){
			separator = File.separator;
		}
		if(isSD){
			String str = localSDPath + separator + localPath;
			fileToSave = new File(str);
		}
		else{
			File f = ctx.getCacheDir();

			fileToSave = new File(f.getAbsolutePath() + File.separator + localPath);
		}
		return fileToSave;
	}

	public static InputStream getInputStream(String urlString) throws IOException{

		URL url = new URL(urlString);
		HttpURLConnection cn = (HttpURLConnection) url.openConnection();
		InputStream urlStream = cn.getInputStream();

		return urlStream;
	}

	private static boolean createFileLocal(File fileToSave){
		boolean saved = true;
		try {
			String pathParent = fileToSave.getParent();
			File parent = new File(pathParent);
			// Missing parent folders are created first so createNewFile can succeed; a failed
			// mkdirs only logs, leaving createNewFile to raise the error.
			if (!parent.exists() && !parent.mkdirs()) {
				Log.w(tag, fileToSave.getName() + ", directorio no creado pues ya existia --> " + parent.getAbsolutePath());
			}
			if(!fileToSave.createNewFile()){
				Log.w(tag, "ERROR AL CREAR EL FICHERO ");
			}
		}catch (Exception e) {
			saved = false;
			e.printStackTrace();
		}
		return saved;
	}


	private static File saveFile(File fileToSave, InputStream urlStream)
	throws IOException {

		FileOutputStream f = new FileOutputStream(fileToSave);
		try {
			byte[] buffer = new byte[bufferSize];
			int read = urlStream.read(buffer);
			// An empty stream ends at once with -1.
			if (read <= 0) {
				// Nothing is written for an empty response, so the empty file is deleted and the
				// caller gets an IOException.
				removeFile(fileToSave);
				throw new IOException("No bites url");
			}
			while (read > 0) {
				f.write(buffer, 0, read);
				read = urlStream.read(buffer);
			}
		} finally {
			f.close();
			urlStream.close();
		}
		return fileToSave;
	}

	public static boolean thereIsConnection(Context ctx){
		boolean res = false;
		ConnectivityManager mConnectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();

		if (mNetworkInfo != null && mNetworkInfo.isConnected()) {

			if (mNetworkInfo.isRoaming()) {
				res = true;
			} else {
				res = true;
			}
		}

		return res;
	}

	public static boolean isTooOld(File fnew, Long tooOld){
		Long tooOldaux = tooOld;
		// A null age uses the shared default, which is one day unless changed by setTooOldTime.
		if(tooOldaux == null){
			tooOldaux = tooOldTime;
		}
		boolean res = false;
		try{
			// lastModified returns 0 for a missing file, so a missing file counts as too old; any
			// exception makes the result false.
			Long lastModified = fnew.lastModified();
			if (System.currentTimeMillis() - lastModified > tooOldaux) {
				res = true;
			}
		}
		catch(Exception e){
		}
		return res;
	}


	public static boolean removePath(String urlString){
		File fileToSave = new File(urlString);
		return removeFile(fileToSave);
	}

	public static boolean removeFile(File fileToSave) {
		boolean res = false;
		if(fileToSave.exists()){
			res = fileToSave.delete();
		}
		return res;
	}
	
	private static void eraseAllOldArchives(File[] files, long tooOld){
		if (files != null) {
			for (File fn : files) {
				// The method recurses into subfolders and deletes only files, so the folder tree
				// itself stays in place.
				if(fn.isDirectory()){
					eraseAllOldArchives(fn.listFiles(), tooOld);
				}
				else{
					if (isTooOld(fn, tooOld)) {
						removeFile(fn);
					}
				}
			}
		}
	}

	public static void eraseAllOldArchives(Context ctx, String localPath, long tooOld){
		if(localPath == null){
			localPath = FilesDownloader.localPath;
		}
		// This resolves the same root as the download methods, so it sweeps the folder those
		// downloads write to under the current storage choice.
		File fileToSave = instanciatePathFile(ctx, thereIsSD() == SD_OK, localPath);
		File[] files = fileToSave.listFiles();
		eraseAllOldArchives(files, tooOld);
	}


	/**
	 * UTILS
	 * 
	 */
	public static String urlToArchiveName(String localPath, String urlString) {
		String[] splited = urlString.split("/");
		return localPath + splited[splited.length-1];

	}
	
	public static String urlToArchiveName(String urlString) {
		return urlToArchiveName("", urlString);
	}
	
	
	
	
	
	public static String getLocalPath() {
		return localPath;
	}

	public static void setLocalPath(String localPath) {
		// This affects every later download that does not pass its own folder, and the default
		// sweep folder.
		FilesDownloader.localPath = localPath;
	}

	public static long getTooOldTime() {
		return tooOldTime;
	}

	public static void setTooOldTime(long tooOldTime) {
		FilesDownloader.tooOldTime = tooOldTime;
	}

	public static void setInLocalMode(boolean isInLocalMode) {
		FilesDownloader.localMode = isInLocalMode;
	}

	public static void setForceNoSD(boolean forceNoSD) {
		FilesDownloader.forceNoSD = forceNoSD;
	}

	public static String getPathExternalInternal(Context ctx, String dirPath){
		String str="";
		if(thereIsSD() == SD_OK){
			// The choice is also recorded in the shared internal flag, which isInternal then
			// reports.
			setInternal(false);
			str = getExternalStorageDirectory(dirPath);
		}
		else{
			setInternal(true);
			str = getInternalStorageDirectory(ctx, dirPath);
		}
		return str;
	}
	public static String getFileExternalInternal(Context ctx, String dirPath){
		String str="";
		if(thereIsSD() == SD_OK){
			setInternal(false);
			str = getExternalStorageFile(dirPath);
		}
		else{
			setInternal(true);
			str = getInternalStorageFile(ctx, dirPath);
		}
		return str;
	}



	public static String getInternalStorageFile(Context ctx, String filePath){
		File data = ctx.getFilesDir();
		File targetFile = new File(data, filePath);
		// Missing parent folders and an empty file are created so the returned path points to an
		// existing file unless creation failed.
		if (!targetFile.exists() || !targetFile.getParentFile().exists()) {
			targetFile.getParentFile().mkdirs();
			if (!targetFile.exists()) {
				try {
					targetFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
		return targetFile.getAbsolutePath();
	}

	public static String getInternalStorageDirectory(Context ctx, String dirPath){
		File data = ctx.getFilesDir();
		// addSlashes makes the joined path start and end with a separator: "img" gives filesDir
		// plus "/img/".
		dirPath = data.getAbsolutePath() + addSlashes(dirPath);
		
		File targetFile = new File(dirPath);
		if (!targetFile.exists()) {
				targetFile.mkdirs();

		}
		return dirPath;
	}

	public static String getExternalStorageFile(String filePath){
		File sdcard = Environment.getExternalStorageDirectory();
		File targetFile = new File(sdcard, filePath);
		if (!targetFile.exists()) {
			targetFile.getParentFile().mkdirs();
			try {
				targetFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return targetFile.getAbsolutePath();
	}

	public static String getExternalStorageDirectory(String dirPath){
		File data = Environment.getExternalStorageDirectory();
		dirPath = data.getAbsolutePath() + addSlashes(dirPath);
		
		File targetFile = new File(dirPath);
		if (!targetFile.exists()) {
			targetFile.mkdirs();
		}
		
		return dirPath;
	}
	
	private static String addSlashes(String str){
		String dirPath = str;
		if(!dirPath.startsWith(File.separator)){
			dirPath = File.separator + dirPath;
		}
		if(!dirPath.endsWith(File.separator)){
			dirPath = dirPath + File.separator;
		}	
		return dirPath;
	}

	private static void setInternal(boolean value) {
		FilesDownloader.internal = value;
	}

	public static boolean isInternal() {
		return internal;
	}
}
