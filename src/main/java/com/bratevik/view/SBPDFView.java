/*
 * Shows a PDF as a vertical stack of page images inside a scroll view, with spinners while work is
 * pending. loadPDF starts an SBPDFFileLoaderTask and shows a centred progress spinner. The
 * constructor's global-layout listener and the loader's completion handler each set a flag, and
 * whichever finishes second calls setupUI, because page views need the view's measured width and
 * height. setupUI adds one page view per page to a vertical LinearLayout and renders them in
 * sequence, with each page's completion starting the next. cancelLoadingAndRendering cancels the
 * loader and every page render that has started.
 */
package com.bratevik.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.bratevik.model.SBPDFFile;
import com.bratevik.model.SBPDFFileLoaderTask;
import com.bratevik.model.SBPDFFilePageRenderTask;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Displays a PDF in a scrolling view, one page after another.
 *
 * The method to load a PDF into this view is:
 *
 *      loadPDF(InputStream pFileInputStream)
 */
public class SBPDFView extends ScrollView {
    private LinearLayout mDisplayLinearLayout;
    /**
     * One entry per page, in page order; index i holds page i + 1.
     */
    private ArrayList<SBPDFViewPageView> mPageViewsArrayList = new ArrayList<>();
    private RelativeLayout mLoadingRelativeLayout;
    private ProgressBar mLoadingProgressBar;
    private SBPDFFile mPDFFile;
    private SBPDFFileLoaderTask mLoaderTask;
    /**
     * Set once on the first global layout, after which getWidth and getHeight give the laid-out
     * size.
     */
    private Boolean mLayoutComplete = false;
    /**
     * Set when the loader has delivered the file and the page container has been added.
     */
    private Boolean mPDFLoadingComplete = false;

