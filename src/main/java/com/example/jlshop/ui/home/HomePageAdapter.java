/*
 * Turns a mixed list of home-page section objects into RecyclerView rows, each row built by a
 * private view holder for that section. For each position, getItemViewType picks an int from the
 * item's runtime class, getViewHolder inflates the layout for that int, and bindViewData casts
 * both holder and item back to matching types before calling the holder's bindData. The holders
 * read fixed indexes from their lists, load images through ImageLoader and forward clicks to the
 * optional CallBack stored by setCallBack. The context and the data list are inherited fields; the
 * constructor stores the context and the holders use it for inflating, resources and nested
 * adapters.
 */
package com.example.jlshop.ui.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.jlshop.App;
import com.example.jlshop.R;
import com.example.jlshop.api.image.ImageLoader;
import com.example.jlshop.bean.HomePageBean;
import com.example.jlshop.bean.HomePageTemp;
import com.example.jlshop.demand.utils.TLogUtils;
import com.example.jlshop.utils.MyIntentUtils;
import com.example.jlshop.utils.Utils;
import com.example.jlshop.widget.MarqueeView;
import com.gang.xrecyclerview.XRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Each section type has its own layout and holder, so one RecyclerView can show grids, marquees,
 * fixed tiles and nested lists in one scroll.
 */
public class HomePageAdapter extends XRecyclerViewAdapter<Object> {
    private static final String TAG = "HomePageAdapter";

    /**
     * The view-type constants must stay distinct: getViewHolder switches on them, and
     * bindViewData's casts are only valid if each constant leads back to the holder made for that
     * section class.
     */
    private final int ITEM_FAST = 1;
    private final int ITEM_NEWS = 2;
    private final int ITEM_NEW_GOOD = 21;
    private final int ITEM_EXERCISE = 3;
    private final int ITEM_SHOP_ONE = 4;
    private final int ITEM_SHOP_THREE = 41;
    private final int ITEM_SHOP_TWO = 5;
    private final int ITEM_STORE = 6;
    private final int ITEM_GOODS = 7;

    /**
     * Stays null until setCallBack is called; every click listener in this file checks it before
     * use, so clicks are ignored rather than failing when no callback is set.
     */
    private CallBack mCallBack = null;

    /**
     * The listeners read mCallBack when clicked, so a later call here takes effect for rows
     * already bound. The store and goods rows instead pass the value held at bind time to their
     * own adapters, so set the callback before those rows bind.
     */
    public void setCallBack(CallBack callBack){
        mCallBack = callBack;
    }

    /**
     * Receives every click that leaves this adapter. The only exception is the shop-one "all"
     * link, which starts an activity by itself.
     */
    public interface CallBack{
        //最新
        void newsOnClick(String url);

        //最新商品
        void newGoods(String id, String url_type);

        //专场活动
        void storeFavourable(String store_id, String type);

        //店铺轮播
        void storeBanner(String id);

        //店铺商品
        void storeGoods(String id);

        /**
         * Called by both the shop-one and the shop-three rows, with the poster_url of the tapped
         * poster.
         */
        void shopOfOneOnClick(String url);

        /**
         * Called by the shop-two row with the goods_id of the tapped item, not a URL, despite the
         * parameter name.
         */
        void shopOfTwoOnClick(String url);

        void goods(String id);
    }


