/*
 * Push handling options kept in the "push_callback" preferences. The constructor loads every field
 * from there, setters change only this object, and save writes the fields back so that a Callback
 * built later, such as in the receiver service, sees them. sameAs compares two instances through
 * toString.
 */
package com.gi.pushlibrary.model;

import android.content.Context;

import com.gi.prefs.PreferenceHelper;

/**
 * What the app wants done with a push message: the options chosen, the notification icon (a
 * drawable name), the app name, the activity to start and the receiver class. It is kept in
 * preferences, so the receiver can read it when a message arrives.
 */
public class Callback {

	public enum Type {Notification}

	public enum Target {Start_class}

	private static final String PREFS = "push_callback";

	private final Context context;
	private Type type;
	private Target target;
	private String iconName;
	private String activityClassName;
	private String receiverClassName;
	private String appName;

	public Callback(Context context) {
		// Keeps the application context, not the one passed in, so a held Callback does not keep
		// an activity or service context alive.
		this.context = context.getApplicationContext();
		String typeName = PreferenceHelper.getString(context, PREFS, "type");
		String targetName = PreferenceHelper.getString(context, PREFS, "target");
		// An empty stored name means no option was set. A name that matches no constant makes
		// valueOf throw IllegalArgumentException.
		type = typeName.length() > 0 ? Type.valueOf(typeName) : null;
		target = targetName.length() > 0 ? Target.valueOf(targetName) : null;
		iconName = PreferenceHelper.getString(context, PREFS, "icon");
		activityClassName = PreferenceHelper.getString(context, PREFS, "activity");
		receiverClassName = PreferenceHelper.getString(context, PREFS, "receiver");
		appName = PreferenceHelper.getString(context, PREFS, "app");
	}

	public void save(Context context) {
		// Enums are stored by name, with null stored as an empty string, which is the form the
		// constructor reads.
		PreferenceHelper.putString(context, PREFS, "type", type == null ? "" : type.name());
		PreferenceHelper.putString(context, PREFS, "target", target == null ? "" : target.name());
		PreferenceHelper.putString(context, PREFS, "icon", iconName);
		PreferenceHelper.putString(context, PREFS, "activity", activityClassName);
		PreferenceHelper.putString(context, PREFS, "receiver", receiverClassName);
		PreferenceHelper.putString(context, PREFS, "app", appName);
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Two instances are equal when all six fields render the same, for example
	 * "Notification|Start_class|ic_push|..." on both sides; a null field renders as "null".
	 */
	public boolean sameAs(Callback other) {
		return other != null && toString().equals(other.toString());
	}

	@Override
	public String toString() {
		return type + "|" + target + "|" + iconName + "|" + activityClassName + "|" + receiverClassName + "|" + appName;
	}

	public void setOption(Type type) {
		this.type = type;
	}

	public void setOption(Target target) {
		this.target = target;
	}

	public Type getType() {
		return type;
	}

	public Target getTarget() {
		return target;
	}

	public String getIconName() {
		return iconName;
	}

	public void setIconName(String iconName) {
		this.iconName = iconName;
	}

	public String getActivityClassName() {
		return activityClassName;
	}

	public void setActivityClassName(String activityClassName) {
		this.activityClassName = activityClassName;
	}

	public String getReceiverClassName() {
		return receiverClassName;
	}

	public void setReceiverClassName(String receiverClassName) {
		this.receiverClassName = receiverClassName;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}
}
