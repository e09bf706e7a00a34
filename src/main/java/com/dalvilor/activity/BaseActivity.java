/*
 * Common base for the app's screens. It wraps the context for the Calligraphy font library and
 * reports start, stop and window-focus changes to ActivityLifecycleTracker. It also hosts a
 * number-entry gate that sits in front of outgoing links. A subclass calls setupBabyGate after
 * setContentView to bind the gate view and the label that shows entered digits. openURLString then
 * stores the link and analytics details, draws three random digits, spells them out in words and
 * shows the gate. Each digit button appends to the entered sequence; after the third, a one-second
 * timer hides the gate, and babyGateUnlocked logs the optional event and opens the link in
 * WebViewActivity only when the entry matches.
 */
package com.dalvilor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fisher_price.smart_connect_china.R;
import com.bratevik.model.SBTimer;
import com.dalvilor.model.ActivityLifecycleTracker;
import com.dalvilor.model.AnalyticsSession;

import java.util.Random;
import java.util.concurrent.TimeUnit;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BaseActivity extends AppCompatActivity
{
    /**
     * Gate overlay bound in setupBabyGate. It is shown by openURLString and hidden by the close
     * button or one second after the third digit is entered.
     */
    private View mBabyGateView;
    private TextView mBabyGateCurrentTextTextView;

    /**
     * Link stored by openURLString and opened only by babyGateUnlocked. Another openURLString call
     * before unlocking replaces it.
     */
    private String mBabyGateURLString;

    /**
     * One character per random digit, e.g. digits 4, 0, 7 give "407". It is compared with the
     * entered sequence using equals.
     */
    private String mBabyGateTargetNumberSequence;
    /**
     * Digits entered since the last openURLString call, one appended per button tap. Only
     * openURLString resets it to empty.
     */
    private String mBabyGateCurrentNumberSequence;

    /**
     * Analytics details for the unlock event. When the event name is null, babyGateUnlocked logs
     * nothing and just opens the link.
     */
    private String mBabyGateUpsightManagerEventNameOrNull;
    private int mBabyGateUpsightManagerLevel;
    private String mBabyGateUpsightManagerSubFolder1;


    @Override
    protected void attachBaseContext(Context newBase)
    {
        // Wrapping the base context before any views are inflated lets Calligraphy apply its fonts
        // to the views this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        {
            if (getSupportActionBar() != null)
            {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.app_icon);
            }
        }
    }


    @Override
    public void onStart()
    {
        super.onStart();

        // Each screen built on this class reports start and stop to the shared tracker, so
        // subclasses that override these methods must still call super.
        ActivityLifecycleTracker.onActivityStart(this);
    }


    @Override
    public void onStop()
    {
        super.onStop();

        ActivityLifecycleTracker.onActivityStop(this);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);

        ActivityLifecycleTracker.onActivityWindowFocusChanged(hasFocus);
    }


    /**
     * Must run after setContentView, with a layout that contains the gate ids, and before
     * openURLString, which uses both fields set here. The gate starts hidden.
     */
    protected void setupBabyGate()
    {
        mBabyGateView = findViewById(R.id.babyGate_view);
        mBabyGateView.setVisibility(View.INVISIBLE);
        // Swallow taps so they don't reach the views behind the gate
        mBabyGateView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

            }
        });

        mBabyGateCurrentTextTextView = (TextView) findViewById(R.id.babyGate_currentTextTextView);
    }


    /**
     * Stores the link and analytics details, builds a new three-digit challenge and shows the
     * gate; the link itself is opened later, by babyGateUnlocked. Each call assigns the button
     * listeners again, replacing the earlier ones.
     */
    protected void openURLString(final String urlString, final String upsightManagerEventNameOrNull, final int upsightManagerLevel, final String upsightManagerSubFolder1)
    {
        mBabyGateURLString = urlString;

        mBabyGateUpsightManagerEventNameOrNull = upsightManagerEventNameOrNull;
        mBabyGateUpsightManagerLevel = upsightManagerLevel;
        mBabyGateUpsightManagerSubFolder1 = upsightManagerSubFolder1;


        // Each digit is uniform over 0 to 9, so a target can repeat digits or start with zero,
        // e.g. "003"; there are 1000 possible targets.
        Random r = new Random();
        int digit1 = r.nextInt(10);
        int digit2 = r.nextInt(10);
        int digit3 = r.nextInt(10);

        // The prompt shows each digit as a word from string resources rather than a numeral. The
        // empty default is always overwritten, because nextInt(10) only returns 0 to 9 and every
        // one of those has a case.
        String digit1Text = "";
        switch (digit1)
        {
            case 0: digit1Text = getString(R.string.babyGate_Zero); break;
            case 1: digit1Text = getString(R.string.babyGate_One); break;
            case 2: digit1Text = getString(R.string.babyGate_Two); break;
            case 3: digit1Text = getString(R.string.babyGate_Three); break;
            case 4: digit1Text = getString(R.string.babyGate_Four); break;
            case 5: digit1Text = getString(R.string.babyGate_Five); break;
            case 6: digit1Text = getString(R.string.babyGate_Six); break;
            case 7: digit1Text = getString(R.string.babyGate_Seven); break;
            case 8: digit1Text = getString(R.string.babyGate_Eight); break;
            case 9: digit1Text = getString(R.string.babyGate_Nine); break;
        }

        String digit2Text = "";
        switch (digit2)
        {
            case 0: digit2Text = getString(R.string.babyGate_Zero); break;
            case 1: digit2Text = getString(R.string.babyGate_One); break;
            case 2: digit2Text = getString(R.string.babyGate_Two); break;
            case 3: digit2Text = getString(R.string.babyGate_Three); break;
            case 4: digit2Text = getString(R.string.babyGate_Four); break;
            case 5: digit2Text = getString(R.string.babyGate_Five); break;
            case 6: digit2Text = getString(R.string.babyGate_Six); break;
            case 7: digit2Text = getString(R.string.babyGate_Seven); break;
            case 8: digit2Text = getString(R.string.babyGate_Eight); break;
            case 9: digit2Text = getString(R.string.babyGate_Nine); break;
        }

        String digit3Text = "";
        switch (digit3)
        {
            case 0: digit3Text = getString(R.string.babyGate_Zero); break;
            case 1: digit3Text = getString(R.string.babyGate_One); break;
            case 2: digit3Text = getString(R.string.babyGate_Two); break;
            case 3: digit3Text = getString(R.string.babyGate_Three); break;
            case 4: digit3Text = getString(R.string.babyGate_Four); break;
            case 5: digit3Text = getString(R.string.babyGate_Five); break;
            case 6: digit3Text = getString(R.string.babyGate_Six); break;
            case 7: digit3Text = getString(R.string.babyGate_Seven); break;
            case 8: digit3Text = getString(R.string.babyGate_Eight); break;
            case 9: digit3Text = getString(R.string.babyGate_Nine); break;
        }

        // The empty strings force string concatenation instead of integer addition, e.g. 3, 0, 9
        // give "309" rather than 12.
        mBabyGateTargetNumberSequence = digit1 + "" + digit2 + "" + digit3;
        mBabyGateCurrentNumberSequence = "";


        TextView targetTextTextView = (TextView) findViewById(R.id.babyGate_targetTextTextView);
        // The prompt lists the three words separated by ", ". The entered-digits label is cleared
        // to match the reset sequence.
        targetTextTextView.setText(digit1Text + ", " + digit2Text + ", " + digit3Text);
        mBabyGateCurrentTextTextView.setText(mBabyGateCurrentNumberSequence);


        // Captured for the anonymous listeners below. Each digit button passes its own digit to
        // updateBabyGateWithNumber.
        final  BaseActivity self = this;

        ImageButton closeImageButton = (ImageButton) findViewById(R.id.babyGate_closeImageButton);
        closeImageButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Closing only hides the gate; the entered digits stay until the next
                // openURLString call resets them.
                mBabyGateView.setVisibility(View.INVISIBLE);
            }
        });

        ImageButton button1ImageButton = (ImageButton) findViewById(R.id.babyGate_1ImageButton);
        button1ImageButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                self.updateBabyGateWithNumber(1);
            }
        });

        ImageButton button2ImageButton = (ImageButton) findViewById(R.id.babyGate_2ImageButton);
        button2ImageButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                self.updateBabyGateWithNumber(2);
            }
        });

        ImageButton button3ImageButton = (ImageButton) findViewById(R.id.babyGate_3ImageButton);
        button3ImageButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                self.updateBabyGateWithNumber(3);
            }
        });

        ImageButton button4ImageButton = (ImageButton) findViewById(R.id.babyGate_4ImageButton);
        button4ImageButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                self.updateBabyGateWithNumber(4);
            }
        });

        ImageButton button5ImageButton = (ImageButton) findViewById(R.id.babyGate_5ImageButton);
        button5ImageButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                self.updateBabyGateWithNumber(5);
            }
        });

        ImageButton button6ImageButton = (ImageButton) findViewById(R.id.babyGate_6ImageButton);
        button6ImageButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                self.updateBabyGateWithNumber(6);
            }
        });

        ImageButton button7ImageButton = (ImageButton) findViewById(R.id.babyGate_7ImageButton);
        button7ImageButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                self.updateBabyGateWithNumber(7);
            }
        });

        ImageButton button8ImageButton = (ImageButton) findViewById(R.id.babyGate_8ImageButton);
        button8ImageButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                self.updateBabyGateWithNumber(8);
            }
        });

        ImageButton button9ImageButton = (ImageButton) findViewById(R.id.babyGate_9ImageButton);
        button9ImageButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                self.updateBabyGateWithNumber(9);
            }
        });

        ImageButton button0ImageButton = (ImageButton) findViewById(R.id.babyGate_0ImageButton);
        button0ImageButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                self.updateBabyGateWithNumber(0);
            }
        });

        // Shown only after the prompt and every listener are in place.
        mBabyGateView.setVisibility(View.VISIBLE);
    }


    /**
     * Appends a tapped digit to both the sequence and the label, e.g. taps 3, 0, 9 show "3, 0, 9".
     * The timer starts only when the sequence reaches exactly three characters. The comparison
     * uses the sequence as it stands when the timer fires.
     */
    private void updateBabyGateWithNumber(final int number)
    {
        mBabyGateCurrentNumberSequence = mBabyGateCurrentNumberSequence + number;

        // An empty label means this is the first digit, so no separator goes before it.
        if (mBabyGateCurrentTextTextView.getText().length() == 0)
        {
            mBabyGateCurrentTextTextView.setText(number + "");
        }
        else
        {
            mBabyGateCurrentTextTextView.setText(mBabyGateCurrentTextTextView.getText() + ", " + number);
        }

        // After three digits, hide the gate a second later and unlock on a match
        if (mBabyGateCurrentNumberSequence.length() == 3)
        {
            new SBTimer(1L, TimeUnit.SECONDS, new SBTimer.Callbacks()
            {
                @Override
                public void onTimerFired(SBTimer timer)
                {
                    mBabyGateView.setVisibility(View.INVISIBLE);

                    // On a mismatch the gate is only hidden and nothing is opened.
                    if (mBabyGateCurrentNumberSequence.equals(mBabyGateTargetNumberSequence))
                    {
                        babyGateUnlocked();
                    }
                }
            });
        }
    }


    /**
     * Called after a correct entry. It logs the level event only when an event name was given,
     * then starts WebViewActivity with the stored link.
     */
    private void babyGateUnlocked()
    {
        if (mBabyGateUpsightManagerEventNameOrNull != null)
        {
            AnalyticsSession.sharedInstance(this).logLevelEvent(mBabyGateUpsightManagerEventNameOrNull, mBabyGateUpsightManagerLevel, mBabyGateUpsightManagerSubFolder1, null, "Smart Connect Mobile App");
        }

        Intent launchIntent = WebViewActivity.getLaunchIntent(this, mBabyGateURLString);
        startActivity(launchIntent);
    }

}