    /**
     * Only the context is set here. The data list comes from the superclass, and no callback is
     * set until setCallBack is called.
     */
    public HomePageAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The first matching instanceof wins. For example, an item of class
     * HomePageTemp.ShopThreeBeans returns 41, and getViewHolder then inflates
     * adapter_home_page_shop_3 for it.
     */
    @Override
    public int getItemViewType(int position) {
        if (datas.get(position) instanceof HomePageTemp.FastBeans) {
            return ITEM_FAST;

        } else if (datas.get(position) instanceof HomePageTemp.NewsBeans) {
            return ITEM_NEWS;

        } else if (datas.get(position) instanceof HomePageTemp.NewGood) {
            return ITEM_NEW_GOOD;

        } else if (datas.get(position) instanceof HomePageTemp.ExerciseBeans) {
            return ITEM_EXERCISE;

        } else if (datas.get(position) instanceof HomePageTemp.ShopOneBeans) {
            return ITEM_SHOP_ONE;

        } else if (datas.get(position) instanceof HomePageTemp.ShopThreeBeans) {
            return ITEM_SHOP_THREE;

        } else if (datas.get(position) instanceof HomePageTemp.ShopTwoBeans) {
            return ITEM_SHOP_TWO;

        }else if(datas.get(position) instanceof HomePageTemp.StoresBeans){
            return ITEM_STORE;
        }else if(datas.get(position) instanceof HomePageTemp.GoodsBeans){
            return ITEM_GOODS;
        }
        // Items of any other class get the superclass's view type, which matches none of the cases
        // in getViewHolder.
        return super.getItemViewType(position);
    }

