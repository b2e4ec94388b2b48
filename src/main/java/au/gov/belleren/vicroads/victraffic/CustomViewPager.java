/*
 * Extends ViewPager with a flag that, when cleared, stops the pager from handling or intercepting
 * touches, so swipes no longer change pages; the flag starts true, so swiping works until it is
 * turned off.
 */
package au.gov.belleren.vicroads.victraffic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Custom ViewPager to be able to disable paging of fragments
 */
public class CustomViewPager extends ViewPager
{
    private boolean pagingEnabled = true;

    public CustomViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Only touch handling reads this flag, so setCurrentItem still changes pages while paging is
     * disabled.
     */
    public void setPagingEnabled(boolean pagingEnabled)
    {
        this.pagingEnabled = pagingEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (this.pagingEnabled)
        {
            return super.onTouchEvent(event);
        }

        return false;
    }

    /**
     * Interception also has to be refused, because ViewPager can claim a horizontal drag from its
     * children here before they handle it.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        if (this.pagingEnabled)
        {
            return super.onInterceptTouchEvent(event);
        }

        return false;
    }
}
