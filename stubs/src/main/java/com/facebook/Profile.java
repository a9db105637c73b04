package com.facebook;

/* Stand-in for the Facebook SDK's Profile, which is not served here: the signed-in user. */
public class Profile {
	private static Profile current;

	private final String id;
	private final String name;
	private final String firstName;
	private final String lastName;

	Profile(String id, String name, String firstName, String lastName) {
		this.id = id;
		this.name = name;
		this.firstName = firstName;
		this.lastName = lastName;
	}

	public static Profile getCurrentProfile() { return current; }
	/**
	 * Only sets the field; the SDK also caches the profile and notifies ProfileTracker listeners.
	 */
	public static void setCurrentProfile(Profile profile) { current = profile; }

	public String getId() { return id; }
	public String getName() { return name; }
	public String getFirstName() { return firstName; }
	public String getLastName() { return lastName; }
}
