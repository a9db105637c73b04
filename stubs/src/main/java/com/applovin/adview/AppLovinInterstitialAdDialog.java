/*
 * The dialog stands in for the SDK's rendered ad. Both listener calls are made synchronously, and
 * adHidden is made only on the first close.
 */
package com.applovin.adview;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

/** Stand-in for the AppLovin SDK, which is not served here: shows an ad as a plain Dialog reading "AppLovin". */
public class AppLovinInterstitialAdDialog
{
	private final Context context;
	private AppLovinAdDisplayListener listener;

	AppLovinInterstitialAdDialog(Context context)
	{
		this.context = context;
	}

	public void setAdDisplayListener(AppLovinAdDisplayListener listener)
	{
		this.listener = listener;
	}

	/** A null ad shows nothing. adDisplayed is called before this returns; closing the dialog calls adHidden. */
	public void showAndRender(final AppLovinAd ad)
	{
		if (ad == null)
			return;
		// Closing (dismiss, cancel or back) reports synchronously, once.
		Dialog dialog = new Dialog(context)
		{
			@Override
			public void dismiss()
			{
				boolean was = isShowing();
				super.dismiss();
				if (was && listener != null)
					listener.adHidden(ad);
			}
		};
		TextView text = new TextView(context);
		text.setText("AppLovin");
		dialog.setContentView(text);
		dialog.show();
		if (listener != null)
			listener.adDisplayed(ad);
	}
}
