/*
 * Full-screen viewer for the current cross-sell item held by DynamicContentManager. The previous
 * and next buttons move that shared selection and then call updateUI again. updateUI decodes the
 * item's image, scales it to fit 95% of the space below the action bar, sizes the image view, and
 * places a language-specific link button at the item's relative centre point. Tapping that button
 * sends the item's link through the inherited number gate, and the item's unique ID is logged as
 * the level when the gate is unlocked. setupBabyGate runs before the first updateUI, so the gate
 * is bound before any tap.
 */
package com.dalvilor.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

import com.fisher_price.smart_connect_china.R;
import com.dalvilor.model.CrossSell;
import com.dalvilor.model.DynamicContentManager;
import com.dalvilor.model.FPResources;

public class CrossSellActivity extends BaseActivity
{
    private final static String sTAG = CrossSellActivity.class.getSimpleName();


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cross_sell);

        ImageButton crossSellPreviousImageButton = (ImageButton) findViewById(R.id.crossSell_crossSellPreviousButton);
        crossSellPreviousImageButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                DynamicContentManager.sharedInstance(CrossSellActivity.this).previousCrossSell();
                updateUI();
            }
        });
        ImageButton crossSellNextImageButton = (ImageButton) findViewById(R.id.crossSell_crossSellNextButton);
        crossSellNextImageButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                DynamicContentManager.sharedInstance(CrossSellActivity.this).nextCrossSell();
                updateUI();
            }
        });


        setupBabyGate();


        updateUI();
    }


    /**
     * Rebuilt completely on each call, including the link button's click listener, which captures
     * the item that is current at that moment.
     */
    private void updateUI()
    {
        final CrossSell crossSell = DynamicContentManager.sharedInstance(this).getCurrentCrossSell();


        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        TypedValue value = new TypedValue();
        getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true);
        // The action bar height is resolved from the theme attribute to a dimension resource, then
        // converted to whole pixels.
        int actionBarHeightPixels = getResources().getDimensionPixelSize(value.resourceId);


        // Leaves a 5% margin on each axis.
        float useableWidth = metrics.widthPixels * 0.95f;
        float useableHeight = (metrics.heightPixels - actionBarHeightPixels) * 0.95f;

        // The stream is closed in finally, so it is released even if decodeStream throws.
        InputStream crossSellImageInputStream = DynamicContentManager.sharedInstance(this).getInputStream(crossSell.getFullscreenImageEncodedFilename());
        Bitmap crossSellTDBitmap;
        try
        {
            crossSellTDBitmap = BitmapFactory.decodeStream(crossSellImageInputStream);
        }
        finally
        {
            if (crossSellImageInputStream != null)
            {
                try
                {
                    crossSellImageInputStream.close();
                }
                catch (IOException e)
                {
                    // Nothing more can be done if closing fails.
                }
            }
        }


        float scale;

        float widthScale = useableWidth / crossSellTDBitmap.getWidth();
        float heightScale = useableHeight / crossSellTDBitmap.getHeight();

        float scaledDisplayWidth;
        float scaledDisplayHeight;

        // Taking the smaller factor makes the image fit on both axes while keeping its aspect
        // ratio. Example: a 1080x1920 screen with a 168 px action bar gives 1026 x 1664.4 usable.
        // A 1000x2000 image then gives factors 1.026 and 0.8322; the height factor wins, and the
        // image shows at 832.2 x 1664.4.
        if (widthScale < heightScale)
        {
            scale = widthScale;

            scaledDisplayWidth = crossSellTDBitmap.getWidth() * scale;
            scaledDisplayHeight = crossSellTDBitmap.getHeight() * scale;
        }
        else
        {
            scale = heightScale;

            scaledDisplayWidth = crossSellTDBitmap.getWidth() * scale;
            scaledDisplayHeight = crossSellTDBitmap.getHeight() * scale;
        }

        // Leftover space around the scaled image. In the example this is 1080 - 832.2 = 247.8 wide
        // and 1920 - 168 - 1664.4 = 87.6 high, so the offsets are 123.9 and 43.8, half the gap on
        // each side of a centred image.
        float requiredNonUseableWidth = metrics.widthPixels - scaledDisplayWidth;
        float requiredNonUseableHeight = metrics.heightPixels - actionBarHeightPixels - scaledDisplayHeight;

        float xOffsetLeft = requiredNonUseableWidth * 0.5f;
        float yOffsetTop = requiredNonUseableHeight * 0.5f;

        ImageView crossSellImageView = (ImageView) findViewById(R.id.crossSell_imageView);
        crossSellImageView.setImageBitmap(crossSellTDBitmap);
        FrameLayout.LayoutParams crossSellImageViewParams = (FrameLayout.LayoutParams) crossSellImageView.getLayoutParams();
        // The casts truncate, so the view can be up to one pixel smaller than the computed size.
        crossSellImageViewParams.width = (int) scaledDisplayWidth;
        crossSellImageViewParams.height = (int) scaledDisplayHeight;
        crossSellImageView.setLayoutParams(crossSellImageViewParams);


        ImageButton urlImageButton = (ImageButton) findViewById(R.id.crossSell_urlImageButton);
        // For any localization other than the two listed, the button keeps whatever image the
        // layout gives it.
        switch (FPResources.shared().getCurrentLocalization())
        {
            case CHINESE_SIMPLIFIED:
            {
                urlImageButton.setImageResource(R.drawable.cross_sell_open_url_button_china_zh);
                break;
            }
            case ENGLISH:
            {
                urlImageButton.setImageResource(R.drawable.cross_sell_open_url_button_china_en);
                break;
            }
            default:
            {
                break;
            }
        }
        urlImageButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The item's unique ID is passed as the analytics level and is logged only if the
                // gate is answered correctly.
                openURLString(crossSell.getURLString(), "crosssell_open_url", crossSell.getUniqueID(), "menu");
            }
        });

        float urlImageButtonWidthHeight = getResources().getDimension(R.dimen.crossSell_openURLButtonWidthHeight);
        FrameLayout.LayoutParams urlImageButtonParams = (FrameLayout.LayoutParams) urlImageButton.getLayoutParams();
        // Each margin puts the button's centre at the item's factor of the scaled image size, then
        // adds the centring offset; each part is truncated separately. Example: with factor 0.5, a
        // 96 px button and the numbers above, (int)(416.1 - 48) + (int)123.9 = 368 + 123 = 491.
        urlImageButtonParams.leftMargin = (int) ((scaledDisplayWidth * crossSell.getFullscreenURLButtonCenterPointXFactor()) - (urlImageButtonWidthHeight * 0.5)) + (int)xOffsetLeft;
        urlImageButtonParams.topMargin = (int) ((scaledDisplayHeight * crossSell.getFullscreenURLButtonCenterPointYFactor()) - (urlImageButtonWidthHeight * 0.5)) + (int)yOffsetTop;
        urlImageButton.setLayoutParams(urlImageButtonParams);
    }

}
