/*
 * Package-private record with no logic, so only code in this package can create or read it.
 */
package com.lannotro.ftt;

/**
 * One friend from the friends request. FriendsRequestCallback sets every field, "" when the
 * response lacks it.
 */
class FriendEntry {
	String id;
	String name;
	String firstName;
	String lastName;
	String pictureURL;
}
