package com.gi.pushlibrary;

import android.content.Context;
import android.os.Build;

import com.gi.androidutilities.debug.log.DebugLog;
import com.gi.device.DeviceInfo;
import com.gi.device.error.DeviceIdException;
import com.gi.device.error.UnavailableIdException;
import com.gi.net.http.HttpUtils;
import com.gi.net.json.ApiResponse;
import com.gi.net.text.Column;
import com.gi.net.text.Row;
import com.gi.net.text.TextRecordLoader;
import com.gi.prefs.PreferenceHelper;
import com.gi.pushlibrary.client.BaseClient;
import com.gi.pushlibrary.model.Callback;
import com.gi.pushlibrary.model.Result;
import com.gi.pushlibrary.client.TopicClient;
import com.gi.pushlibrary.model.Topic;
import com.gi.pushlibrary.c2dm.C2dmRegistrar;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;

public class PushManager {

	private static final String TAG = PushManager.class.getSimpleName();

	// Reference used for the singleton pattern.
	private static PushManager instance = null;

	private BaseClient client;

	private Boolean extended;

	// Key to index mapping read from the raw resource
	private static Map<String, String> keyToIndex;

	/**
	 * Returns the existing instance of PushManager or creates it if it doesn't exist already.
	 * 
	 * @return instance of PushManager
	 */
	public static PushManager getInstance() {
		if (instance == null) {
			instance = new PushManager();
		}
		return instance;
	}

	/**
	 * Configures the client used to manage the registration and communication with the server.
	 */
	public void register(Context context, Callback cb, String host, String path, String project, Boolean extended) throws UnavailableIdException {
		this.extended = extended;

		// Both fields are static, so the latest register call overwrites them for the whole
		// process.
		appId = host;
		appToken = path;

		ensureClient(context);

		// Create a new client unless the current one is ready
		if (client == null || !client.isReady()) {
			try {
				String uid = DeviceInfo.getDeviceId(context);
				String modelIndex = getModelIndex(context);
				String language = DeviceInfo.getLanguage().toLowerCase();
				String osVersion = getOsVersion();
				String deviceModel = getDeviceModel();
				// The bundle is always sent empty.
				String bundle = "";

				// extended must be non-null; unboxing a null Boolean throws NullPointerException.
				if (this.extended) {
					client = new TopicClient(cb, uid, modelIndex, language, osVersion, deviceModel, bundle, project, host, path, new ArrayList<Topic>(), true, extended);
				}
				else {
					client = new BaseClient(cb, uid, modelIndex, language, osVersion, deviceModel, bundle, project, host, path, true);
				}
			}
			catch (UnavailableIdException e) {
				// The device ID isn't available
				DebugLog.error(TAG, "Can't obtain UID" + "\n" + e.getStackTrace());
				// Rethrown after logging so the caller learns the device id is missing.
				throw e;
			}
		}

		// Check if a new project for C2DM is being used
		if (client != null && client.getProject() != null && project != null && !project.equalsIgnoreCase(client.getProject())) {
			client.setProject(project);
		}

		// Attach the callback if it isn't attached yet
		if (client != null && !client.getReceiver().hasCallback(cb)) {
			client.getReceiver().register(context, cb);
		}
	}

	public void registerC2dm(Context context) {
		// Needs a client: call register or getClient first, or client is null here.
		C2dmRegistrar.register(context, client.getSenderId());
	}

	/**
	 * Sends the device registration id to the push server.
	 * 
	 * @return true if the device 's registered, false otherwise
	 */
	public boolean registerDevice(Context context) throws DeviceIdException {
		return sendRegistration(context, null);
	}

	/**
	 * Sends the registration to the server, optionally setting a new registration id first.
	 * 
	 * @return true if the device is registered, false otherwise.
	 */
	public boolean sendRegistration(Context context, String registrationId) throws DeviceIdException {
		boolean isRegistered = false;

		if (client == null) {
			ensureClient(context);
		}

		if (registrationId != null) {
			client.setRegistrationId(registrationId);
		}

		// A null or empty registration id returns false without any network request.
		if (client.getRegistrationId() != null && client.getRegistrationId().length() > 0) {
			HttpEntity serverResponseEntity = HttpUtils.post(context, client.getRegisterUrl(context), client.getRegisterParams(context));
			// A null entity from HttpUtils ends as a "register_failure" exception.
			if (serverResponseEntity == null) {
				throw new DeviceIdException("register_failure");
			}
			String response = null;
			try {
				response = EntityUtils.toString(serverResponseEntity);
			}
			catch(ParseException parseExc) {
				DebugLog.error(TAG, "Can't parse the response" + "\n" + parseExc.getStackTrace());
			}
			catch (IOException ioExc) {
				DebugLog.error(TAG, "Can't read the response" + "\n" + ioExc.getStackTrace());
			}
			catch (NullPointerException npExc) {
				DebugLog.error(TAG, "Response is null" + "\n" + npExc.getStackTrace());
			}
			// Any read failure above leaves response null.
			if (response == null) {
				throw new DeviceIdException("register_failure");
			}
			DebugLog.log("RESPONSE", "RESPONSE: " + response);
			String error = parseResponse(response);
			// Anything other than "register_success", including a null code, is thrown as the
			// error.
			if (error == null || !error.equalsIgnoreCase("register_success")) {
				throw new DeviceIdException(error);
			}
			isRegistered = true;
			// The registration is saved only after the server confirms it.
			client.saveRegistration(context);
		}

		return isRegistered;
	}