    public SBPDFView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // We want to wait until layout is complete before we do anything
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Only the first layout pass counts. Later passes do nothing, so they do not run
                // setupUI again.
                if (!mLayoutComplete) {
                    mLayoutComplete = true;

                    if (mPDFLoadingComplete) {
                        // The PDF file finished loading before the view was laid out, so render it
                        // now that the size of the view is known
                        setupUI();
                    }
                }
            }
        });
    }

    public void loadPDF(InputStream pFileInputStream) {
        mLoaderTask = new SBPDFFileLoaderTask(new SBPDFFileLoaderTask.SBPDFFileLoaderTaskCompletionHandler() {
            @Override
            @Keep
            public void onCompletion(SBPDFFile file) {
                mPDFFile = file;

                // Replaces the loading spinner with the page container. ScrollView accepts a
                // single direct child, so the spinner layout must be removed before the new layout
                // is added.
                removeView(mLoadingRelativeLayout);
                mLoadingRelativeLayout = null;
                mLoadingProgressBar = null;

                mDisplayLinearLayout = new LinearLayout(getContext());
                LinearLayout.LayoutParams display_linear_layout_layout_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 10f);
                mDisplayLinearLayout.setLayoutParams(display_linear_layout_layout_params);
                mDisplayLinearLayout.setOrientation(LinearLayout.VERTICAL);
                addView(mDisplayLinearLayout);

                mPDFLoadingComplete = true;

                if (mLayoutComplete) {
                    // We received the PDF file AFTER the view was laid, so we need to render the PDF
                    // after a full layout because we need to know the width of the view
                    setupUI();
                }
            }
        });

        mLoaderTask.execute(pFileInputStream);

        // Show a progress spinner while loading
        setFillViewport(true);

        // setFillViewport above lets this MATCH_PARENT layout fill the visible area, so the
        // spinner is centred in the view.
        mLoadingRelativeLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams display_relative_layout_layout_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mLoadingRelativeLayout.setLayoutParams(display_relative_layout_layout_params);
        addView(mLoadingRelativeLayout);

        mLoadingProgressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleLarge);
        mLoadingRelativeLayout.addView(mLoadingProgressBar);
        RelativeLayout.LayoutParams spinner_params = (RelativeLayout.LayoutParams)mLoadingProgressBar.getLayoutParams();
        spinner_params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mLoadingProgressBar.setLayoutParams(spinner_params);
    }

    public void cancelLoadingAndRendering() {
        if (mLoaderTask != null) {
            mLoaderTask.cancel(true);
        }

        // Page views that have not started rendering have no task yet, and cancelRendering's null
        // check skips them.
        for (SBPDFViewPageView page_view : mPageViewsArrayList) {
            page_view.cancelRendering();
        }
    }

    private void setupUI() {
        // Page numbers passed to the page views start at 1, while list indices start at 0.
        for (int i = 1; i <= mPDFFile.getNumPages(); i ++) {
            final int index = i - 1;
            // Each page view is sized to the whole scroll view. The listener chains the renders:
            // with 3 pages, index 0 finishing renders index 1, index 1 renders index 2, and index
            // 2 finds that 3 is not below the size 3, so the chain stops.
            SBPDFViewPageView pv = new SBPDFViewPageView(getContext(), getWidth(), getHeight(), mPDFFile, i, new SBPDFViewPageViewListener() {
                @Override
                public void onRenderComplete() {
                    // Pages are rendered one after another
                    if (index + 1 < mPageViewsArrayList.size()) {
                        mPageViewsArrayList.get(index + 1).render();
                    }
                }
            });
            mPageViewsArrayList.add(pv);
            mDisplayLinearLayout.addView(pv);
        }

        // Starts the chain with the first page; from here, each render begins only when the
        // previous one completes.
        mPageViewsArrayList.get(0).render();
    }

    private interface SBPDFViewPageViewListener {
        void onRenderComplete();
    }

    /**
     * One page slot. It shows a spinner until render() produces a bitmap, then swaps the spinner
     * for an ImageView and notifies the listener.
     */
    private class SBPDFViewPageView extends RelativeLayout {
        private SBPDFFile mPDFFile;
        private int mPageNumber;
        private int mWidth;
        private int mHeight;
        private SBPDFFilePageRenderTask mPageRenderTask;
        private ImageView mImageView;
        private ProgressBar mLoadingProgressBar;
        private SBPDFViewPageViewListener mListener;

        public SBPDFViewPageView(Context context, int pWidth, int pHeight, SBPDFFile pPDFFile, int pPageNumber, SBPDFViewPageViewListener pListener) {
            super(context);
            this.mPDFFile = pPDFFile;
            this.mPageNumber = pPageNumber;
            this.mWidth = pWidth;
            this.mHeight = pHeight;
            this.mListener = pListener;

            // A fixed size taken from the scroll view, so the slot holds its space before the
            // bitmap arrives.
            setLayoutParams(new RelativeLayout.LayoutParams(pWidth, pHeight));

            mLoadingProgressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleLarge);
            addView(mLoadingProgressBar);
            RelativeLayout.LayoutParams spinner_params = (RelativeLayout.LayoutParams)mLoadingProgressBar.getLayoutParams();
            spinner_params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            mLoadingProgressBar.setLayoutParams(spinner_params);
        }

        public void render()
        {
            mPageRenderTask = new SBPDFFilePageRenderTask(mPDFFile, new SBPDFFilePageRenderTask.SBPDFFilePageRenderTaskCompletionHandler() {
                @Override
                @Keep
                public void onCompletion(Bitmap pPageBitmap) {
                    removeView(mLoadingProgressBar);
                    mLoadingProgressBar = null;

                    mImageView = new ImageView(getContext());
                    // The image takes the slot's current laid-out size.
                    mImageView.setLayoutParams(new RelativeLayout.LayoutParams(getWidth(), getHeight()));
                    mImageView.setImageBitmap(pPageBitmap);
                    addView(mImageView);

                    // Called once the image is in place, which starts the next page's render.
                    mListener.onRenderComplete();
                }
            });

            // Requests the bitmap at the size given at construction; the completion handler above
            // receives it.
            mPageRenderTask.renderPage(mPageNumber, mWidth, mHeight);
        }

        public void cancelRendering() {
            // The task is null when render() was never called.
            if (mPageRenderTask != null) {
                mPageRenderTask.cancel(true);
            }
        }
    }
}
