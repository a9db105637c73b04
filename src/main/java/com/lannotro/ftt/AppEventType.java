/*
 * Ordinals run from 0 for TUTORIAL_COMPLETION to 9 for RATE. Inserting or reordering a constant
 * shifts every later ordinal, so the name list needs the same edit.
 */
package com.lannotro.ftt;

/**
 * The app events logAppEvent takes. Each ordinal is the position of the event's name in
 * FTTFacebookManager.eventNames, so the two orders must match.
 */
public enum AppEventType {
	TUTORIAL_COMPLETION,
	LEVEL_ACHIEVED,
	SPENT_CREDITS,
	ACHIEVEMENT_UNLOCKED,
	ADD_PAYMENT_INFO,
	ADD_TO_CART,
	ADD_TO_WISHLIST,
	COMPLETE_REGISTRATION,
	INITIATED_CHECKOUT,
	RATE
}
