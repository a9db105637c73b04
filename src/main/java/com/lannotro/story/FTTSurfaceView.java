package com.lannotro.story;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class FTTSurfaceView extends GLSurfaceView {

	public FTTSurfaceView(Context context) {
		super(context);
	}
	
	public FTTSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override 
	public boolean onGenericMotionEvent(MotionEvent event) 
	{ 
		// Check that the event came from a game controller 
		// Only joystick-class sources of a known device are handled. Anything else returns false so
		// default handling applies.
		if (event.getDevice() != null && (event.getDevice().getSources() & 
				InputDevice.SOURCE_CLASS_JOYSTICK) != 0) 
		{ 
		  // Handle event
			float fXAxis = event.getAxisValue(MotionEvent.AXIS_X);
			float fYAxis = event.getAxisValue(MotionEvent.AXIS_Y);
			DeviceManager.SetControllerAxisX(fXAxis);
			DeviceManager.SetControllerAxisY(fYAxis);

			return true; 
		} 
		return false; 
	}

	
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Gamepad keycodes from 96 upward map to bits 0-27, and DPAD keycodes 19-22 map to bits
		// 28-31. Example: keyCode 97 sets bit 1, and keyCode 21 sets bit 30.
		int iKeyCode = keyCode - 96;
		int bitset = 0;
		if((iKeyCode >= 0) && (iKeyCode < 28))
		{
			bitset = (1 << iKeyCode);		
			DeviceManager.SetControllerButtons(bitset);
		}
		else
		{
			// Check for DPAD keys etc
			iKeyCode = keyCode - 19;
			if((iKeyCode >= 0) && (iKeyCode < 4))
			{
				bitset = (1 << (iKeyCode + 28));
				DeviceManager.SetControllerButtons(bitset);
			}
			else
			{
				return false;
			}
		}
		
		return true; 
	}

	@Override 
	public boolean onKeyUp(int keyCode, KeyEvent event) 
	{
		int iKeyCode = keyCode - 96;
		int bitset = 0;
		// Key up accepts only offsets below 28, so bits 28-31 are cleared only through the DPAD
		// branch.
		if((iKeyCode >= 0) && (iKeyCode < 28))
		{
			bitset = (1 << iKeyCode);
			DeviceManager.ClearControllerButtons(bitset);
		}
		else
		{
			// Check for DPAD keys etc
			iKeyCode = keyCode - 19;
			if((iKeyCode >= 0) && (iKeyCode < 4))
			{
				bitset = (1 << (iKeyCode + 28));
				DeviceManager.ClearControllerButtons(bitset);
			}
			else
			{
				return false;
			}
		}
		
		return true;
	}
	
	
}