    /**
     * Each layout is inflated with the parent but without attaching, so the RecyclerView's layout
     * params apply while the RecyclerView still adds the view itself.
     */
    @Override
    protected RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Stays null when viewType matches no case in the switch below.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case ITEM_FAST:
                viewHolder = new HomePageFastViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_page_fast, parent, false));
                break;

            case ITEM_NEWS:
                viewHolder = new HomePageNewsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_page_news, parent, false));
                break;

            case ITEM_NEW_GOOD:
                viewHolder = new HomePageNewGoodViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_page_new_good, parent, false));
                break;

            case ITEM_EXERCISE:
                viewHolder = new HomePageExerciseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_page_exercise, parent, false));
                break;

            case ITEM_SHOP_ONE:
                viewHolder = new HomePageShopOneViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_page_shop, parent, false));
                break;

            case ITEM_SHOP_THREE:
                viewHolder = new HomePageShopThreeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_page_shop_3, parent, false));
                break;

            case ITEM_SHOP_TWO:
                viewHolder = new HomePageShopTwoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_page_shop_item, parent, false));
                break;
            case ITEM_STORE:
                viewHolder = new HomePageStoreViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_page_store, parent, false));
                break;
            case ITEM_GOODS:
                viewHolder = new HomePageGoodsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_page_goods, parent, false));
                break;
        }
        return viewHolder;
    }

    /**
     * The holder class was chosen from the item's class at the same position, so each cast below
     * matches as long as the data list is not changed without notifying the adapter. Fast, news,
     * new-good, exercise and shop holders receive only the inner list; store and goods holders
     * receive the whole section object.
     */
    @Override
    protected void bindViewData(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HomePageFastViewHolder) {
            ((HomePageFastViewHolder) holder).bindData(((HomePageTemp.FastBeans) datas.get(position)).fastBeanList);

        } else if (holder instanceof HomePageNewsViewHolder) {
            ((HomePageNewsViewHolder) holder).bindData(((HomePageTemp.NewsBeans) datas.get(position)).newsBeanList);

        } else if (holder instanceof HomePageNewGoodViewHolder) {
            ((HomePageNewGoodViewHolder) holder).bindData(((HomePageTemp.NewGood) datas.get(position)).newGoodList);

        } else if (holder instanceof HomePageExerciseViewHolder) {
            ((HomePageExerciseViewHolder) holder).bindData(((HomePageTemp.ExerciseBeans) datas.get(position)).exerciseBeanList);

        } else if (holder instanceof HomePageShopOneViewHolder) {
            ((HomePageShopOneViewHolder) holder).bindData(((HomePageTemp.ShopOneBeans) datas.get(position)).shopOneBeanList);

        } else if (holder instanceof HomePageShopTwoViewHolder) {
            ((HomePageShopTwoViewHolder) holder).bindData(((HomePageTemp.ShopTwoBeans) datas.get(position)).shopTwoBeanList);

        } else if (holder instanceof HomePageShopThreeViewHolder) {
            ((HomePageShopThreeViewHolder) holder).bindData(((HomePageTemp.ShopThreeBeans) datas.get(position)).shopThreeBeanList);

        } else if(holder instanceof HomePageStoreViewHolder){
            ((HomePageStoreViewHolder)holder).bindData((HomePageTemp.StoresBeans)datas.get(position));
        }else if(holder instanceof HomePageGoodsViewHolder){
            ((HomePageGoodsViewHolder)holder).bindData((HomePageTemp.GoodsBeans)datas.get(position));
        }
    }

    /**
     * Each bind replaces the grid's adapter with a new HomePageFastAdapter built from the given
     * list. No state is kept between binds.
     */
    private class HomePageFastViewHolder extends RecyclerView.ViewHolder {
        GridView fastView;

        public HomePageFastViewHolder(View itemView) {
            super(itemView);
            fastView = itemView.findViewById(R.id.adapter_home_page_fast_gv);
        }

        public void bindData(final List<HomePageBean.ListBean.FastBean> fastBeanList) {
            fastView.setAdapter(new HomePageFastAdapter(mContext, fastBeanList));
        }
    }

    /**
     * Shows four headlines as two pages of two lines in a MarqueeView.
     */
    private class HomePageNewsViewHolder extends RecyclerView.ViewHolder {
        TextView cate0, cate1;
        TextView name0, name1;
        MarqueeView marqueeView0;

        public HomePageNewsViewHolder(View view) {
            super(view);
            marqueeView0 = view.findViewById(R.id.adapter_home_page_news0);
        }

        /**
         * Items 0 and 1 fill the first page and items 2 and 3 the second, so the list needs at
         * least four entries. Each bind inflates new page views rather than reusing old ones.
         */
        public void bindData(final List<HomePageBean.ListBean.NewsBean> newsBeanList) {
            try {
                List<View> newsViews = new ArrayList<>();
                // Inflated without a parent, because the page is handed to the marquee through
                // setViews rather than attached here.
                View itemView1 = LayoutInflater.from(mContext).inflate(R.layout.itme_news, null);

                //第一组
                TextView cate00 = itemView1.findViewById(R.id.item_news0_cate);
                TextView name00 = itemView1.findViewById(R.id.item_news0_name);
                TextView cate01 = itemView1.findViewById(R.id.item_news1_cate);
                TextView name01 = itemView1.findViewById(R.id.item_news1_name);
                // The category label is a fixed string. Only the headline text comes from the
                // data.
                cate00.setText("最新");
                name00.setText(newsBeanList.get(0).title);
                // The listener keeps the final list and reads the link when clicked. Item 0's link
                // goes to the callback, and it is logged even when no callback is set.
                name00.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mCallBack != null){
                            mCallBack.newsOnClick(newsBeanList.get(0).link);
                        }
                        App.log(TAG, "onClick: 0" + newsBeanList.get(0).link);
                    }
                });

                cate01.setText("最新");
                name01.setText(newsBeanList.get(1).title);
                name01.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mCallBack != null){
                            mCallBack.newsOnClick(newsBeanList.get(1).link);
                        }
                        App.log(TAG, "onClick: 1" + newsBeanList.get(1).link);
                    }
                });
                newsViews.add(itemView1);

                //第二组
                View itemView2 = LayoutInflater.from(mContext).inflate(R.layout.itme_news, null);
                TextView cate10 = itemView2.findViewById(R.id.item_news0_cate);
                TextView name10 = itemView2.findViewById(R.id.item_news0_name);
                TextView cate11 = itemView2.findViewById(R.id.item_news1_cate);
                TextView name11 = itemView2.findViewById(R.id.item_news1_name);

                cate10.setText("最新");
                name10.setText(newsBeanList.get(2).title);
                name10.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mCallBack != null){
                            mCallBack.newsOnClick(newsBeanList.get(2).link);
                        }
                        App.log(TAG, "onClick: 2" + newsBeanList.get(2).link);
                    }
                });
                cate11.setText("最新");
                name11.setText(newsBeanList.get(3).title);
                name11.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mCallBack != null){
                            mCallBack.newsOnClick(newsBeanList.get(3).link);
                        }
                        App.log(TAG, "onClick: 3" + newsBeanList.get(3).link);
                    }
                });
                newsViews.add(itemView2);

                // Reached only if all four items were read. On any earlier failure the marquee
                // keeps the pages of an earlier bind, if there was one.
                marqueeView0.setViews(newsViews);
            } catch (Exception e) {
                // A short or null list throws inside the try. The exception is logged and
                // swallowed, so one bad section does not stop the whole list from binding.
                TLogUtils.logE("xxx", "HomePageFastViewHolder");
            }
        }
    }

    /**
     * Shows three poster images separated by four narrow spacers, with sizes computed from the
     * screen width.
     */
    private class HomePageNewGoodViewHolder extends RecyclerView.ViewHolder {
        private View space0, space1, space2, space3;
        private ImageView one, two, three;
        private TextView all;

        public HomePageNewGoodViewHolder(View view) {
            super(view);
            all = view.findViewById(R.id.adapter_home_page_newGood_all);
            space0 = view.findViewById(R.id.adapter_home_page_newGood_space0);
            space1 = view.findViewById(R.id.adapter_home_page_newGood_space1);
            space2 = view.findViewById(R.id.adapter_home_page_newGood_space2);
            space3 = view.findViewById(R.id.adapter_home_page_newGood_space3);
            one = view.findViewById(R.id.adapter_home_page_newGood_img0);
            two = view.findViewById(R.id.adapter_home_page_newGood_img1);
            three = view.findViewById(R.id.adapter_home_page_newGood_img2);

            // Sizes are set once when the holder is created, not at each bind, because they depend
            // only on the display.
            DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();

            // Spacer width is a fortieth of the screen width, and its height is that width divided
            // by 0.0571428. On a 1080-pixel screen, lw = 27 and the height is 27 / 0.0571428 ≈
            // 472.5, truncated to 472.
            int lw = (displayMetrics.widthPixels / 40);
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(lw, (int) ((double) lw / 0.0571428));

            space0.setLayoutParams(lp1);
            space1.setLayoutParams(lp1);
            space2.setLayoutParams(lp1);
            space3.setLayoutParams(lp1);

            // Image width is the screen width divided by 3.3333, and its height is that width
            // divided by 0.6857. On a 1080-pixel screen, w = 324 and the height is 324 / 0.6857 ≈
            // 472.5, truncated to 472. This matches the spacers, and 4 × 27 + 3 × 324 fills
            // exactly 1080.
            int w = (int) ((double) displayMetrics.widthPixels / 3.3333);
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(w, (int) ((double) w / 0.6857));
            one.setLayoutParams(lp2);
            two.setLayoutParams(lp2);
            three.setLayoutParams(lp2);
        }

        /**
         * Needs at least three items. There is no try block here, so a shorter list throws out of
         * bindViewData instead of being logged.
         */
        public void bindData(final List<HomePageBean.ListBean.NewGoods> newGoodList) {
            ImageLoader.getInstance().loadImage(newGoodList.get(0).poster_picpath, one);
            ImageLoader.getInstance().loadImage(newGoodList.get(1).poster_picpath, two);
            ImageLoader.getInstance().loadImage(newGoodList.get(2).poster_picpath, three);
            // The "all" link reuses the first item's poster_url and poster_url_type, so it opens
            // the same target as tapping the first image.
            all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mCallBack != null){
                        mCallBack.newGoods(newGoodList.get(0).poster_url,newGoodList.get(0).poster_url_type);
                    }
                }
            });
            one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mCallBack != null){
                        mCallBack.newGoods(newGoodList.get(0).poster_url,newGoodList.get(0).poster_url_type);
                    }
                }
            });
            two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mCallBack != null){
                        mCallBack.newGoods(newGoodList.get(1).poster_url,newGoodList.get(1).poster_url_type);
                    }
                }
            });
            three.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mCallBack != null){
                        mCallBack.newGoods(newGoodList.get(2).poster_url,newGoodList.get(2).poster_url_type);
                    }
                }
            });
        }
    }

    /**
     * Six fixed tiles in three rows of left and right halves. Each tile shows an image, a title
     * and a detail line.
     */
    private class HomePageExerciseViewHolder extends RecyclerView.ViewHolder {
        View oneLeft;
        View oneRight;
        View twoLeft;
        View twoRight;
        View threeLeft;
        View threeRight;
        TextView all;
        ImageView img0, img1, img2, img3, img4, img5;
        TextView title0, title1, title2, title3, title4, title5;
        TextView detail0, detail1, detail2, detail3, detail4, detail5;

        public HomePageExerciseViewHolder(View view) {
            super(view);
            oneLeft = view.findViewById(R.id.adapter_home_page_exercise_0);
            oneRight = view.findViewById(R.id.adapter_home_page_exercise_1);
            twoLeft = view.findViewById(R.id.adapter_home_page_exercise_2);
            twoRight = view.findViewById(R.id.adapter_home_page_exercise_3);
            threeLeft = view.findViewById(R.id.adapter_home_page_exercise_4);
            threeRight = view.findViewById(R.id.adapter_home_page_exercise_5);
            all = view.findViewById(R.id.adapter_home_page_exercise_all);
            img0 = view.findViewById(R.id.adapter_home_page_exercise_0_img);
            img1 = view.findViewById(R.id.adapter_home_page_exercise_1_img);
            img2 = view.findViewById(R.id.adapter_home_page_exercise_2_img);
            img3 = view.findViewById(R.id.adapter_home_page_exercise_3_img);
            img4 = view.findViewById(R.id.adapter_home_page_exercise_4_img);
            img5 = view.findViewById(R.id.adapter_home_page_exercise_5_img);
            title0 = view.findViewById(R.id.adapter_home_page_exercise_0_title);
            title1 = view.findViewById(R.id.adapter_home_page_exercise_1_title);
            title2 = view.findViewById(R.id.adapter_home_page_exercise_2_title);
            title3 = view.findViewById(R.id.adapter_home_page_exercise_3_title);
            title4 = view.findViewById(R.id.adapter_home_page_exercise_4_title);
            title5 = view.findViewById(R.id.adapter_home_page_exercise_5_title);
            detail0 = view.findViewById(R.id.adapter_home_page_exercise_0_detail);
            detail1 = view.findViewById(R.id.adapter_home_page_exercise_1_detail);
            detail2 = view.findViewById(R.id.adapter_home_page_exercise_2_detail);
            detail3 = view.findViewById(R.id.adapter_home_page_exercise_3_detail);
            detail4 = view.findViewById(R.id.adapter_home_page_exercise_4_detail);
            detail5 = view.findViewById(R.id.adapter_home_page_exercise_5_detail);
            // Title colors depend only on the slot, not on the data, so they are set once here.
            // Slots 2 and 5 share a color.
            title0.setTextColor(mContext.getResources().getColor(R.color.blue_home0));
            title1.setTextColor(mContext.getResources().getColor(R.color.green_home));
            title2.setTextColor(mContext.getResources().getColor(R.color.yellow_home));
            title3.setTextColor(mContext.getResources().getColor(R.color.red_home));
            title4.setTextColor(mContext.getResources().getColor(R.color.blue_home));
            title5.setTextColor(mContext.getResources().getColor(R.color.yellow_home));
        }

        /**
         * Needs at least six items and reads them by fixed index 0 to 5. There is no try block, so
         * a shorter list throws out of bindViewData.
         */
        public void bindData(final List<HomePageBean.ListBean.ExerciseBean> exerciseBeanList) {
            ImageLoader.getInstance().loadImage(exerciseBeanList.get(0).img, img0);
            ImageLoader.getInstance().loadImage(exerciseBeanList.get(1).img, img1);
            ImageLoader.getInstance().loadImage(exerciseBeanList.get(2).img, img2);
            ImageLoader.getInstance().loadImage(exerciseBeanList.get(3).img, img3);
            ImageLoader.getInstance().loadImage(exerciseBeanList.get(4).img, img4);
            ImageLoader.getInstance().loadImage(exerciseBeanList.get(5).img, img5);

            title0.setText(exerciseBeanList.get(0).cate_name);
            title1.setText(exerciseBeanList.get(1).cate_name);
            title2.setText(exerciseBeanList.get(2).cate_name);
            title3.setText(exerciseBeanList.get(3).cate_name);
            title4.setText(exerciseBeanList.get(4).cate_name);
            title5.setText(exerciseBeanList.get(5).cate_name);
            detail0.setText(exerciseBeanList.get(0).detail);
            detail1.setText(exerciseBeanList.get(1).detail);
            detail2.setText(exerciseBeanList.get(2).detail);
            detail3.setText(exerciseBeanList.get(3).detail);
            detail4.setText(exerciseBeanList.get(4).detail);
            detail5.setText(exerciseBeanList.get(5).detail);

            // The "all" link passes empty strings for both the store id and the type.
            all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mCallBack != null){
                        mCallBack.storeFavourable("","");
                    }
                }
            });
            // Each tile passes its own item's cate_id together with a fixed type string chosen by
            // slot: tile 0 sends "14", and each following tile adds one, up to "19" for tile 5.
            oneLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mCallBack != null){
                        mCallBack.storeFavourable(exerciseBeanList.get(0).cate_id,"14");
                    }
                }
            });
            oneRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mCallBack != null){
                        mCallBack.storeFavourable(exerciseBeanList.get(1).cate_id,"15");
                    }
                }
            });
            twoLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mCallBack != null){
                        mCallBack.storeFavourable(exerciseBeanList.get(2).cate_id,"16");
                    }
                }
            });
            twoRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mCallBack != null){
                        mCallBack.storeFavourable(exerciseBeanList.get(3).cate_id,"17");
                    }
                }
            });
            threeLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mCallBack != null){
                        mCallBack.storeFavourable(exerciseBeanList.get(4).cate_id,"18");
                    }
                }
            });
            threeRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mCallBack != null){
                        mCallBack.storeFavourable(exerciseBeanList.get(5).cate_id,"19");
                    }
                }
            });

        }
    }

    /**
     * Four poster images plus an "all" link. The posters report clicks through shopOfOneOnClick.
     */
    private class HomePageShopOneViewHolder extends RecyclerView.ViewHolder {
        TextView all;
        ImageView one0, one1, one2, one3;

        public HomePageShopOneViewHolder(View view) {
            super(view);
            all = view.findViewById(R.id.adapter_home_page_shop_all);
            one0 = view.findViewById(R.id.adapter_home_page_shop_one_0);
            one1 = view.findViewById(R.id.adapter_home_page_shop_one_1);
            one2 = view.findViewById(R.id.adapter_home_page_shop_one_2);
            one3 = view.findViewById(R.id.adapter_home_page_shop_one_3);
        }

        /**
         * All four images are requested before any listener is set. If the list is short, the
         * exception is thrown before the listeners change, so a recycled holder keeps the
         * listeners from its earlier bind.
         */
        public void bindData(final List<HomePageBean.ListBean.ShopBean.OneBean> shopOneBeanList) {
            try {
                ImageLoader.getInstance().loadImage(shopOneBeanList.get(0).poster_picpath, one0);
                ImageLoader.getInstance().loadImage(shopOneBeanList.get(1).poster_picpath, one1);
                ImageLoader.getInstance().loadImage(shopOneBeanList.get(2).poster_picpath, one2);
                ImageLoader.getInstance().loadImage(shopOneBeanList.get(3).poster_picpath, one3);

                all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This link starts the category screen directly with "0", so it works even
                        // when no callback is set.
                        mContext.startActivity(MyIntentUtils.getGoodCategory(mContext, "0"));
                    }
                });
                one0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mCallBack != null){
                            mCallBack.shopOfOneOnClick(shopOneBeanList.get(0).poster_url);
                        }
                    }
                });
                one1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mCallBack != null){
                            mCallBack.shopOfOneOnClick(shopOneBeanList.get(1).poster_url);
                        }
                    }
                });
                one2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mCallBack != null){
                            mCallBack.shopOfOneOnClick(shopOneBeanList.get(2).poster_url);
                        }
                    }
                });
                one3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(mCallBack != null){
                            mCallBack.shopOfOneOnClick(shopOneBeanList.get(3).poster_url);
                        }
                    }
                });
            } catch (Exception e) {
                TLogUtils.logE("xxx", "HomePageShopOneViewHolder");
            }
        }
    }

    /**
     * Four goods, each with an image and a price label. Tapping an image sends its goods_id to
     * shopOfTwoOnClick.
     */
    private class HomePageShopTwoViewHolder extends RecyclerView.ViewHolder {
        ImageView two0img, two1img, two2img, two3img;
        TextView two0name, two1name, two2name, two3name;

        public HomePageShopTwoViewHolder(View view) {
            super(view);
            two0img = view.findViewById(R.id.adapter_home_page_shop_two_0_img);
            two1img = view.findViewById(R.id.adapter_home_page_shop_two_1_img);
            two2img = view.findViewById(R.id.adapter_home_page_shop_two_2_img);
            two3img = view.findViewById(R.id.adapter_home_page_shop_two_3_img);
            two0name = view.findViewById(R.id.adapter_home_page_shop_two_0_name);
            two1name = view.findViewById(R.id.adapter_home_page_shop_two_1_name);
            two2name = view.findViewById(R.id.adapter_home_page_shop_two_2_name);
            two3name = view.findViewById(R.id.adapter_home_page_shop_two_3_name);
        }

        public void bindData(final List<HomePageBean.ListBean.ShopBean.TwoBean> shopTwoBeanList) {
            try {
                ImageLoader.getInstance().loadImage(shopTwoBeanList.get(0).default_image, two0img);
                ImageLoader.getInstance().loadImage(shopTwoBeanList.get(1).default_image, two1img);
                ImageLoader.getInstance().loadImage(shopTwoBeanList.get(2).default_image, two2img);
                ImageLoader.getInstance().loadImage(shopTwoBeanList.get(3).default_image, two3img);
                // The price is joined to the currency sign with string concatenation, so a null
                // price shows as the sign followed by "null".
                two0name.setText("￥" + shopTwoBeanList.get(0).price);
                two1name.setText("￥" + shopTwoBeanList.get(1).price);
                two2name.setText("￥" + shopTwoBeanList.get(2).price);
                two3name.setText("￥" + shopTwoBeanList.get(3).price);
                two0img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mCallBack != null){
                            mCallBack.shopOfTwoOnClick(shopTwoBeanList.get(0).goods_id);
                        }
                    }
                });
                two1img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mCallBack != null){
                            mCallBack.shopOfTwoOnClick(shopTwoBeanList.get(1).goods_id);
                        }
                    }
                });
                two2img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mCallBack != null){
                            mCallBack.shopOfTwoOnClick(shopTwoBeanList.get(2).goods_id);
                        }
                    }
                });
                two3img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mCallBack != null){
                            mCallBack.shopOfTwoOnClick(shopTwoBeanList.get(3).goods_id);
                        }
                    }
                });
            } catch (Exception e) {
                TLogUtils.logE("xxx", "HomePageShopTwoViewHolder");
            }
        }
    }

    /**
     * Uses the same view ids as the shop-one row but its own layout and no "all" link. Its items
     * are OneBean too, and clicks go to the same shopOfOneOnClick as shop-one posters.
     */
    private class HomePageShopThreeViewHolder extends RecyclerView.ViewHolder {
        ImageView one0, one1, one2, one3;

        public HomePageShopThreeViewHolder(View view) {
            super(view);
            one0 = view.findViewById(R.id.adapter_home_page_shop_one_0);
            one1 = view.findViewById(R.id.adapter_home_page_shop_one_1);
            one2 = view.findViewById(R.id.adapter_home_page_shop_one_2);
            one3 = view.findViewById(R.id.adapter_home_page_shop_one_3);
        }

        public void bindData(final List<HomePageBean.ListBean.ShopBean.OneBean> shopThreeBeanList) {
            try {
                ImageLoader.getInstance().loadImage(shopThreeBeanList.get(0).poster_picpath, one0);
                ImageLoader.getInstance().loadImage(shopThreeBeanList.get(1).poster_picpath, one1);
                ImageLoader.getInstance().loadImage(shopThreeBeanList.get(2).poster_picpath, one2);
                ImageLoader.getInstance().loadImage(shopThreeBeanList.get(3).poster_picpath, one3);
                one0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mCallBack != null){
                            mCallBack.shopOfOneOnClick(shopThreeBeanList.get(0).poster_url);
                        }
                    }
                });
                one1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mCallBack != null){
                            mCallBack.shopOfOneOnClick(shopThreeBeanList.get(1).poster_url);
                        }
                    }
                });
                one2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mCallBack != null){
                            mCallBack.shopOfOneOnClick(shopThreeBeanList.get(2).poster_url);
                        }
                    }
                });
                one3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mCallBack != null){
                            mCallBack.shopOfOneOnClick(shopThreeBeanList.get(3).poster_url);
                        }
                    }
                });
            } catch (Exception e) {
                TLogUtils.logE("xxx", "HomePageShopThreeViewHolder");
            }
        }
    }

    /**
     * A ListView nested in the row, filled with the section's stores.
     */
    private class HomePageStoreViewHolder extends RecyclerView.ViewHolder {
        ListView listView;

        public HomePageStoreViewHolder(View view) {
            super(view);
            listView = view.findViewById(R.id.adapter_home_page_store_lv);
        }

        /**
         * A new adapter is built on every bind and is given the callback held at this moment, so a
         * later setCallBack does not reach an adapter that already exists.
         */
        public void bindData(HomePageTemp.StoresBeans storeBeans) {
            HomePageStoreAdaptrer homePageStoreAdaptrer = new HomePageStoreAdaptrer(mContext, storeBeans.storeBeanList,mCallBack);
            listView.setAdapter(homePageStoreAdaptrer);
            // Called after setAdapter so that it works from the adapter just set.
            Utils.setListViewHeightBasedOnChildren(listView);
        }
    }

    /**
     * Unlike the other holders, this one keeps its adapter across binds, so goods from successive
     * binds accumulate in one grid.
     */
    private class HomePageGoodsViewHolder extends RecyclerView.ViewHolder{
        GridView gridView;
        /**
         * Created on the first bind and kept for the life of the holder. A second goods holder
         * created by the RecyclerView would start its own adapter.
         */
        HomePageGoodsAdaptrer adapter;
        /**
         * The section object from the last bind, used to skip appending the same page twice.
         */
        HomePageTemp.GoodsBeans shown;

        public HomePageGoodsViewHolder(View view){
            super(view);
            gridView = view.findViewById(R.id.adapter_home_page_goods_lv);
        }

        /**
         * The first bind creates the adapter. A later bind appends the goods of a new page to it,
         * so the pages add up; binding again the goods this holder already shows adds nothing. The
         * callback stays the one that was set at the first bind.
         */
        public void bindData(HomePageTemp.GoodsBeans good){
            if(adapter == null){
                adapter = new HomePageGoodsAdaptrer(mContext,good.goodsBeans,mCallBack);
                gridView.setAdapter(adapter);
            }else if(good != shown){
                adapter.addData(good.goodsBeans);
            }
            shown = good;
            // Runs in every branch, including the first bind, so the grid always redraws from the
            // adapter's current data.
            adapter.notifyDataSetChanged();
            // Runs after the notify so the height is taken from the updated grid.
            Utils.setGridViewHeightBasedOnChildren(gridView);
        }
    }

}
