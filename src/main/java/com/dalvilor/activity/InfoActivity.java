/*
 * Information screen whose tabs are built from the children of the layout's tab content area; each
 * tab shown is logged by index as privacy and legal, instructions or FAQ. Both web views load HTML
 * strings from DynamicContentManager. Once a view has finished its first page, any further link it
 * tries to load goes through the inherited number gate instead of loading in place. Each
 * instruction button logs an event and opens a PDF in PDFViewActivity, and the website button
 * opens a fixed address through the gate. Callers choose the starting tab with the flag passed to
 * getLaunchIntent.
 */
package com.dalvilor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.fisher_price.smart_connect_china.R;
import com.dalvilor.model.AnalyticsSession;
import com.dalvilor.model.DynamicContentManager;

public class InfoActivity extends BaseActivity
{
    private final static String sTAG = InfoActivity.class.getSimpleName();


    private static final String sShowInstructionsKey = "showInstructions";


    /**
     * Each flag becomes true on its web view's first onPageFinished and is never reset, which
     * switches that view's link handling to the gate.
     */
    private boolean mPrivacyAndLegalWebViewPageFinished;
    private boolean mFAQWebViewPageFinished;


    /**
     * The flag selects the starting tab: true opens tab 1, while false or a missing extra opens
     * tab 0.
     */
    public static Intent getLaunchIntent(Context context, boolean showInstructions)
    {
        Intent result = new Intent(context, InfoActivity.class);
        result.putExtra(sShowInstructionsKey, showInstructions);
        return result;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        boolean showInstructions = getIntent().getBooleanExtra(sShowInstructionsKey, false);

        setContentView(R.layout.activity_info);


        // The gate is bound before any listener below can call openURLString.
        setupBabyGate();


        TabHost infoTabHost = (TabHost) findViewById(R.id.info_tabHost);
        infoTabHost.setup();

        FrameLayout tabContentLayout = infoTabHost.getTabContentView();
        // Each child becomes one tab whose id is its index as a string ("0", "1", "2"), and the
        // child's tag is cast to String and used as the tab label. Children are hidden first; the
        // TabHost shows a child when its tab is selected.
        for (int i = 0; i < tabContentLayout.getChildCount(); i++)
        {
            final View tabContentView = tabContentLayout.getChildAt(i);
            tabContentView.setVisibility(View.GONE);

            TabHost.TabSpec spec = infoTabHost.newTabSpec(Integer.toString(i));
            spec.setContent(new TabHost.TabContentFactory()
            {
                @Override
                public View createTabContent(String tag)
                {
                    return tabContentView;
                }
            });
            spec.setIndicator((String) tabContentView.getTag());
            infoTabHost.addTab(spec);
        }

        TabWidget tabWidget = (TabWidget) infoTabHost.findViewById(android.R.id.tabs);
        // Styles every tab label once all tabs exist. setTextSize reads the integer resource as
        // scaled pixels.
        for (int i = 0; i < tabWidget.getChildCount(); i++)
        {
            View tabView = tabWidget.getChildTabViewAt(i);
            TextView tv = (TextView) tabView.findViewById(android.R.id.title);
            tv.setTextColor(Color.BLACK);
            tv.setTextSize(getResources().getInteger(R.integer.info_tabHostTitleTextSize));
        }

        // Registered after the tabs are added, so adding them logs nothing.
        infoTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener()
        {
            @Override
            public void onTabChanged(String tabId)
            {
                logTabChanged(tabId);
            }
        });


        WebView privacyAndEULAWebView = (WebView) findViewById(R.id.info_privacyAndLegalWebView);
        privacyAndEULAWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        String privacyAndEULAString = DynamicContentManager.sharedInstance(this).getPrivacyAndEULAHTML();
        privacyAndEULAWebView.loadData(privacyAndEULAString, "text/html; charset=utf-8", "UTF-8");

