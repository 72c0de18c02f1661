/*
 * Shows a rate-the-app dialog and, on request, opens the app's store page. Views are looked up in
 * onCreate and used by the click handlers and setupFont, so the field order in onCreate matters.
 * The "rate now" button dismisses the dialog and calls rateMe. The "later" button dismisses it
 * and, when the dialog was built with isExit set, also finishes the host activity.
 */
package com.meldemex.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.meldemex.R;
import com.meldemex.util.fontManager;

public class rateUSDialog extends Dialog {

	public Activity activity;
	public TextView txt_rate_now, txt_later;
	public TextView txt_msg, txt_msg2, txt_google_play, txt_show_love;
	/**
	 * When true, choosing "later" also finishes the activity passed to the constructor, which lets
	 * the dialog stand in front of an exit.
	 */
	public boolean isExit = false;

	public rateUSDialog(Activity activity,boolean isExit) {
		super(activity);
		this.activity = activity;
		this.isExit = isExit;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws when the
		// content is already set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.view_rate_us_dialog);
		txt_show_love = (TextView) findViewById(R.id.txt_show_love);
		txt_msg = (TextView) findViewById(R.id.txt_msg);
		txt_msg2 = (TextView) findViewById(R.id.txt_msg2);
		txt_google_play = (TextView) findViewById(R.id.txt_google_play);
		txt_rate_now = (TextView) findViewById(R.id.txt_rate_now);
		txt_later = (TextView) findViewById(R.id.txt_later);

		txt_rate_now.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed first, so it is gone whether or not a store page can be
				// opened.
				dismiss();
				rateMe();
			}
		});

		txt_later.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if(isExit)
					activity.finish();
			}
		});
				// Must run after the findViewById calls above, because setupFont dereferences
				// every TextView field and they are null until then.
				setupFont();
	}

	private void setupFont() {
		txt_show_love.setTypeface(fontManager.getTypeFaceComforttaBold());
		txt_msg.setTypeface(fontManager.getTypeFaceComforttaRegular());
		txt_msg2.setTypeface(fontManager.getTypeFaceComforttaRegular());
		txt_google_play.setTypeface(fontManager.getTypeFaceComforttaRegular());
		txt_rate_now.setTypeface(fontManager.getTypeFaceComforttaRegular());
		txt_later.setTypeface(fontManager.getTypeFaceComforttaRegular());
	}


	/**
	 * Tries the market: URI first, which a store app handles; if no activity resolves it,
	 * ActivityNotFoundException leads to the http store page for the same package. Other
	 * exceptions from the first attempt are dropped, and a null activity does nothing.
	 */
	public void rateMe() {
		try{
			if(activity!=null)
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
		}catch (ActivityNotFoundException anfe){
			// No market app installed: fall back to the web store page
			if(activity!=null)
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(	"http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
		}catch (Exception e){}
	}

}
