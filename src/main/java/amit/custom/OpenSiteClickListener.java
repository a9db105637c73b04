/*
 * Dialog button handler that opens one fixed web address with ACTION_VIEW and lets the system pick
 * the app. It ignores which button was pressed, so every button it is attached to does the same
 * thing.
 */
package amit.custom;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class OpenSiteClickListener implements DialogInterface.OnClickListener {
    private final Context context;

    OpenSiteClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    	String url = "http://www.site.example";
    	
        // Passing a non-Activity context here needs FLAG_ACTIVITY_NEW_TASK, or Android throws when
        // starting the browser.
        this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
