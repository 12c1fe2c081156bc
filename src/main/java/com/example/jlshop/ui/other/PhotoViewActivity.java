/*
 * Full-screen, swipeable image viewer that reads a list of image addresses ("imgs") and a starting
 * index ("position") from the launching intent. Each page is a zoomable PhotoView filled through
 * ImageLoader by the inner pager adapter, and the back button closes the screen.
 */
package com.example.jlshop.ui.other;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.jlshop.R;
import com.example.jlshop.api.image.ImageLoader;
import com.example.jlshop.mvp.MVPActivity;
import com.example.jlshop.mvp.MVPPresenter;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.List;

public class PhotoViewActivity  extends MVPActivity {
    private ViewPager mViewpager;
    private ImageView mBackView;
    private List<String> imgs;
    private int position;
    @Override
    protected MVPPresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_photoview;
    }

    @Override
    protected boolean isHideActionBar() {
        return true;
    }

    @Override
    protected void initView() {
        mViewpager= (ViewPager) findViewById(R.id.photo_viewpager);
        mBackView= (ImageView) findViewById(R.id.photo_back);

        // Keeps two pages on each side of the current one alive, so nearby images are already
        // loaded when the user swipes.
        mViewpager.setOffscreenPageLimit(2);
    }

    @Override
    protected void initListener() {
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // The index defaults to 0, while imgs must be present, because the adapter's getCount
        // calls size on it.
        position = getIntent().getIntExtra("position",0);
        imgs = getIntent().getStringArrayListExtra("imgs");

        MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter(this,imgs);
        mViewpager.setAdapter(myViewPagerAdapter);
        // The start page is set after the adapter, because before that the pager has no pages to
        // select.
        mViewpager.setCurrentItem(position);
    }
    //静态全屏图片
    private class MyViewPagerAdapter extends PagerAdapter {
        Context mContext;
        List<String>  imgs;
        public MyViewPagerAdapter(Context context, List<String>  imgs) {
            this.mContext=context;
            this.imgs=imgs;
        }
        @Override
        public int getCount() {
            return imgs.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added and returned for this page.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final int index=position ;
            String s = imgs.get(index);

            // Inflated with no parent, because it is added to the container by hand just below.
            LinearLayout    view = (LinearLayout)  LayoutInflater.from(mContext).inflate(R.layout.adapter_photo,null);

             PhotoView adapter_photo_img = (PhotoView) view.findViewById(R.id.adapter_photo_img);
             ImageLoader.getInstance().loadImage(imgs.get(index),adapter_photo_img);
            container.addView(view);

            return view;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as its key, so identity is enough to
            // match them.
            return arg0 == arg1;
        }
    }
}
