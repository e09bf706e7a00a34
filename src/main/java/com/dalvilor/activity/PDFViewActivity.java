/*
 * Shows a PDF read from DynamicContentManager, chosen by an encoded filename passed in the launch
 * intent, with an up button that closes the screen. Loading starts in onCreate and any loading or
 * rendering still running is cancelled in onDestroy.
 */
package com.dalvilor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.fisher_price.smart_connect_china.R;
import com.bratevik.view.SBPDFView;
import com.dalvilor.model.DynamicContentManager;

public class PDFViewActivity extends BaseActivity
{
    private static final String sTAG = PDFViewActivity.class.getSimpleName();

    private SBPDFView mPDFView;

    private static final String sEncodedFilenameKey = "encodedFilename";

    public static Intent getLaunchIntent(final Context context, final String encodedFilename)
    {
        Intent intent = new Intent(context, PDFViewActivity.class);
        intent.putExtra(sEncodedFilenameKey, encodedFilename);

        return intent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Parse the intent.
        Intent intent = getIntent();
        // Passed unchanged to getInputStream; null if the intent carries no such extra.
        String encodedFilename = intent.getStringExtra(sEncodedFilenameKey);

        // Uses the support action bar, so the base activity must provide one; it enables the up
        // arrow handled below.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_pdf_view);

        mPDFView = (SBPDFView)findViewById(R.id.pdfView_pdfView);
        mPDFView.loadPDF(DynamicContentManager.sharedInstance(this).getInputStream(encodedFilename));
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Stops any loading or rendering still in progress once the screen is gone.
        mPDFView.cancelLoadingAndRendering();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean consumed = false;
        // The up arrow is consumed here by finishing; every other item goes to the base class.
        if (item.getItemId() == android.R.id.home)
        {
            finish();

            consumed = true;
        }

        if (consumed == false)
        {
            consumed = super.onOptionsItemSelected(item);
        }

        return consumed;
    }
}
