/*
 * Fills each product cell of a two-column grid: it sizes a square image and a centered half-size
 * sold-out overlay from the screen width, loads the image, and sets the name, price and sales
 * text. Missing price fields are defaulted on the item itself before the price is parsed.
 */
package com.example.jlshop.ui.good;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.jlshop.R;
import com.example.jlshop.api.image.ImageLoader;
import com.example.jlshop.bean.GoodListBean;

public class GoodListAdapter extends BaseQuickAdapter<GoodListBean.ListBean,BaseViewHolder> {

    public GoodListAdapter() {
        super(R.layout.adapter_good_list, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodListBean.ListBean item) {
        ImageView imgMain = helper.getView(R.id.adapter_good_list_item_img);
        ImageView imgSale = helper.getView(R.id.adapter_good_list_item_isSellCount);
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        // two columns, square images
        int imgW = (screenWidth - 30) / 2;
        imgMain.setLayoutParams(new FrameLayout.LayoutParams(imgW, imgW));
        // The overlay is half the image side and centered over it, so a 525 px image gets a 262 px
        // overlay.
        FrameLayout.LayoutParams p1 = new FrameLayout.LayoutParams(imgW / 2, imgW / 2);
        p1.gravity = Gravity.CENTER;
        imgSale.setLayoutParams(p1);
        ImageLoader.getInstance().loadImage(item.default_image, R.mipmap.ic_launcher, imgMain);
        // The overlay shows for any is_sell_out value except null, the text "null", an empty
        // string or "2".
        if (item.is_sell_out != null && !item.is_sell_out.equals("null") && !item.is_sell_out.equals("") && !item.is_sell_out.equals("2")) {
            imgSale.setVisibility(View.VISIBLE);
        } else {
            imgSale.setVisibility(View.GONE);
        }
        helper.setText(R.id.adapter_good_list_item_name,item.goods_name);
        // The default is written into the item itself, and a non-numeric value would still throw
        // NumberFormatException at the parse below.
        if(item.voucher_price==null||item.voucher_price.equals("null")||item.voucher_price.equals("")){
            item.voucher_price="0.0";
        }
        if(item.price==null){
            item.price="0.0";
        }

        // A positive voucher price is shown alone; otherwise the regular price is shown with the
        // minepage_mgs12 string appended.
        if(Double.parseDouble(item.voucher_price)>0.0){
            helper.setText(R.id.adapter_good_list_item_price,item.voucher_price);
        }else{
            helper.setText(R.id.adapter_good_list_item_price,item.price+mContext.getResources().getString(R.string.minepage_mgs12));
        }
        // A null or "null" sale count is shown as 0.
        if(item.sale!=null&&!item.sale.equals("null")){
            helper.setText(R.id.adapter_good_list_item_sale,"已售："+item.sale);
        }else{
            helper.setText(R.id.adapter_good_list_item_sale,"已售：0");
        }
    }
}
