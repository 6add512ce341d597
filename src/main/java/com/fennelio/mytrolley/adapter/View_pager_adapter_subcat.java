/*
 * Pages through a list of subcategory banners, building each page from the same layout as the home
 * banners and loading the banner image with Glide at high priority, with a placeholder until it
 * arrives. instantiateItem adds each page's view to the ViewPager and returns that view as the
 * page key. isViewFromObject therefore checks identity, and destroyItem removes that same view
 * when the pager lets the page go. The count comes straight from the banner list given to the
 * constructor.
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
import com.fennelio.mytrolley.util.Util;

import java.util.ArrayList;

public class View_pager_adapter_subcat extends androidx.viewpager.widget.PagerAdapter {
    private static final int GO_RESTRON_DETAILS = 642;


    LayoutInflater layoutInflater;
    /**
     * The empty default is replaced by the constructor's list, kept by reference; a null argument
     * would make getCount throw.
     */
    ArrayList<Banners> bannersArrayList=new ArrayList<>();
    Activity context;

    public View_pager_adapter_subcat(Activity context, ArrayList<Banners> bannersArrayList) {
        this.context = context;
        this.bannersArrayList = bannersArrayList;


    }

    @Override
    public int getCount() {
        // Reads the list size on each call, so changes to the shared list change the page count.
        return bannersArrayList.size();
    }

    @Override
    public Object instantiateItem(View view, int position) {
        // A fresh inflater lookup is made per page and cached in the field.
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent; the pager becomes its parent when addView runs below.
        View view1 = layoutInflater.inflate(R.layout.rwo_home_view_pager_second, null);
        // The banner at the page position gives the image, taken from getBannerImage rather than
        // the home banners' getImage.
        Banners banners = bannersArrayList.get(position);
        final ImageView image = view1.findViewById(R.id.image);
        final LinearLayout ll_view = view1.findViewById(R.id.ll_view);
        TextView main_title = view1.findViewById(R.id.main_title);
        Glide.with(context).load(Util.assign(banners.getBannerImage()))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Sets the drawable directly; returning false means Glide also hands it to
                        // the image target.
                        image.setImageDrawable(resource);
                        return false;
                    }
                }).placeholder(R.drawable.item_food_placeholder).priority(Priority.HIGH).into(image);
        // The View parameter is the pager container; any other type fails this cast.
        ViewPager vp = (ViewPager) view;
        vp.addView(view1, 0);
        // The returned view doubles as the page key used by isViewFromObject and destroyItem.
        return view1;


    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaches the view that was returned as this page's key.
        ViewPager vp = (ViewPager) container;
        View view = (View) object;
        vp.removeView(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself.
        return view == object;
    }
}
