/*
 * The input side writes these static fields and the engine reads them. Buttons form a bitmask in
 * which set and clear touch only the given bits.
 */
package com.lannotro.story;

/**
 * Holds the game controller's state for the engine: the stick's axes and the held buttons as bits.
 */
public class DeviceManager
{
	public static float mfControllerAxisX = 0.0f;
	public static float mfControllerAxisY = 0.0f;
	public static int miControllerButtons = 0;

	public static void SetControllerAxisX(float fAxis)
	{
		mfControllerAxisX = fAxis;
	}

	public static void SetControllerAxisY(float fAxis)
	{
		mfControllerAxisY = fAxis;
	}

	public static void SetControllerButtons(int iButtons)
	{
		// ORs bits in, so a repeated press changes nothing and other held buttons stay set: 0b001
		// then 0b100 gives 0b101.
		miControllerButtons |= iButtons;
	}

	public static void ClearControllerButtons(int iButtons)
	{
		// Clears only the given bits: clearing 0b001 from 0b101 leaves 0b100.
		miControllerButtons &= ~iButtons;
	}
}
