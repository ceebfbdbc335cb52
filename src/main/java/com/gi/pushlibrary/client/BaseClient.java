package com.gi.pushlibrary.client;

import android.content.Context;

import com.gi.prefs.PreferenceHelper;
import com.gi.pushlibrary.c2dm.C2DMReceiver;
import com.gi.pushlibrary.model.Callback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The device's registration with the push server: who the device is (uid, model index, language,
 * OS, model), which project and C2DM sender it belongs to and the registration id C2DM gave it.
 * It is kept in preferences and builds the register, status and unregister requests.
 */
public class BaseClient {

	/** Address of the push server's API. */
	public static final String SERVER_URL = "http://push.club.example/api/";

	protected static final String PREFS = "push_client";

	protected String uid, modelIndex, language, osVersion, deviceModel, bundle, project, senderId, appToken, registrationId;
	private final C2DMReceiver receiver = new C2DMReceiver();

	/**
	 * @param senderId the C2DM sender account
	 * @param appToken the app's token on the push server
	 * @param persist whether to store this configuration right away
	 */
	public BaseClient(Callback callback, String uid, String modelIndex, String language, String osVersion, String deviceModel, String bundle,
			String project, String senderId, String appToken, boolean persist) {
		this.uid = uid;
		this.modelIndex = modelIndex;
		this.language = language;
		this.osVersion = osVersion;
		this.deviceModel = deviceModel;
		this.bundle = bundle;
		this.project = project;
		this.senderId = senderId;
		this.appToken = appToken;
		this.registrationId = PreferenceHelper.defaultString;
		if (persist && callback != null) {
			Context context = callback.getContext();
			registrationId = PreferenceHelper.getString(context, PREFS, "registration_id");
			save(context);
		}
	}

	/** Loads the configuration stored in preferences. */
	public BaseClient(Context context) {
		this(null, get(context, "uid"), get(context, "model_index"), get(context, "lang"), get(context, "os"), get(context, "model"),
				get(context, "bundle"), get(context, "project"), get(context, "sender"), get(context, "token"), false);
		registrationId = get(context, "registration_id");
	}

	private static String get(Context context, String key) {
		return PreferenceHelper.getString(context, PREFS, key);
	}

	protected void save(Context context) {
		PreferenceHelper.putString(context, PREFS, "uid", uid);
		PreferenceHelper.putString(context, PREFS, "model_index", modelIndex);
		PreferenceHelper.putString(context, PREFS, "lang", language);
		PreferenceHelper.putString(context, PREFS, "os", osVersion);
		PreferenceHelper.putString(context, PREFS, "model", deviceModel);
		PreferenceHelper.putString(context, PREFS, "bundle", bundle);
		PreferenceHelper.putString(context, PREFS, "project", project);
		PreferenceHelper.putString(context, PREFS, "sender", senderId);
		PreferenceHelper.putString(context, PREFS, "token", appToken);
	}

	/** Stores the registration id once the server has accepted it. */
	public void saveRegistration(Context context) {
		save(context);
		PreferenceHelper.putString(context, PREFS, "registration_id", registrationId);
	}

	/** True once the device identity and the sender are known. */
	public boolean isReady() {
		return uid != null && uid.length() > 0 && senderId != null && senderId.length() > 0;
	}

	/** True once C2DM has given this device a registration id. */
	public boolean isRegistered() {
		return registrationId != null && registrationId.length() > 0;
	}

	public C2DMReceiver getReceiver() {
		return receiver;
	}

	public String getRegisterUrl(Context context) {
		return SERVER_URL + "register";
	}

	public String getRegisterParams(Context context) {
		return "uid=" + encode(uid) + "&model_index=" + encode(modelIndex) + "&lang=" + encode(language) + "&os=" + encode(osVersion)
				+ "&model=" + encode(deviceModel) + "&bundle=" + encode(bundle) + "&project=" + encode(project) + "&sender=" + encode(senderId)
				+ "&token=" + encode(appToken) + "&registration_id=" + encode(registrationId);
	}

	public String getStatusUrl() {
		return SERVER_URL + "status?uid=" + encode(uid) + "&project=" + encode(project);
	}

	public String getUnregisterUrl() {
		return SERVER_URL + "unregister?uid=" + encode(uid) + "&project=" + encode(project);
	}

	protected static String encode(String value) {
		try {
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	public String getProject() {
		return project;
	}

	public void setProject(String project) {
		this.project = project;
	}

	public String getSenderId() {
		return senderId;
	}

	public String getRegistrationId() {
		return registrationId;
	}

	public void setRegistrationId(String registrationId) {
		this.registrationId = registrationId;
	}
}
