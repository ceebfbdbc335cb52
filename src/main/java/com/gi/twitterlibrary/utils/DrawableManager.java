package com.gi.twitterlibrary.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DrawableManager {

	public DrawableManager(Context context) {
		this.context = context;
	}
	
	private static int inDensity;
	
	// Worker threads of fetchDrawableOnThread write it while the UI thread reads it.
	private Map<String, Drawable> drawableMap = Collections.synchronizedMap(new HashMap<String, Drawable>());
	private Context context;

	public static Drawable getDrawableFromResourcesByName(Context contexto, String nombre) {
		Drawable result = null;
		if (nombre != null && contexto != null) {
			Resources res = contexto.getResources();
			// getIdentifier returns 0 when no drawable has that name, so unknown names and null
			// arguments give null.
			int resID = res.getIdentifier(nombre, "drawable", contexto.getPackageName());
			if (resID > 0) {
				result = res.getDrawable(resID);
			}
		}
		return result;
	}

	public Drawable fetchDrawable(String urlString) {
		return fetchDrawable(urlString, urlString);
	}
	
	public Drawable fetchDrawable(String key, String urlString) {
		Drawable drawable = null;
		// Hits are matched by key, not URL, so two URLs sharing a key both get the first one's
		// drawable.
		if (drawableMap.containsKey(key)) {
			drawable = drawableMap.get(key);
			// return it without to re-make it!
		} else {
			try {
				// The key also goes into the cached file's name under FilesDownloader's local
				// path, followed by the last segment of the URL.
				String archiveName = FilesDownloader.downloadFile(context,
						urlString, key).getAbsolutePath();
				drawable = Drawable.createFromPath(archiveName);
				if (drawable != null) {
					drawableMap.put(key, drawable);
				} else {
					// An undecodable file is deleted so the next call downloads it again instead
					// of reusing it from disk. Nothing is cached and null is returned.
					File archive = new File(archiveName);

					if (archive != null && archive.exists()) {
						archive.delete();
					}
					Log.w(this.getClass().getSimpleName(),
							"could not get thumbnail");
				}
			} catch (MalformedURLException e) {
				// Download failures are only logged, and callers get null.
				Log.e(this.getClass().getSimpleName(), "fetchDrawable failed",
						e);
			} catch (IOException e) {
				Log.e(this.getClass().getSimpleName(), "fetchDrawable failed",
						e);
			}
		}
		return drawable;
	}

	public void fetchDrawableOnThread(String urlString, ImageView imageView) {
		fetchDrawableOnThread(urlString, urlString, imageView);
	}
	
	public void fetchDrawableOnThread(final String key, final String urlString, final ImageView imageView) {
		if (drawableMap.containsKey(key)) {
			// Cached hits are still posted, so the view is updated on its own thread even when
			// this is called off it.
			imageView.post(new Runnable() {
				public void run() {
					imageView.setImageDrawable(drawableMap.get(key));
				}
			});
		} else {
			// The Handler binds to the calling thread's Looper, so this must run on a thread that
			// has one, normally the UI thread. The image is set on that thread.
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message message) {
					// obj is null when the fetch failed, which clears the image.
					imageView.setImageDrawable((Drawable) message.obj);
				}
			};
			new Thread() {
				@Override
				public void run() {
					Drawable drawable = fetchDrawable(key, urlString);
					Message message = handler.obtainMessage(1, drawable);
					handler.sendMessage(message);
				}
			}.start();
		}
	}

	private InputStream fetch(String urlString) throws MalformedURLException,
			IOException {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpGet request = new HttpGet(urlString);
		HttpResponse response = httpClient.execute(request);
		return response.getEntity().getContent();
	}

	/**
	 * Metodo estatico para mantener el aspect ratio de una imagen e la misma proporcion al ancho maximo y alto maximo 
	 * pasado por parametro
	 * 
	 * @param anchoMax
	 * @param altoMax
	 * @param srcWidth
	 * @param srcHeight
	 */
	public static int[] mantenerAspectRatio(  float anchoMax, 
											  float altoMax, 
											  float srcWidth, 
											  float srcHeight) {
		
		// The result is {width, height}. In every branch one side is set to its maximum and the
		// other is derived from the source ratio, truncated and then rounded.
		float desiredWidth;
		float desiredHeight;
		float rx = srcWidth/anchoMax; 
		float ry = srcHeight/altoMax;
		float rImg = srcWidth / srcHeight;
		float rImgAlt = srcHeight / srcWidth;

		// The side with the larger ratio limits the fit and is set to its maximum.
		if( ry>1 || rx>1 ){
			if( rx>ry ){
				desiredWidth = anchoMax;
				desiredHeight = (int)(anchoMax*rImgAlt);				
			}
			else{
				desiredWidth = (int)(altoMax*rImg); 
				desiredHeight = (int)altoMax;
			}
		}
		else if( ry > rx ){
			desiredWidth = (int)(altoMax*rImg); 
			desiredHeight = (int)altoMax;
		}
		else{
			desiredWidth = anchoMax;
			desiredHeight = (int)(anchoMax*rImgAlt);
		}

		return new int[]{ Math.round(desiredWidth), Math.round(desiredHeight) };
	}
	
	/**
	 * Metodo que dadas unas coordenadas, un ancho y un alto, gracias a las dimensiones del contenedor indica donde debe
	 * ser colocada la imagen cargada para que quede centrada.
	 * 
	 * @param containerWidth Ancho del contenedor
	 * @param containerHeight Alto del contenedor
	 * @param width Ancho de la figura
	 * @param height Alto de la figura
	 */
	public static int[] centerXY( 	int containerWidth,
									int containerHeight,
									int width,
									int height ){
		// calculamos la x y la y para que quede bien centrado
		int[] wh = {width, height}; 
		// Example: a 100x50 container and a 60x20 figure give {20, 15}. A figure larger than its
		// container gives negative offsets.
		return new int[] { (containerWidth - wh[0]) / 2, (containerHeight - wh[1]) / 2 };
	}
	

	//-----------------------------------------------------------------------------------------------
	//	AUTOESCALADO AL DISEÑO
	//-----------------------------------------------------------------------------------------------
	/**
	* Cargar imagenes desde el sistema de archivos redimensionando las en tiempo de carga 
	* 
	* @param res el recurso donde se encuentra el path que se va a cargar
	* @param path el path del fichero a cargar
	* @param reqWidth el ancho requerido para la imagen
	* @param reqHeight el alto requerido para la imagen
	* @param flag opcion que ayuda a conservar el ratio de la imagen o no. Si true se ajusta la imagen al width y height pasado por parametro conservando el ratio original de la imagen
	* @return una imagen con las dimensiones requeridas
	*/
	public static Bitmap loadScaledBitmapFromPath(	Resources res,
											 	    String 	path, 
												    int 	reqWidth, 
												    int 	reqHeight, 
												    boolean filter, 
												    boolean flag ) {
		// The bounds pass runs first as the argument. It sets the shared inDensity that
		// bmpOptionsFactory copies, so reordering these would load with a stale density.
		BitmapFactory.Options options = bmpOptionsFactory(loadAndShrinkBitmapFromPath( res, path, reqWidth, reqHeight ));
		Bitmap bitmap =  createScaleBitmap(path, options, reqWidth, reqHeight, filter, flag);
		
		return bitmap;
	}

	/** 	
	* Obtiene el valor necesario de redimensionado de la imagen requerido para poder cargarla
	* 
	* @param res el recurso de donde proviene la imagen a cargar
	* @param resID el id del recurso de la imagen que se va a cargar
	* @param reqWidth el ancho requerido para la imagen
	* @param reqHeight el alto requerido para la imagen
	* @return el valor necesario de redimensionado de la imagen requerido para poder cargarla
	*/
	public static int loadAndShrinkBitmapFromResource( 	Resources res, 
												int resID, 
												int reqWidth, 
												int reqHeight) {
		// Get image original size
		final BitmapFactory.Options options = initLoad(res);
		BitmapFactory.decodeResource(res, resID, options);

		return inSampleSize(options, reqWidth, reqHeight);
	}


	/** 	
	* Obtiene el valor necesario de redimensionado de la imagen requerido para poder cargarla
	* 
	* @param res el recurso de donde proviene el path de la imagen a cargar
	* @param fileName el path de la imagen que se va a cargar
	* @param reqWidth el ancho requerido para la imagen
	* @param reqHeight el alto requerido para la imagen
	* @return el valor necesario de redimensionado de la imagen requerido para poder cargarla
	*/
	public static int loadAndShrinkBitmapFromPath( Resources res, 
										    String fileName, 
											int reqWidth, 
											int reqHeight ) {
		// Get image original size
		final BitmapFactory.Options options = initLoad(res);
		try {
			BitmapFactory.decodeFile(fileName, options);
		}
		catch(Exception ex){
			ex.printStackTrace();
		}

		return inSampleSize(options, reqWidth, reqHeight);
	}

	/** Inicia las BitmapFactory.Options para cargar una imagen con los valores de base
	 *  @param res el recurso desde donde se obtiene el path de la imagen a cargar
	 *  @return las opciones iniciales para cargar un Bitmap
	 */
	private static BitmapFactory.Options initLoad( Resources res ){
		// Obtnemos la densidad de pantalla para cargar siempre las imagenes en la deseable
		inDensity = res.getDisplayMetrics().densityDpi;

		// Only decode the image bounds
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds only outWidth and outHeight are filled and no pixels are
		// allocated. This method also overwrites the static inDensity shared by every caller.
		options.inJustDecodeBounds = true;

		return options;
	}

	/** Calcula que escalado de imagen es el mas adecuado 
	 *  @param options las opciones con las dimensiones originales de la imagen
	 *  @param reqWidth el ancho requerido para la imagen
	 *  @param reqHeight el alto requerido para la imagen
	 *  @return el valor de escalado adecuado
	 */
	public static int inSampleSize( BitmapFactory.Options options, int reqWidth, int reqHeight ){
		// Null options, or ratios of 1 or less, give 1, which means no subsampling.
		int res = 1;

		if( options != null ){
			// Calculate height and width ratios
			final int heightRatio = (int) Math.ceil( (float) options.outWidth / reqWidth);
			final int widthRatio = (int) Math.ceil((float) options.outHeight / reqHeight);

			// We need to enforce both dimensions, otherwise OutOfMemoryException sooner or later
			if (heightRatio > 1 || widthRatio > 1) {
				if (heightRatio > widthRatio) {
					options.inSampleSize = heightRatio;
				} 
				else {
					options.inSampleSize = widthRatio;
				}
			}
			else{
				options.inSampleSize = 1;
			}
			
			res = options.inSampleSize;
		}

		return res;
	}


	/** Prepara las opciones para cargar un Bitmap 
	 *  @param inSampleSize el escalado que necesita el Bitmap
	 *  @return las opciones para cargar el Bitmap
	 */
	public static BitmapFactory.Options bmpOptionsFactory( int inSampleSize ){

		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = inSampleSize;
		// inDensity and inTargetDensity are equal, so inScaled adds no density rescaling and only
		// inSampleSize shrinks the image.
		options.inTargetDensity = inDensity;
		options.inDensity = inDensity;
		options.inScaled = true;

		return options;
	}


	/** Obtiene un Bitmap escalado desde un path con las dimensiones indicadas
	 *  @param path el path del Bitmap
	 *  @param option las opciones de carga del Bitmap
	 *  @param reqWidth el ancho requerido para el Bitmap
	 *  @param reqHeight el alto requerido para el Bitmap
	 *  @param filter
	 *  @param flag opcion que ayuda a conservar el ratio de la imagen o no. Si true se ajusta la imagen al width y height pasado por parametro conservando el ratio original de la imagen
	 *  @return el Bitmap cargado y escalado
	 */
	public static Bitmap createScaleBitmap(	String  path,
											BitmapFactory.Options option,
											int 	reqWidth, 
											int 	reqHeight, 
								   		  	boolean filter, 
								   		  	boolean flag ){

		Bitmap res = BitmapFactory.decodeFile(path,option);
		if(res != null){

			int calculatedWidth = reqWidth;
			int calculatedHeight = reqHeight;
			// The decoded bitmap is already subsampled and is resized here to the exact target.
			// With flag set, the target is first adjusted to keep the source ratio.
			if(flag){
				// Nos aseguramos de que no se distorsiona la imagen
				int[] wh = mantenerAspectRatio( 	reqWidth,
													reqHeight,
													res.getWidth(),
													res.getHeight() );
				calculatedWidth = wh[0];
				calculatedHeight = wh[1];
			}

			//Pasamos ya la imagen al tamaño final
			Bitmap scaled = Bitmap.createScaledBitmap(	res, 
					calculatedWidth, 
					calculatedHeight, 
					filter);
			
			if(res != null){
				res.recycle();
				res = null;
			}
			res = scaled;
		}

		return res;
	}
	
	/**
	 * Obtener Nine drawable para los globos desde un path
	 * 
	 * @param path path de la imagen
	 * @return el nine metido en un NinePathDrawable
	 */
	public static NinePatchDrawable createNineDrawable(String path){
		NinePatchDrawable result = null;
		if(path != null){
			File f = new File(path);
			if(f.exists()){
				// Only images compiled as nine-patch carry a chunk, so a plain PNG is logged and
				// gives null. If decoding fails, bmp is null and the resulting exception is caught
				// below, which also gives null.
				Bitmap bmp = BitmapFactory.decodeFile(path);

				try{
					byte[] chunk = bmp.getNinePatchChunk();
					if (!NinePatch.isNinePatchChunk(chunk))
						Log.d("DrawableManager", 
								"No es nine compilado");
					else
						result = new NinePatchDrawable(bmp, chunk, new Rect(), null);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		else
			Log.e("DrawableManger", "NinePatchDrawable Path = " + path);
		
		return result;
	}

	/**
	 * Returns the live cache, so changes made through it affect later fetches.
	 */
	public Map<String, Drawable> getDrawableMap() {
		return drawableMap;
	}

	public void setDrawableMap(Map<String, Drawable> drawableMap) {
		this.drawableMap = drawableMap;
	}
	
	
}
