/*
 * Shows a non-cancelable two-button alert with a site address, then queues four long toasts
 * repeating that address.
 */
package amit.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

public class Message {
 
    public static void AmitCustomMessage(Context context)
    {
    	AlertDialog dialog = new AlertDialog.Builder(context).create();

    	
    	dialog.setMessage("www.site.example");
    	// Back and outside taps cannot dismiss it, so the user must pick one of the two buttons.
    	dialog.setCancelable(false);
    	

    	
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "siteye git", new OpenSiteClickListener(context));
        // A null listener means this button only dismisses the dialog.
        dialog.setButton2("oyuna devam", (DialogInterface.OnClickListener)null);
        dialog.show();
        // Toasts queue, so these four appear one after another.
        Toast.makeText(context, "www.site.example", Toast.LENGTH_LONG).show();
        Toast.makeText(context, "www.site.example", Toast.LENGTH_LONG).show();
        Toast.makeText(context, "www.site.example", Toast.LENGTH_LONG).show();
        Toast.makeText(context, "www.site.example", Toast.LENGTH_LONG).show();
        
    }
}
