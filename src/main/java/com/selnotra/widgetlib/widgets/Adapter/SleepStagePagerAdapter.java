/*
 * Supplies ViewPager pages, one for each SleepStagePagerModel. Each page is inflated from a dialog
 * layout and filled with the model's header, image, title and content. instantiateItem adds the
 * page to the container and returns the view itself as the page key. That is why isViewFromObject
 * compares by identity and destroyItem removes that same view.
 */
package com.selnotra.widgetlib.widgets.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnotra.widgetlib.R;
import com.selnotra.widgetlib.widgets.model.SleepStagePagerModel;

import java.util.List;

public class SleepStagePagerAdapter extends PagerAdapter {
    Context context;
    LayoutInflater layoutInflater;
    List<SleepStagePagerModel> sleepStagePagerModels;


    public SleepStagePagerAdapter(Context context, List<SleepStagePagerModel> sleepStagePagerModels) {
        this.context = context;
        this.sleepStagePagerModels = sleepStagePagerModels;
        // The context must be an Activity, because it is cast to get that activity's inflater; any
        // other Context throws ClassCastException.
        layoutInflater = ((Activity) context).getLayoutInflater();
    }

    @Override
    public int getCount() {
        return sleepStagePagerModels.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View mView = layoutInflater.inflate(R.layout.dialog_sleepstage_pager_item, container, false);
        TextView title = (TextView) mView.findViewById(R.id.txt_dialog_head);
        ImageView img = (ImageView) mView.findViewById(R.id.sleepstage_img);
        TextView headTitle = (TextView) mView.findViewById(R.id.txt_titlehead);
        TextView content = (TextView) mView.findViewById(R.id.txt_content);
        mView.setTag(position);
        // PagerAdapter leaves adding the page to the container to the adapter, so it is done here
        // before returning.
        container.addView(mView);
        SleepStagePagerModel obj = sleepStagePagerModels.get(position);

        Drawable res = obj.getImage();
        // The drawable is set as the background, not as image content, so it is stretched to the
        // view's bounds.
        img.setBackground(res);
        title.setText(obj.getHeader());
        headTitle.setText(obj.getTitle());
        content.setText(obj.getContent());
        return mView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
