/*
 * Pages through the banners of a home Data object, building each page from a shared layout and
 * loading its image with Glide at high priority, with a placeholder until it is ready. Each page's
 * view is also the key that instantiateItem returns, so isViewFromObject compares by identity and
 * destroyItem removes that same view. The page count is read from data.getBanners() on each call,
 * so that list must be non-null.
 */
package com.fennelio.mytrolley.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.model.home.Banners;
import com.fennelio.mytrolley.model.home.Data;
import com.fennelio.mytrolley.util.Util;

public class View_pager_adapter_home extends androidx.viewpager.widget.PagerAdapter {
    private static final int GO_RESTRON_DETAILS = 642;


    LayoutInflater layoutInflater;
    Activity context;
    private Data data;

    public View_pager_adapter_home(Activity context, Data data) {
        this.context = context;
        this.data = data;


    }

    @Override
    public int getCount() {
        // Read on every call, so the count follows the banner list held inside data.
        return data.getBanners().size();
    }

    @Override
    public Object instantiateItem(View view, int position) {
        // The inflater is fetched again for every page and stored in the field.
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; the page is attached to the pager by addView below.
        View view1 = layoutInflater.inflate(R.layout.rwo_home_view_pager_second, null);
        // The banner at the page position supplies the image; the title and container views are
        // looked up but left as they are.
        Banners banners = data.getBanners().get(position);
        final ImageView image = view1.findViewById(R.id.image);
        final LinearLayout ll_view = view1.findViewById(R.id.ll_view);
        TextView main_title = view1.findViewById(R.id.main_title);
        Glide.with(context).load(Util.assign(banners.getImage()))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The drawable is set here and, because false is returned, Glide also
                        // delivers it to the target passed to into().
                        image.setImageDrawable(resource);
                        return false;
                    }
                }).placeholder(R.drawable.item_food_placeholder).priority(Priority.HIGH).into(image);
        // In this overload the View argument is the container, which must be a ViewPager or the
        // cast throws ClassCastException.
        ViewPager vp = (ViewPager) view;
        vp.addView(view1, 0);
        // Returning the view itself makes it the page key checked in isViewFromObject and removed
        // in destroyItem.
        return view1;


    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes exactly the view that instantiateItem created for this page.
        ViewPager vp = (ViewPager) container;
        View view = (View) object;
        vp.removeView(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // True only for the page's own view, because each page's key is that view.
        return view == object;
    }
}
