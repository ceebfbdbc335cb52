package com.gi.realbetisbalompie.data;

/**
 * A squad member as read from the roster feed. The constants are the intent extra keys of the
 * player detail screen.
 */
public class Player {

	public static final String NAME = "player_name";
	public static final String NATIONALITY = "player_nationality";
	public static final String SHIRT_NUMBER = "player_shirt_number";
	public static final String POSITION = "player_position";
	public static final String BIRTH_DATE = "player_birth_date";
	public static final String HEIGHT = "player_height";
	public static final String PHOTO_URL = "player_photo_url";
	public static final String DESCRIPTION = "player_description";
	public static final String DORSAL = SHIRT_NUMBER;
	public static final String EXTRA_INFO = NATIONALITY;
	public static final String OTHER_INFO = BIRTH_DATE;

	private String name, shortName, imageUrl, thumbnailUrl, position, birthDate, shirtNumber, description;

	public Player(String name, String shortName, String imageUrl, String thumbnailUrl, String position, String birthDate, String shirtNumber,
			String description) {
		this.name = name;
		this.shortName = shortName;
		this.imageUrl = imageUrl;
		this.thumbnailUrl = thumbnailUrl;
		this.position = position;
		this.birthDate = birthDate;
		this.shirtNumber = shirtNumber;
		this.description = description;
	}

	/**
	 * The full name, or the short one when the feed gives none (technical staff).
	 */
	public String getName() {
		return name != null && name.length() > 0 ? name : shortName;
	}

	/**
	 * The roster feed has no nationality.
	 */
	public String getNationality() {
		return "";
	}

	/**
	 * The roster feed has no height.
	 */
	public String getHeight() {
		return "";
	}

	public String getPosition() {
		return position;
	}

	public String getBirthDate() {
		return birthDate;
	}

	public String getShirtNumber() {
		return shirtNumber;
	}

	public String getPhotoUrl() {
		return thumbnailUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getDescription() {
		return description;
	}
}
