/*
 * Keeps the tabs as its own children, one TextView per title, so a tab's child index equals its
 * page index. Clicks drive the pager, and the pager's page-change listener drives the highlight.
 * setViewPager highlights only the tabs that exist at that moment, so tabs created later all start
 * dark grey until the page changes.
 */
package xm.cn3wm.technology.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A row of tab titles over a ViewPager: a tap on a tab changes the page, and the current page's
 * title takes the current text colour.
 */
public class MainViewPagerIndicator extends LinearLayout {

    /**
     * Colour of the selected tab's text; the other tabs stay dark grey.
     */
    private int currentTextColor = Color.BLACK;
    private ViewPager viewPager;

    public MainViewPagerIndicator(Context context) {
        super(context);
    }

    public MainViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * One tab per title; earlier tabs are removed.
     */
    public void setTabItemTitles(List<String> titles) {
        removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(Color.DKGRAY);
            // Copied into a final local so each listener keeps its own index.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tab tapped before setViewPager does nothing.
                    if (viewPager != null) {
                        viewPager.setCurrentItem(position);
                    }
                }
            });
            // Zero width with weight 1 gives every tab an equal share of the row.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void setCurrentTextColor(int color) {
        currentTextColor = color;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Replaces any page-change listener set on the pager earlier.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                highLight(position);
            }
        });
        highLight(viewPager.getCurrentItem());
    }

    private void highLight(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? currentTextColor : Color.DKGRAY);
        }
    }
}