	/**
	 * Requests the status URL of the client and returns the response body
	 * 
	 * @param context The Context that call this method
	 * 
	 * @return response
	 */
	public String fetchResponse(Context context) {

		String response = null;

		if (client == null) {
			ensureClient(context);
		}

		// Returns null when the request or the reading of the body fails.
		HttpEntity responseEntity = HttpUtils.get(context, client.getStatusUrl());
		if (responseEntity != null) {
			try {
				response = EntityUtils.toString(responseEntity);
			}
			catch (ParseException parseExc) {
				DebugLog.error(TAG, "Can't parse the response" + "\n" + parseExc.getStackTrace());
			}
			catch (IOException ioExc) {
				DebugLog.error(TAG, "Can't read the response" + "\n" + ioExc.getStackTrace());
			}
			catch (NullPointerException npExc) {
				DebugLog.error(TAG, "Response is null" + "\n" + npExc.getStackTrace());
			}
		}

		return response;
	}

	/**
	 * Unregisters the device from the push server
	 * 
	 * @param context The Context that call this method
	 */
	public void unregister(Context context) {

		if (client == null) {
			ensureClient(context);
		}

		// The response is ignored, and the stored registration is not cleared here.
		HttpUtils.get(context, client.getUnregisterUrl());

	}

	/**
	 * Verifies if there is a stored registration for the current device
	 * 
	 * @return boolean true if the user is currently already registered, false otherwise
	 */
	public Boolean isRegistered(Context context) {
		Boolean isRegistered = false;

		if (client == null) {
			ensureClient(context);
		}

		// Both ids must be present and differ from PreferenceHelper.defaultString.
		if (client != null && client.getRegistrationId() != null && !client.getRegistrationId().equals(PreferenceHelper.defaultString) && client.getSenderId() != null && !client.getSenderId().equals(PreferenceHelper.defaultString)) {
			isRegistered = true;
		}

		return isRegistered;
	}

	/**
	 * Returns a list with the tags the user is interested in
	 * 
	 * @return list of tags
	 */
	public List<Topic> getTopics() {
		// Null when the client is a plain BaseClient.
		return client instanceof TopicClient ? ((TopicClient) client).getTopics() : null;
	}

	/**
	 * Change the array with the user's interest tags
	 * 
	 * @param context The context that call this method
	 * 
	 * @param newTags The new Topics for the client
	 */
	public void setTopics(Context context, List<Topic> newTags) {
		// Ignored when the client is a plain BaseClient.
		if (client instanceof TopicClient) {
			((TopicClient) client).setTopics(newTags);
		}
	}

	/**
	 * Returns the first error code. Otherwise it returns "register_success" if there is any
	 * success, else "register_failure", also for null, empty or unparsable input. Errors take
	 * precedence.
	 */
	public static String parseResponse(String response) {
		if (response != null && response.length() > 0) {
			try {
				ApiResponse apiResponse = new ApiResponse(response);
				apiResponse.parse();
				List<Result> errors = apiResponse.getErrors();
				List<Result> successes = apiResponse.getSuccesses();
				if (errors != null && errors.size() > 0) {
					return errors.get(0).getCode();
				}
				else if (successes != null && successes.size() > 0) {
					return "register_success";
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		return "register_failure";
	}

	public static String appId;

	public static String appToken;

	/**
	 * Creates a TopicClient when there is no client or no configuration yet.
	 */
	private void ensureClient(Context context) {
		// Until register has set extended, this replaces the client with a new TopicClient on
		// every call.
		if (client == null || extended == null) {
			client = new TopicClient(context);
		}
	}

	private String getDeviceModel() {
		// Format "manufacturer:model".
		return Build.MANUFACTURER + ":" + Build.MODEL;
	}

	private String getOsVersion() {
		// Format "release:apiLevel", for example "2.2:8".
		return Build.VERSION.RELEASE + ":" + Build.VERSION.SDK_INT;
	}

	private String getModelIndex(Context context) {
		// Built once per process. After a read failure it stays partly filled and is not reloaded.
		if (keyToIndex == null) {
			keyToIndex = new HashMap<String, String>();

			try {
				InputStream is = context.getApplicationContext().getResources().openRawResource(AppResources.StringResources.stringId);
				TextRecordLoader list = new TextRecordLoader(is, ",");
				// Indexes are 1-based and run across all cells, row by row. Rows "A,B" and "C"
				// give A=1, B=2, C=3, and a repeated value keeps its last index.
				Integer i = 1;
				for (Row li : list.getRows()) {
					for (Column c : li.getCells()) {
						keyToIndex.put(c.getValue(), i.toString());
						i++;
					}
				}
			}
			catch (IOException e) {
				e.printStackTrace();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Extract the timezone
		String timezone = DeviceInfo.getTimeZone();

		// Look up its index, "999" when unknown
		return keyToIndex.containsKey(timezone) ? keyToIndex.get(timezone) : "999";
	}

	/**
	 * May return a client built from context and not yet configured by register.
	 */
	public BaseClient getClient(Context context) {
		if (client == null) {
			ensureClient(context);
		}
		return client;
	}
}
