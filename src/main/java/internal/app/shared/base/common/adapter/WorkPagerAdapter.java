package internal.app.shared.base.common.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import ltos.name.photo.on.birthdaycake.creation.WorkActivity;

/**
 * Pages of the saved pictures, one ImageView each. A page's picture is loaded, through the
 * Universal Image Loader that WorkActivity sets up, while the pager holds the page, and let go when
 * it drops it.
 */
public class WorkPagerAdapter extends PagerAdapter {
    public final List<ImageView> imageViews;

    public WorkPagerAdapter(List<ImageView> imageViews) {
        this.imageViews = imageViews;
    }

    @Override
    public int getCount() {
        return imageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView page = imageViews.get(position);
        ImageLoader.getInstance().displayImage("file://" + WorkActivity.savedFiles[position], page);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        ImageLoader.getInstance().cancelDisplayTask((ImageView) object);
        ((ImageView) object).setImageDrawable(null);
    }
}
