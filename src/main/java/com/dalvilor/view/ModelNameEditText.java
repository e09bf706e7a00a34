package com.dalvilor.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.fisher_price.smart_connect_china.R;
import com.norbeza.api.ble.FPManager;
import com.norbeza.api.models.FPModel;
import com.brinoren.Logger;

/**
 * EditText that renames an FPModel when the user leaves editing with Back or Enter. setup must run
 * before any key or update handling, because mModel is dereferenced without a null check.
 */
public class ModelNameEditText extends EditText
{
	// Private constants

	private static final String sTAG = ModelNameEditText.class.getSimpleName();

	// Private member variables

	// Data
	private FPModel mModel;

	// Public methods

	public ModelNameEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	// Overridden Methods

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event)
	{
		// If in edit mode, return to non-edit mode
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Clear edit text focus
			((Activity) getContext()).getWindow().getDecorView().findViewById(android.R.id.content).requestFocus();

			// Hide the soft keyboard
			InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			// Focus moves to the content view before the keyboard hides, so this field is no
			// longer the input target when the name is checked.
			inputManager.hideSoftInputFromWindow(this.getWindowToken(), 0);

			handleTextChange();
		}

		// Back is still passed to the superclass, so normal back handling continues after the
		// rename.
		return super.onKeyPreIme(keyCode, event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Enter never reaches super.onKeyDown and returns false. Every other key goes to the
		// superclass.
		boolean ret = false;

		// If in edit mode, return to non-edit mode
		if (keyCode == KeyEvent.KEYCODE_ENTER)
		{
			// Clear edit text focus
			((Activity) getContext()).getWindow().getDecorView().findViewById(android.R.id.content).requestFocus();

			// Hide the soft keyboard
			InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(this.getWindowToken(), 0);

			handleTextChange();
		}
		else
			ret = super.onKeyDown(keyCode, event);

		return ret;
	}

	// Public methods

	public void setup(FPModel model)
	{
		// Save off local references
		mModel = model;

		// Set the initial state
		setText(mModel.getUserName());
	}

	/**
	 * The field only refreshes from the model while it is not the input target, so a name being
	 * typed is not overwritten.
	 */
	public void updateName()
	{
		if (!isInputMethodTarget())
			setText(mModel.getUserName());
	}

	// Private methods

	private void handleTextChange()
	{
		// The old name is captured before any save, so the log shows the change from old to new.
		String currentName = mModel.getUserName();
		String enteredName = getText().toString();
		String modelType = FPManager.instance().getModelTypeString(mModel.getUUID());
		// Whitespace-only input counts as empty: "  \t" becomes "". The empty check runs before
		// the duplicate check.
		FPModel duplicateModel = FPManager.instance().getModelFromName(enteredName);

		// Check to see if the entered name already exists or is empty
		if (enteredName.replaceAll("\\s", "").isEmpty())
		{
			// Present an alert dialog informing the user that the name was empty
			AlertDialog alertDialog = new AlertDialog.Builder(getContext()).
					setTitle("").
					setMessage(getResources().getString(R.string.controlActivity_NameCannotBeEmpty, modelType)).
					setCancelable(false).
					setPositiveButton("OK", null).
					create();
			alertDialog.show();
		}
		else if ((duplicateModel != null) && (duplicateModel != mModel))
		{
			String duplicateModelType = FPManager.instance().getModelTypeString(duplicateModel.getUUID());

			// Present an alert dialog informing the user that the model name already exists
			AlertDialog alertDialog = new AlertDialog.Builder(getContext()).
					setTitle("").
					setMessage(getResources().getString(R.string.controlActivity_NameAlreadyExists, duplicateModelType, modelType)).
					setCancelable(false).
					setPositiveButton("OK", null).
					create();
			alertDialog.show();
		}
		// Save the entered name
		else if (FPManager.instance().saveNameForModel(enteredName, mModel.getUUID()))
		{
			// Log that we saved the name
			Logger.d(sTAG, "Changing name from " + currentName + " to " + enteredName);
		}

		// The text always resets to the model's stored name. After a rejected or failed save this
		// restores the old name. After a save it shows the stored form.
		setText(mModel.getUserName());
	}
}
