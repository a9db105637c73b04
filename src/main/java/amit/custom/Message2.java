package amit.custom;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class Message2 implements DialogInterface.OnClickListener {
    private final Context context;

    Message2(Context context) {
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
