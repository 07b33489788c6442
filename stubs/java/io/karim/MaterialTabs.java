// Stand-in for the MaterialTabs library, which no registry serves: a scrolling strip with one tab
// per page of a ViewPager, the adapter's custom view where it provides one, else its page title.
// A tap selects that page; the current page's tab is drawn at full strength, the others faded.
package io.karim;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds one tab per pager page, each of which selects its page when tapped, and marks the current
 * page only by fading the other tabs; unlike the MaterialTabs library, this stub draws no
 * indicator, underline or ripple and reads none of that library's XML attributes.
 */
public class MaterialTabs extends HorizontalScrollView {
    private static final float FADED_ALPHA = 0.6f;
    private static final int TAB_PADDING = 24;
    private final LinearLayout tabsLayout;

    public MaterialTabs(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        tabsLayout = new LinearLayout(context);
        addView(tabsLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(final ViewPager viewPager) {
        PagerAdapter adapter = viewPager.getAdapter();
        tabsLayout.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab;
            if (adapter instanceof CustomTabProvider) {
                tab = ((CustomTabProvider) adapter).getCustomTabView(tabsLayout, i);
            } else {
                TextView title = new TextView(getContext());
                title.setText(adapter.getPageTitle(i));
                title.setTextColor(Color.WHITE);
                title.setGravity(Gravity.CENTER);
                title.setPadding(TAB_PADDING, 0, TAB_PADDING, 0);
                tab = title;
            }
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabsLayout.addView(tab, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markSelected(position);
            }
        });
        markSelected(viewPager.getCurrentItem());
    }

    private void markSelected(int position) {
        for (int i = 0; i < tabsLayout.getChildCount(); i++) {
            tabsLayout.getChildAt(i).setAlpha(i == position ? 1f : FADED_ALPHA);
        }
    }

    public interface CustomTabProvider {
        View getCustomTabView(ViewGroup parent, int position);
    }
}
