/*
 * Feeds a ViewPager with one tutorial page per entry in data.getTutorialData(), each inflated from
 * item_tutorial_layout with its image loaded by Glide. instantiateItem adds the page view to the
 * container and returns that same view as the page key. That is why isViewFromObject compares by
 * identity and destroyItem casts the key back to a View to remove it.
 */
package com.fennelio.mytrolley.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.model.tutorials.Data;

public class TutorialPagerAdater extends PagerAdapter {
    private Activity activity;
    private Data data;

    public TutorialPagerAdater(Activity activity, Data data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.getTutorialData().size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated with no parent, so no parent layout params apply at inflation; the addView call
        // below attaches the page to the container.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_tutorial_layout, null);
        TextView txtTitle = view.findViewById(R.id.txtTitle);
        ImageView ivTutorial = view.findViewById(R.id.ivTutorial);
        txtTitle.setText(data.getTutorialData().get(position).getDescription());
        // The description is set on the title, but the title is then hidden, so only the image
        // shows.
        txtTitle.setVisibility(View.GONE);

        // centerCrop fills the ImageView and crops the image to keep its aspect ratio. The
        // tutorial image URL object must be non-null for getOriginal() to be called.
        RequestBuilder<Drawable> requestBuilder = Glide.with(activity)
                .load(data.getTutorialData().get(position).getTutorialsImageURL().getOriginal())
                .centerCrop()
                .placeholder(R.drawable.item_food_placeholder);
        requestBuilder.priority(Priority.HIGH).into(ivTutorial);

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