        final InfoActivity self = this;
        privacyAndEULAWebView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url)
            {
                mPrivacyAndLegalWebViewPageFinished = true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Once the local content is shown, links go through the baby gate
                if (mPrivacyAndLegalWebViewPageFinished)
                {
                    // A null event name means unlocking the gate logs no extra event.
                    self.openURLString(url, null, 0, "");
                    return true;
                }

                return false;
            }
        });


        Button lampSootherInstructionsButton = (Button) findViewById(R.id.info_lampSootherInstructionsButton);
        lampSootherInstructionsButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The event is logged before the PDF opens; these PDFs open without going through
                // the gate.
                AnalyticsSession.sharedInstance(self).logEvent("lamp_soother_manual", "menu", null, "Smart Connect Mobile App");
                Intent lampSootherInstructionsIntent = PDFViewActivity.getLaunchIntent(self, DynamicContentManager.sharedInstance(self).getLampSootherInstructionsEncodedFilename());
                startActivity(lampSootherInstructionsIntent);
            }
        });

        Button seahorseInstructionsButton = (Button) findViewById(R.id.info_seahorseInstructionsButton);
        seahorseInstructionsButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AnalyticsSession.sharedInstance(self).logEvent("seahorse_manual", "menu", null, "Smart Connect Mobile App");
                Intent seahorseInstructionsIntent = PDFViewActivity.getLaunchIntent(self, DynamicContentManager.sharedInstance(self).getSeahorseInstructionsEncodedFilename());
                startActivity(seahorseInstructionsIntent);
            }
        });

        Button sleeperInstructionsButton = (Button) findViewById(R.id.info_sleeperInstructionsButton);
        sleeperInstructionsButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AnalyticsSession.sharedInstance(self).logEvent("sleeper_manual", "menu", null, "Smart Connect Mobile App");
                Intent sleeperInstructionsIntent = PDFViewActivity.getLaunchIntent(self, DynamicContentManager.sharedInstance(self).getSleeperInstructionsEncodedFilename());
                startActivity(sleeperInstructionsIntent);
            }
        });

        ImageButton websiteButton = (ImageButton) findViewById(R.id.info_websiteButton);
        websiteButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AnalyticsSession.sharedInstance(self).logEvent("website", "menu", null, "Smart Connect Mobile App");
                self.openURLString("https://www.toymaker.example", null, 0, "");
            }
        });


        WebView faqWebView = (WebView) findViewById(R.id.info_faqWebView);
        faqWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        String faqString = DynamicContentManager.sharedInstance(this).getFAQHTML();
        faqWebView.loadData(faqString, "text/html; charset=utf-8", "UTF-8");

        final InfoActivity infoActivity = this;
        faqWebView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url)
            {
                mFAQWebViewPageFinished = true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Same rule as the privacy view, with its own flag: loads before the first page
                // finishes stay in the view, and later ones open through the gate.
                if (mFAQWebViewPageFinished)
                {
                    infoActivity.openURLString(url, null, 0, "");
                    return true;
                }

                return false;
            }
        });


        // Choosing tab 1 moves the selection away from tab 0, so the listener logs that change.
        infoTabHost.setCurrentTab(showInstructions ? 1 : 0);
        // Tab 0 is already current, so the listener does not fire for it and it is logged here.
        if (!showInstructions)
        {
            logTabChanged("0");
        }
    }


    /**
     * Maps the tab ids created in the loop above: "0" and "1" each have their own event, and every
     * other id logs the FAQ event.
     */
    private void logTabChanged(final String tabId)
    {
        if (tabId.equals("0"))
        {
            AnalyticsSession.sharedInstance(this).logEvent("privacy_and_legal", "menu", null, "Smart Connect Mobile App");
        }
        else if (tabId.equals("1"))
        {
            AnalyticsSession.sharedInstance(this).logEvent("instructions", "menu", null, "Smart Connect Mobile App");
        }
        else
        {
            AnalyticsSession.sharedInstance(this).logEvent("faq", "menu", null, "Smart Connect Mobile App");
        }
    }
}
