/*
 * Drives a hidden CustomEditText that takes text from the Android soft keyboard. Initialise must
 * run first: it creates the field, attaches it to the activity at zero size and hides it. Most
 * setters post their work to the UI thread with runOnUiThread, so their effects may land after the
 * call returns. GetText and Visible read state on the calling thread. ShowKeyboard, HideKeyboard,
 * ToggleKeyboard and Visible share mKeyboardVisible, and SetTextFieldPosition maps viewport
 * coordinates to screen pixels.
 */
package com.lannotro.story;

import android.content.Context;
import android.graphics.Rect;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

public class Keyboard
{
   	//
   	// Constants
   	//
   	private static final String LOG_TAG = "FTGMainActivity";
   	
   	//
   	// Variables
   	//
   	private static MainActivity mActivity;
   	private static CustomEditText mEditText;
   	private static boolean mbIsShown = false;
   	public static boolean mbMultiLine = false; 
   	/**
   	 * Holds the limit last applied by SetMaximumCharacters. The field has no length filter until
   	 * that call.
   	 */
   	public static int miMaxChars = 512;
   	/**
   	 * Kept so EnableTextfield can restore the hint after disabling clears it.
   	 */
   	private static String msPlaceholder;

	public static void Initialise(MainActivity mainActivity)
	{
		mActivity = mainActivity;
        mEditText = new CustomEditText( mActivity );
        mEditText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        mEditText.setSingleLine();
        mEditText.setTextColor(0xFFFFFFFF);
        mEditText.setEnabled(true);
        mEditText.setPadding(0, 0, 0, 0);

        // Completely hidden 
        mEditText.setBackgroundColor(0x00000000);
        
        // Show the secret edit control
        mActivity.addContentView( mEditText, new ViewGroup.LayoutParams( 0, 0 ) );
        
        // Keep the IME out of fullscreen mode and show a Done action
        mEditText.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_DONE);
        
