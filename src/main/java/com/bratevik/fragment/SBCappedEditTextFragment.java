package com.bratevik.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

// A fragment containing an editable text field with a length-capped character count that is
// shown in a message above the text field
public class SBCappedEditTextFragment extends SBFragment {
    // Member variables, in theory, set during newInstance call
    private int mFragmentResourceID;
    private int mMessageTextViewResourceID;
    private int mEditTextResourceID;
    private String mMessageFormatString;
    private String mInitialText;
    private int mMaxCharacterCount;

    // The displayed/modified members
    private TextView mMessageTextView;
    private EditText mEditText;

    // Create a new instance with the given parameters.
    public static SBCappedEditTextFragment newInstance(int fragmentResourceID, int messageTextViewResourceID, int editTextResourceID,
                                                       String messageFormatString, String initialText, int maxCharacterCount) {

        // Create a new fragment object and assign its member variables based on the parameters passed
        SBCappedEditTextFragment fragment = new SBCappedEditTextFragment();
        fragment.mFragmentResourceID = fragmentResourceID;
        fragment.mMessageTextViewResourceID = messageTextViewResourceID;
        fragment.mEditTextResourceID = editTextResourceID;
        fragment.mMessageFormatString = messageFormatString;
        fragment.mInitialText = initialText;
        fragment.mMaxCharacterCount = maxCharacterCount;

        // Keep the parameters in the arguments so they survive recreation of the fragment
        Bundle args = new Bundle();
        args.putInt("fragmentResourceID", fragmentResourceID);
        args.putInt("messageTextViewResourceID", messageTextViewResourceID);
        args.putInt("editTextResourceID", editTextResourceID);
        args.putString("messageFormatString", messageFormatString);
        args.putString("initialText", initialText);
        args.putInt("maxCharacterCount", maxCharacterCount);
        fragment.setArguments(args);

        // Return the fragment information as designed
        return fragment;
    }

    // Initial handler for the fragment after super creation.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restore the parameters from the arguments
        Bundle args = getArguments();
        if (args != null) {
            mFragmentResourceID = args.getInt("fragmentResourceID");
            mMessageTextViewResourceID = args.getInt("messageTextViewResourceID");
            mEditTextResourceID = args.getInt("editTextResourceID");
            mMessageFormatString = args.getString("messageFormatString");
            mInitialText = args.getString("initialText");
            mMaxCharacterCount = args.getInt("maxCharacterCount");
        }

        // Inflate the fragment content
        View view = inflater.inflate(mFragmentResourceID, container, false);

        // Set variables related to widgets
        mMessageTextView = (TextView)view.findViewById(mMessageTextViewResourceID);
        mEditText = (EditText)view.findViewById(mEditTextResourceID);

        // The text is set before the watcher is attached, so this does not reach
        // updateMessageText; the message is filled in explicitly below.
        mEditText.setText(mInitialText);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int i, int i2, int i3) { }
            @Override
            public void onTextChanged(CharSequence sequence, int i, int i2, int i3) { }
            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, so the remaining count follows typing, deletion and
                // pastes.
                updateMessageText(editable.toString());
            }
        });

        // Replaces any filters from the layout. Filters apply only to later edits, so longer
        // initial text is kept and the count shown goes negative.
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(mMaxCharacterCount);
        mEditText.setFilters(filters);

        // Update the message text to start
        updateMessageText(mInitialText);

        return view;
    }

    // Accessor to get edited text String
    public String getText() {
        // Only valid after onCreateView has created mEditText.
        String ret = mEditText.getText().toString();
        return ret;
    }

    // Helper function to update the message text
    private void updateMessageText(String text) {
        int charactersAvailable = text.length();
        // Shows characters remaining, e.g. a cap of 140 with 25 typed formats 115;
        // mMessageFormatString must take one integer argument.
        mMessageTextView.setText(String.format(mMessageFormatString, mMaxCharacterCount - charactersAvailable));
    }
}
