/*
 * Shows a full-screen, focusable PopupWindow inflated from the progresspopup layout, with an
 * optional message, and later dismisses it. The first progressPopUp overload uses the activity for
 * everything and catches every exception. The second inflates with a separate Context and lets
 * exceptions propagate. Only the most recently created popup is held in progressAlert, and that is
 * the popup closeProgressPopUp dismisses.
 */
package net.norvonex.student.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.norvonex.student.R;

public class ProgressDialog 
{
	TextView txtWaiting;
	/**
	 * Set anew on each progressPopUp call, so an earlier popup is no longer referenced.
	 */
	PopupWindow progressAlert = null;
	
	public void progressPopUp(Activity activity, String msg)
	{
		try
		{
			RelativeLayout rootView=(RelativeLayout)activity.findViewById(R.id.dialog_rootView);
			LayoutInflater layoutInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// rootView only lends its layout parameters; the new layout is returned unattached.
			View alertLayout = layoutInflater.inflate(R.layout.progresspopup, rootView, false);
			txtWaiting = (TextView)alertLayout.findViewById(R.id.txtWaiting);
			progressAlert = new PopupWindow(activity);
			progressAlert.setContentView(alertLayout);				
			// Setting both dimensions to MATCH_PARENT makes the popup cover the whole window.
			progressAlert.setHeight(LayoutParams.MATCH_PARENT);				
			progressAlert.setWidth(LayoutParams.MATCH_PARENT);
			progressAlert.setFocusable(true);
			// Gives the popup an empty, non-null background drawable.
			Drawable dw = new BitmapDrawable();
			progressAlert.setBackgroundDrawable(dw);				
			progressAlert.showAtLocation(alertLayout, Gravity.CENTER, 0, 0);
			
			// With a null message, the layout's own text for txtWaiting stays in place.
			if(msg!=null)
			{				
				txtWaiting.setText(msg);
			}
		}
		catch(Exception e)
		{
			
		}
	}
	
	/**
	 * The Activity is used only to find the root view for layout parameters; inflation and the
	 * popup itself use con.
	 */
	public void progressPopUp(Context con, String msg,Activity activity)
	{
		
		RelativeLayout rootView=(RelativeLayout)activity.findViewById(R.id.dialog_rootView);
		LayoutInflater layoutInflater = (LayoutInflater)con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View alertLayout = layoutInflater.inflate(R.layout.progresspopup, rootView, false);
		txtWaiting = (TextView)alertLayout.findViewById(R.id.txtWaiting);
		progressAlert = new PopupWindow(con);
		progressAlert.setContentView(alertLayout);				
		progressAlert.setHeight(LayoutParams.MATCH_PARENT);				
		progressAlert.setWidth(LayoutParams.MATCH_PARENT);
		progressAlert.setFocusable(true);
		Drawable dw = new BitmapDrawable();
		progressAlert.setBackgroundDrawable(dw);				
		progressAlert.showAtLocation(alertLayout, Gravity.CENTER, 0, 0);
		
		if(msg!=null)
		{				
			txtWaiting.setText(msg);
		}
		
		
	}
	public void closeProgressPopUp()
	{
		try
		{
			// Does nothing if no popup was ever created or if it is already dismissed, so calling
			// it again is harmless.
			if (progressAlert != null && progressAlert.isShowing())
	        {
				progressAlert.dismiss();
	        }
		}
		catch (Exception e) 
		{
			
		}
	}
	
}
