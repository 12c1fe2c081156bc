/*
 * Shows one vertical list that mixes floor rows and store rows, choosing the layout from the
 * runtime class of each object in the inherited data list. A floor row has a banner and eight
 * product images whose sizes come from the screen width, and a tap on any of them hands that
 * entry's poster_url to a callback the host sets. A store row shows a store's banner, name and
 * distance, and starts a phone-call intent or the store-info screen itself. Both holders read the
 * context that getViewHolder stores before it builds either of them.
 */
package com.example.jlshop.ui.jlstore;

import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.jlshop.R;
import com.example.jlshop.api.image.ImageLoader;
import com.example.jlshop.bean.JLStorePageBean;
import com.example.jlshop.utils.MyIntentUtils;
import com.gang.xrecyclerview.XRecyclerViewAdapter;

/**
 * 楼层和便利店
 */
public class JLStoreFloorAdapter extends XRecyclerViewAdapter<Object> {

    private static final int ONE = 1;
    private static final int TWO = 2;
    private static final String TAG = "JLStoreFloorAdapter";


    /**
     * Floor entries map to type 1 and store entries to type 2. Any other object falls back to the
     * base class's type.
     */
    @Override
    public int getItemViewType(int position) {
        if (datas.get(position) instanceof JLStorePageBean.ListBean.FloorBean) {
            return ONE;
        }else if(datas.get(position) instanceof JLStorePageBean.ListBean.StoreBean){
            return TWO;
        }
        return super.getItemViewType(position);
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // This has to run before a holder is built, because both holder constructors read mContext
        // to get the display metrics.
        mContext = parent.getContext();
        if(viewType == ONE){
            return new JLStoreFloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_jlstore_floor,parent,false));
        }else if(viewType == TWO){
            return new JLStoreStoreViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_jlstore_store,parent,false));
        }
        return null;
    }

    @Override
    protected void bindViewData(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class. The cast holds because that holder was created for the
        // view type derived from the same position's object.
        if (holder instanceof JLStoreFloorViewHolder){
            ((JLStoreFloorViewHolder) holder).bindData((JLStorePageBean.ListBean.FloorBean) datas.get(position));
        }else if(holder instanceof JLStoreStoreViewHolder){
            ((JLStoreStoreViewHolder) holder).bindData((JLStorePageBean.ListBean.StoreBean) datas.get(position));
        }
    }

    /**
     * 楼层ViewHolder
     */
    private class JLStoreFloorViewHolder extends RecyclerView.ViewHolder{
        /**
         * One banner, one left image, four right and three bottom images, bound in that order to
         * goods indexes 0, 1 to 4 and 5 to 7.
         */
        ImageView banner,left,right0,right1,right2,right3,bot0,bot1,bot2;
        public JLStoreFloorViewHolder(View itemView) {
            super(itemView);
            banner = (ImageView) itemView.findViewById(R.id.adapter_jlstore_floor_banner);
            left = (ImageView) itemView.findViewById(R.id.adapter_jlstore_floor_left);
            right0 = (ImageView) itemView.findViewById(R.id.adapter_jlstore_floor_right_0);
            right1 = (ImageView) itemView.findViewById(R.id.adapter_jlstore_floor_right_1);
            right2 = (ImageView) itemView.findViewById(R.id.adapter_jlstore_floor_right_2);
            right3 = (ImageView) itemView.findViewById(R.id.adapter_jlstore_floor_right_3);
            bot0 = (ImageView) itemView.findViewById(R.id.adapter_jlstore_floor_bot_0);
            bot1 = (ImageView) itemView.findViewById(R.id.adapter_jlstore_floor_bot_1);
            bot2 = (ImageView) itemView.findViewById(R.id.adapter_jlstore_floor_bot_2);

            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            // Full screen width. On a 1080-pixel screen the height is 1080/10.6666, truncated to
            // 101.
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(dm.widthPixels,(int)(dm.widthPixels / 10.6666));
            banner.setLayoutParams(p);

            // height is derived from the already truncated width
            int w = (int)((dm.widthPixels-40) / 3.1578);
            // On a 1080-pixel screen, (1080-40)/3.1578 truncates to 329 and 329/0.6375 to 516, so
            // the left image is 329 by 516.
            p = new LinearLayout.LayoutParams(w,(int)(w / 0.6375));
            left.setLayoutParams(p);

            w = (int)((dm.widthPixels-40) / 2.9268);
            // The four right images share this one params object. On a 1080-pixel screen,
            // 1040/2.9268 gives 355 wide and 355/1.3758 gives 258 high.
            p = new LinearLayout.LayoutParams(w,(int)(w / 1.3758));
            right0.setLayoutParams(p);
            right1.setLayoutParams(p);
            right2.setLayoutParams(p);
            right3.setLayoutParams(p);

            // The bottom row subtracts 120 before dividing. On a 1080-pixel screen, 960/2.96875
            // gives 323 wide and 323/1.3521 gives 238 high.
            w = (int)((dm.widthPixels-120) / 2.96875);
            p = new LinearLayout.LayoutParams(w,(int)(w / 1.3521));
            bot0.setLayoutParams(p);
            bot1.setLayoutParams(p);
            bot2.setLayoutParams(p);
        }

        /**
         * item.banner must be non-null and item.goods must hold at least eight entries, because
         * indexes 0 through 7 are read directly and a shorter list throws
         * IndexOutOfBoundsException. All listeners are set anew on every bind, so a recycled row
         * reports the links of the item now bound, not the one it showed before.
         */
        public void bindData(final JLStorePageBean.ListBean.FloorBean item){
            ImageLoader.getInstance().loadImage(item.banner.poster_picpath,banner);
            ImageLoader.getInstance().loadImage(item.goods.get(0).poster_picpath,left);
            ImageLoader.getInstance().loadImage(item.goods.get(1).poster_picpath,right0);
            ImageLoader.getInstance().loadImage(item.goods.get(2).poster_picpath,right1);
            ImageLoader.getInstance().loadImage(item.goods.get(3).poster_picpath,right2);
            ImageLoader.getInstance().loadImage(item.goods.get(4).poster_picpath,right3);
            ImageLoader.getInstance().loadImage(item.goods.get(5).poster_picpath,bot0);
            ImageLoader.getInstance().loadImage(item.goods.get(6).poster_picpath,bot1);
            ImageLoader.getInstance().loadImage(item.goods.get(7).poster_picpath,bot2);

            banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // callBack is read at tap time, not at bind time, so a callback set after
                    // binding still gets taps. With none set, the tap is ignored.
                    if (callBack!=null){
                        callBack.item(item.banner.poster_url);
                    }
                }
            });
            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack!=null){
                        callBack.item(item.goods.get(0).poster_url);
                    }
                }
            });

            right0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack!=null){
                        callBack.item(item.goods.get(1).poster_url);
                    }
                }
            });
            right1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack!=null){
                        callBack.item(item.goods.get(2).poster_url);
                    }
                }
            });
            right2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack!=null){
                        callBack.item(item.goods.get(3).poster_url);
                    }
                }
            });
            right3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack!=null){
                        callBack.item(item.goods.get(4).poster_url);
                    }
                }
            });
            bot0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack!=null){
                        callBack.item(item.goods.get(5).poster_url);
                    }
                }
            });
            bot1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack!=null){
                        callBack.item(item.goods.get(6).poster_url);
                    }
                }
            });
            bot2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack!=null){
                        callBack.item(item.goods.get(7).poster_url);
                    }
                }
            });
        }
    }

    /**
     * 便利店ViewHolder
     */
    private class JLStoreStoreViewHolder extends RecyclerView.ViewHolder{
        ImageView banner;
        TextView name,distance,more;
        ImageView tel;
        public JLStoreStoreViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.adapter_jlstore_store_name);
            tel = (ImageView) itemView.findViewById(R.id.adapter_jlstore_store_tel);
            distance = (TextView) itemView.findViewById(R.id.adapter_jlstore_store_distance);
            more = (TextView) itemView.findViewById(R.id.adapter_jlstore_store_more);
            banner = (ImageView) itemView.findViewById(R.id.adapter_jlstore_store_banner);
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            // Full screen width with height widthPixels/2.3 truncated, for example 469 on a
            // 1080-pixel screen.
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(dm.widthPixels,(int)(dm.widthPixels/2.3));
            banner.setLayoutParams(p);
        }

        /**
         * The store row needs no callback. Its taps start intents directly from the context stored
         * in getViewHolder.
         */
        public void bindData(final JLStorePageBean.ListBean.StoreBean item){
            ImageLoader.getInstance().loadImage(item.app_banner,banner);
            name.setText(item.store_name);
            tel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The intent is built by MyIntentUtils from the store's tel value.
                    mContext.startActivity(MyIntentUtils.getCallPhone(item.tel));
                }
            });
            distance.setText(item.juli);
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The more label and the banner both open the same store-info screen for
                    // item.store_id.
                    mContext.startActivity(MyIntentUtils.getOpenStoreInfo(mContext,item.store_id));
                }
            });
            banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(MyIntentUtils.getOpenStoreInfo(mContext,item.store_id));
                }
            });
        }
    }

    /**
     * 回调接口
     */
    public interface JLStoreFloorCallBack{
        /**
         * Receives the poster_url of the tapped floor image, the banner included.
         */
        void item(String link);
    }

    /**
     * Stays null until setCallBack is called, and every floor click handler checks it on each tap.
     */
    JLStoreFloorCallBack callBack = null;
    public void setCallBack(JLStoreFloorCallBack callBack){
        this.callBack = callBack;
    }
}
