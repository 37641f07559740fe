/*
 * Builds the pages of a swipeable help sequence for a ViewPager: for each position it inflates the
 * slide layout, fills its image, title and description from three parallel arrays, and paints it
 * in one background color. Text and close-icon colors switch between white and black depending on
 * whether that color counts as dark. The page count comes from the image array alone, so the title
 * and description arrays must keep the same length (ten). The close button on any page opens
 * MainActivity.
 */
package com.valvolor.mynotess;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

public class CluesAdapter extends PagerAdapter {

    Context context;
    LayoutInflater layoutInflater;
    /**
     * Background color shared by every page; it also decides the text and icon contrast through
     * isColorDark.
     */
    int color;
    MySharedPref mySharedPref = new MySharedPref();

    public CluesAdapter(Context context,int color) {
        this.context=context;
        this.color=color;
    }

    /**
     * The order here fixes which image each page shows, and the length sets how many pages exist.
     */
    public int[] list_images = {

        R.drawable.image1,
        R.drawable.image2,
        R.drawable.image10,
        R.drawable.image3,
        R.drawable.image8,
        R.drawable.image4,
        R.drawable.image7,
        R.drawable.image9,
        R.drawable.image5,
        R.drawable.image6,
    };


    @Override
    public int getCount() {
        return list_images.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // The page object is the inflated root view, so a page matches only the view that was
        // returned for it; the cast assumes the slide layout's root is a ScrollView.
        return view == ((ScrollView)o);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        // Index 0 is the welcome page and indexes 1 to 9 are numbered steps, matching positions in
        // list_images.
        String[] titles={context.getResources().getString(R.string.app_name),
                "1."+context.getResources().getString(R.string.step),
                "2."+context.getResources().getString(R.string.step),
                "3."+context.getResources().getString(R.string.step),
                "4."+context.getResources().getString(R.string.step),
                "5."+context.getResources().getString(R.string.step),
                "6."+context.getResources().getString(R.string.step),
                "7."+context.getResources().getString(R.string.step),
                "8."+context.getResources().getString(R.string.step),
                "9."+context.getResources().getString(R.string.step),
        };

        String[] descriptions={context.getResources().getString(R.string.welcome),
                context.getResources().getString(R.string.step1),
                context.getResources().getString(R.string.step2),
                context.getResources().getString(R.string.step3),
                context.getResources().getString(R.string.step4),
                context.getResources().getString(R.string.step5),
                context.getResources().getString(R.string.step6),
                context.getResources().getString(R.string.step9),
                context.getResources().getString(R.string.step7),
            context.getResources().getString(R.string.step8),
        };

        layoutInflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing false keeps the inflater from attaching the view, because the view is added to
        // the container explicitly below.
        View view=layoutInflater.inflate(R.layout.slide,container,false);

        final ScrollView layoutSlide=view.findViewById(R.id.activity_clues1);
        RelativeLayout layout=view.findViewById(R.id.activity_clues_layout);
        ImageButton closeButton= view.findViewById(R.id.close_button);
        ImageView imageView=view.findViewById(R.id.image);
        final TextView txtTitle=view.findViewById(R.id.title);
        final TextView txtDesc=view.findViewById(R.id.description);

        layoutSlide.setBackgroundColor(color);
        layout.setBackgroundColor(color);

        imageView.setImageResource(list_images[position]);
        txtTitle.setText(titles[position]);
        txtDesc.setText(descriptions[position]);

        if (isColorDark(color))
        {
            txtTitle.setTextColor(Color.WHITE);
            txtDesc.setTextColor(Color.WHITE);
            closeButton.setImageResource(R.drawable.ic_close_white_24dp);
        }
        else {
            txtTitle.setTextColor(Color.BLACK);
            txtDesc.setTextColor(Color.BLACK);
            closeButton.setImageResource(R.drawable.ic_close_black_24dp);
        }

        // Posted so it runs after layout, when the content height is known; it then scrolls the
        // slide to its bottom and gives focus to the description.
        layoutSlide.post(new Runnable(){
            public void run() {
                layoutSlide.fullScroll(ScrollView.FOCUS_DOWN);
                txtDesc.requestFocus();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(context,MainActivity.class);
                context.startActivity(i);
            }
        });

        // The pager expects the page view to be in the container before it is returned;
        // destroyItem removes the same object.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((ScrollView)object);
    }

    public boolean isColorDark(int color) {
        // Weighted luminance from 0 (black) to 1 (white), inverted. Pure white gives 0, so it
        // counts as light; grey (200,200,200) gives about 0.216, so it counts as dark. Only colors
        // with luminance above 0.8 get black text.
        double darkness = 1-(0.299* Color.red(color) + 0.587* Color.green(color) + 0.114* Color.blue(color))/255;
        if(darkness<0.2){
            return false; // It's a light color
        }else{
            return true; // It's a dark color
        }
    }
}
