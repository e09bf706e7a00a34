package com.dalvilor.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.fisher_price.smart_connect_china.R;

/**
 * Untitled, undimmed dialog showing an image and a message.
 */
public class SmartMessagesDialog extends Dialog {
	
	public SmartMessagesDialog(Context context) {
		super(context) ;

		// Init the dialog
		requestWindowFeature(Window.FEATURE_NO_TITLE) ;

		// Assign it its content view
		setContentView(R.layout.dialog_smart_messages) ;

		// Transparent Window background - without this, dialog inherits overall Activity window color
		getWindow().setBackgroundDrawableResource(android.R.color.transparent) ;
		
		// Don't dim the window behind the dialog
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND) ;
	}
	
	/**
	 * Works any time after construction, because the content view is set in the constructor.
	 */
	public void setup(int resID, String message) {
		ImageView dailogSmartMessages_ImageView = (ImageView)findViewById(R.id.dialogSmartMessages_ImageView) ;
		dailogSmartMessages_ImageView.setImageResource(resID) ;
		TextView dialogSmartMessages_TextView = (TextView)findViewById(R.id.dialogSmartMessages_TextView) ;
		dialogSmartMessages_TextView.setText(message) ;
	}
}
