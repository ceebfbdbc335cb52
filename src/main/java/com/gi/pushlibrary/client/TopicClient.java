/*
 * Adds a list of topics to the push client. The topics are sent to the server as a comma-joined
 * list of ids, and saving the registration stores them under "topics" as comma-separated "id:name"
 * pairs. The Context constructor reads that list back.
 */
package com.gi.pushlibrary.client;

import android.content.Context;

import com.gi.prefs.PreferenceHelper;
import com.gi.pushlibrary.model.Callback;
import com.gi.pushlibrary.model.Topic;

import java.util.ArrayList;
import java.util.List;

/**
 * A client that also registers the topics the user follows. Topics are stored as "id:name"
 * pairs separated by commas.
 */
public class TopicClient extends BaseClient {

	private List<Topic> topics;

	public TopicClient(Callback callback, String uid, String modelIndex, String language, String osVersion, String deviceModel, String bundle,
			String project, String senderId, String appToken, List<Topic> topics, boolean persist, Boolean extended) {
		super(callback, uid, modelIndex, language, osVersion, deviceModel, bundle, project, senderId, appToken, persist);
		this.topics = topics;
	}

	public TopicClient(Context context) {
		super(context);
		topics = new ArrayList<Topic>();
		// Each pair splits at its first colon, so a name may contain colons. A pair with no colon
		// or with an empty id is skipped, such as the single empty piece that splitting an empty
		// string gives.
		for (String pair : PreferenceHelper.getString(context, PREFS, "topics").split(",")) {
			int colon = pair.indexOf(':');
			if (colon > 0) {
				topics.add(new Topic(pair.substring(0, colon), pair.substring(colon + 1)));
			}
		}
	}

	@Override
	public void saveRegistration(Context context) {
		super.saveRegistration(context);
		StringBuilder stored = new StringBuilder();
		for (Topic topic : topics) {
			stored.append(stored.length() > 0 ? "," : "").append(topic.getId()).append(':').append(topic.getName());
		}
		PreferenceHelper.putString(context, PREFS, "topics", stored.toString());
	}

	@Override
	public String getRegisterParams(Context context) {
		StringBuilder ids = new StringBuilder();
		for (Topic topic : topics) {
			ids.append(ids.length() > 0 ? "," : "").append(topic.getId());
		}
		// Example: topics with ids 3 and 7 add "&topics=3%2C7", because the comma is URL-encoded.
		return super.getRegisterParams(context) + "&topics=" + encode(ids.toString());
	}

	public List<Topic> getTopics() {
		return topics;
	}

	public void setTopics(List<Topic> topics) {
		this.topics = topics;
	}
}