        // The field starts hidden; ShowKeyboard or EnableTextfield makes it visible.
        mEditText.setVisibility( View.INVISIBLE );
	}
	
	public static int GetMaximumCharacters(int iMax)
	{
		return miMaxChars;
	}
	
	public static void SetMaximumCharacters(final int iMax)
	{
		mActivity.runOnUiThread(new Runnable()
        {
       		public void run()
            {
            	miMaxChars = iMax;
                InputFilter[] inputfilters = new InputFilter[1];
        		// A single-element array replaces any filters already on the field.
        		inputfilters[0] = new InputFilter.LengthFilter(iMax);
        		mEditText.setFilters(inputfilters);

            }
       	});
	}
	
	public static void EnableTextfield( final boolean bEnable )
	{
		mActivity.runOnUiThread(new Runnable()
        {
       		public void run()
            {
       			if( bEnable )
       			{
       				mEditText.setEnabled( true );
       				mEditText.setVisibility( View.VISIBLE );
       				mEditText.setFocusableInTouchMode( true );
       				mEditText.setHint(msPlaceholder);
       			}
       			else
       			{
       				mEditText.setEnabled( false );
       				mEditText.setVisibility( View.INVISIBLE );
       				mEditText.setFocusable( false );
       				mEditText.setHint("");
       			}
            }
       	});
	}
	
	public static void SetTextFieldPosition(final int iX, final int iY, final int iWidth, final int iHeight)
	{
        mActivity.runOnUiThread(new Runnable()
        {
       		public void run()
            {
       			final ViewGroup.LayoutParams params = mEditText.getLayoutParams();
       			
       			DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();     			
       			Log.d(LOG_TAG, "dm.widthPixels = " + dm.widthPixels);
       			Log.d(LOG_TAG, "dm.heightPixels = " + dm.heightPixels);
       			Log.d(LOG_TAG, "GetViewportWidth() = " + MainActivity.GetViewportWidth());
       			Log.d(LOG_TAG, "GetViewportHeight() = " + MainActivity.GetViewportHeight());
       			// Example: a 2160-pixel-wide display with a 1080-wide viewport gives scaleX 2, so
       			// iX 100 places the field at x 200.
       			float scaleX = (float)dm.widthPixels / MainActivity.GetViewportWidth();
       			float scaleY = (float)dm.heightPixels / MainActivity.GetViewportHeight();
       			Log.d(LOG_TAG, "scaleX = " + scaleX);
       			Log.d(LOG_TAG, "scaleY = " + scaleY);

       			// Scale the positions and the sizes to the screen sizes
       			float fX = iX * scaleX;
       			float fY = iY * scaleY;
    			mEditText.setX(fX);
    			mEditText.setY(fY);
   			
       			int iW = (int)(iWidth * scaleX);
       			int iH = (int)(iHeight * scaleY);
       			Log.d(LOG_TAG, "iW = " + iW);
       			Log.d(LOG_TAG, "iH = " + iH);
    			params.width = iW;
    			params.height = iH;
    			mEditText.setLayoutParams(params);
    			// Each move resets the text size to 20 dp, overriding any earlier SetFontSize.
    			SetFontSize(20);
            }
       	});
	}
	
	// Check whether the keyboard is visible by checking the visible size. I assume if the window height 
	// is 3/4 the real height we can safely say that the keyboard is visible
	private static boolean mKeyboardVisible = false;
	
	public static boolean Visible()
	{
        Rect r = new Rect();
        Window w = mActivity.getWindow();
        w.getDecorView().getWindowVisibleDisplayFrame(r);
        // Only the bottom edge of the visible frame is compared, against three quarters of the
        // activity's default height.
        int curheight = r.bottom;
        
		// The previous state is kept so a change from visible to hidden can be detected.
		boolean bWasVisible = mKeyboardVisible;
		
		if (curheight < (mActivity.GetDefaultHeight()*3)/4)
		{
			mKeyboardVisible = true;
		}
		else
		{
			mKeyboardVisible = false;
			
			// If the keyboard was visible but is no longer visible, we need to check that IME
			// did not switch to full screen. Switching to fullscreen causes the nav-bar to show
		if (bWasVisible)
			{
		    	// Will turn on full screen immersive sticky mode when the ime is hidden
				mActivity.runOnUiThread(new Runnable()
		        {
		       		public void run()
		            {
		       			// Immersive mode is restored only on that change, not on every hidden
		       			// check.
		       			mActivity.SetImmersiveMode();
		            }
		       	});
			}
		}
		
		return mKeyboardVisible;
	}
	
	public static void ShowKeyboard()
	{	  
        mActivity.runOnUiThread(new Runnable()
        {
       		public void run()
            {
       			InputMethodManager inputManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
       			mEditText.setVisibility( View.VISIBLE );
       			mEditText.requestFocus();
       			inputManager.showSoftInput( mEditText, InputMethodManager.SHOW_IMPLICIT );
       			// The flag is set as soon as the show is requested, not when the keyboard appears,
       			// and Visible may overwrite it on its next call.
       			mKeyboardVisible = true;
            }
       	});

	}
	
	public static void HideKeyboard()
	{
        mActivity.runOnUiThread(new Runnable()
        {
       		public void run()
            {
        		InputMethodManager inputManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        		// The field's window token tells the input method manager which window to hide the
        		// keyboard from.
        		inputManager.hideSoftInputFromWindow( mEditText.getWindowToken(), 0 );
        		mEditText.clearFocus();
        		mEditText.setVisibility( View.INVISIBLE );
        		mKeyboardVisible = false;
            }
       });
	}
	
	public static void ToggleKeyboard()
	{		
		// The flag is read on the calling thread, so a show or hide still queued on the UI thread
		// is not yet reflected.
		if (mKeyboardVisible)
		{
			HideKeyboard();
		}
		else
		{
			ShowKeyboard();
		}
	}
	
	public static void SetMultiLine(boolean bMultiLine)
	{
		mbMultiLine = bMultiLine;
	}
	
	public static void SetPlaceHolderText(final String sText)
	{
        mActivity.runOnUiThread(new Runnable()
        {
       		public void run()
            {
       			msPlaceholder = sText;
       			mEditText.setHint(sText);
            }
       	});
	}
	
	public static void SetText(final String sText)
	{
        mActivity.runOnUiThread(new Runnable()
        {
       		public void run()
            {
       			mEditText.setText(sText, TextView.BufferType.NORMAL);
       			// Moves the cursor to the end of the new text.
       			mEditText.setSelection(mEditText.getText().length());
            }
       	});
	}
	
	public static String GetText()
	{
		return mEditText.getText().toString();
	}
		
	public static int GetTextLength()
	{
		return GetText().length();
	}
	
	public static void SetFontSize(final int iSize)
	{
        mActivity.runOnUiThread(new Runnable()
        {
       		public void run()
            {
       			// The size is treated as dp, converted with the display density, and set in pixel
       			// units.
       			mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, pxFromDp( iSize, mActivity.getApplicationContext() ));
            }
       	});
	}

	
	public static float pxFromDp(float dp, Context context)
	{
	    // Example: a density of 2.0 turns 20 dp into 40 px.
	    return dp * context.getResources().getDisplayMetrics().density;
	}
}
