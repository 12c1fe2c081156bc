/*
 * Bottom-sheet dialog where the shopper picks a good's spec in one or two levels plus an amount,
 * then gets the choice back through CallBack. setData takes the spec groups (index 0 is level one,
 * index 1 level two) and builds one radio button per level-one item. Picking a button stores the
 * id and name from its tag and shows that item's price, stock and image; with two groups it also
 * fills level two with the items whose parent name matches. Submit checks the selection flags
 * before calling back and closing. setData must run after construction and before the user
 * interacts, because the listeners read bean.
 */
package com.example.jlshop.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.jlshop.R;
import com.example.jlshop.api.image.ImageLoader;
import com.example.jlshop.bean.GoodDeatilBean;
import com.example.jlshop.ui.other.PhotoViewActivity;
import com.example.jlshop.utils.MyToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 功  能：商品规格弹框
 */

public class SpecDialog extends Dialog {
    private Context mContext;
    private CallBack mCallBack;

    //全局根
    private View roorView;

    private LinearLayout mTopLayout;
    private ImageView mGoodImg;
    private TextView mGoodName;//商品名
    private TextView mPrice;//价格
    private TextView mGoodPriceServerHint;//价格说明
    private TextView mStock;//库存
    private TextView mSpecInfo;//已选择
    private View mCloseView;//关闭按钮

    private View mSpecOne;
    private TextView mSpecOneName;
    private FlowRadioGroup mSpecOneRg;

    private View mSpecTwo;
    private TextView mSpecTwoName;
    private FlowRadioGroup mSpecTwoRg;

    private AmountView mGoodAmount;
    private View mSubmitView;

    /**
     * Spec groups from setData. getGoodSpecItem reads index 0 for level one and index 1 for level
     * two, so this is null until setData runs.
     */
    private List<GoodDeatilBean.GoodSpecBean> bean = null;
    private String specId = "";//规格id 用于传给父级
    private boolean isSelectOne = false;//规格1是否已被选择
    private boolean isSelectTwo = false;//规格2是否已被选择
    /**
     * Text after '=' in the last checked tag. A level-one button carries its spec_name and a
     * level-two button its spec_parent_name; getSpecTwo filters level two by this value.
     */
    private String specParentName = "";
    private String amount = "";
    private boolean isHasTwoSpec = false;//true：当前有两种规格
    /**
     * Image URLs handed to the photo viewer; setData and setGoodPirce reset it to the one image
     * being shown.
     */
    private ArrayList<String> imgs = null;

    public SpecDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        init();
    }

    public void setCallBack(CallBack callBack) {
        this.mCallBack = callBack;
    }

    public SpecDialog(Context context) {
        this(context, R.style.goodDetails_spec);
        this.mContext = context;
        init();
    }

    /**
     * Inflates the layout and pins the window to the bottom at full width and 70% of screen
     * height. It then looks up the views and wires the close, submit and image clicks.
     */
    private void init() {
        roorView = LayoutInflater.from(mContext).inflate(R.layout.dialog_spec, null);
        setContentView(roorView);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            window.setWindowAnimations(R.style.goodDetails_spec_anim);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Example: a 1920-pixel-tall screen gives (int)(1920 * 0.7) = 1344 pixels.
            lp.height = (int) (dm.heightPixels * 0.7);
            window.setAttributes(lp);
        }
        //初始化控件
        mTopLayout = (LinearLayout) roorView.findViewById(R.id.dialogSpec_top);
        mGoodImg = (ImageView) roorView.findViewById(R.id.dialogSpec_top_img);
        mGoodName = (TextView) roorView.findViewById(R.id.dialogSpec_top_name);
        mPrice = (TextView) roorView.findViewById(R.id.dialogSpec_top_price);
        mGoodPriceServerHint = (TextView) roorView.findViewById(R.id.dialogSpec_top_price_server_hint);
        mStock = (TextView) roorView.findViewById(R.id.dialogSpec_top_stock);
        mSpecInfo = (TextView) roorView.findViewById(R.id.dialogSpec_top_spec);
        mCloseView = (View) roorView.findViewById(R.id.dialogSpec_top_close);

        mSpecOne = roorView.findViewById(R.id.dialogSpec_content_one);
        mSpecOneName = (TextView) roorView.findViewById(R.id.dialogSpec_content_one_name);
        mSpecOneRg = (FlowRadioGroup) roorView.findViewById(R.id.dialogSpec_content_one_rg);

        mSpecTwo = roorView.findViewById(R.id.dialogSpec_content_two);
        mSpecTwoName = (TextView) roorView.findViewById(R.id.dialogSpec_content_two_name);
        mSpecTwoRg = (FlowRadioGroup) roorView.findViewById(R.id.dialogSpec_content_two_rg);

        mGoodAmount = (AmountView) roorView.findViewById(R.id.dialogSpec_bottom_amount);
        mSubmitView = (View) roorView.findViewById(R.id.dialogSpec_bottom_submit);

        //初始化监听
        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        mSubmitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isSelectTwo is checked only for goods with two spec levels, so there submit
                // only gets past this point after a second-level button has been checked.
                if (!isSelectOne) {
                    MyToast.showMsg("请选择" + mSpecOneName.getText());
                    return;
                }
                if (isHasTwoSpec && !isSelectTwo) {
                    MyToast.showMsg("请选择" + mSpecTwoName.getText());
                    return;
                }
                // The text is the selected-spec line set by setGoodPirce. specId comes from the
                // last checked button, and the amount is read from the amount view at submit time.
                if (mCallBack != null)
                    mCallBack.result(mSpecInfo.getText().toString(), specId, String.valueOf(mGoodAmount.getGoodAmount()));
                dismiss();
            }
        });
        mGoodImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the full-screen viewer with the current image list under the key imgs.
                Intent photoIntent = new Intent(mContext, PhotoViewActivity.class);
                photoIntent.putStringArrayListExtra("imgs", imgs);
                mContext.startActivity(photoIntent);
            }
        });
    }

    /**
     * Shows stock before any spec is picked; setGoodPirce overwrites this text with the chosen
     * item's stock.
     */
    public void setDefaultStock(String stock) {
        mStock.setText("库存：" + stock);
    }

    /**
     * 设置数据
     */
    public void setData(final List<GoodDeatilBean.GoodSpecBean> sBean, String img) {
        bean = sBean;
        mGoodName.setVisibility(View.GONE);
        // The viewer list starts with the main image; a later pick replaces it with that item's
        // spec_img.
        imgs = new ArrayList<>();
        imgs.add(0, img);
        ImageLoader.getInstance().loadImage(img, mGoodImg);
        // With no groups no buttons are built, so isSelectOne stays false and submit never gets
        // past its first check.
        if (bean.size() <= 0) return;
        final List<GoodDeatilBean.GoodSpecBean> specData = bean;
        //按钮tag格式：规格ID=规格名，选中后拆分存入specId与specParentName
        mSpecOneRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkID) {
                // This is the dialog's own lookup, which searches its whole content view for the
                // checked button.
                RadioButton radioButton = (RadioButton) findViewById(checkID);
                // Example: tag 12=Red gives specId 12 and specParentName Red. Only the part of the
                // name up to any further '=' is kept.
                String[] s = String.valueOf(radioButton.getTag()).split("=");
                specId = s[0];
                isSelectOne = true;
                specParentName = s[1];
                // With two levels, the level-one item sets price and stock. Level two is then
                // rebuilt from the items whose parent name equals the chosen name.
                if (isHasTwoSpec) {
                    GoodDeatilBean.GoodSpecBean.ItemListBean itemList = getGoodSpecItem(true);
                    if (itemList != null)
                        setGoodPirce(itemList);
                    GoodDeatilBean.GoodSpecBean specTwo = getSpecTwo(specParentName, specData);
                    setSepcInfo(specTwo);
                } else {
                    // With a single spec level the item is looked up in bean index 0.
                    GoodDeatilBean.GoodSpecBean.ItemListBean itemList = getGoodSpecItem(true);
                    if (itemList != null)
                        setGoodPirce(itemList);
                }
                sizeChange(mSpecOneRg);
            }
        });
        mSpecTwoRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkID) {
                RadioButton radioButton = (RadioButton) findViewById(checkID);
                String[] s = String.valueOf(radioButton.getTag()).split("=");
                specId = s[0];
                isSelectTwo = true;
                specParentName = s[1];
                // Looks up specId in group 1, so the shown price, stock and image switch to the
                // level-two item.
                GoodDeatilBean.GoodSpecBean.ItemListBean itemList = getGoodSpecItem(false);
                if (itemList != null) {
                    setGoodPirce(itemList);
                }
                sizeChange(mSpecTwoRg);
            }
        });
        // Only exactly two groups count as two levels; one group, or three or more, are all shown
        // as a single level from group 0. This runs after the listeners are set but before any
        // button is added, so a preselection below already sees the right value.
        switch (bean.size()) {
            case 1:
                isHasTwoSpec = false;
                break;
            case 2:
                isHasTwoSpec = true;
                break;
            default:
                isHasTwoSpec = false;
                break;
        }
        String item_name = bean.get(0).item_name;
        List<GoodDeatilBean.GoodSpecBean.ItemListBean> item_list = bean.get(0).item_list;

        if (mSpecOne.getVisibility() != View.VISIBLE)
            mSpecOne.setVisibility(View.VISIBLE);
        mSpecOneName.setText(item_name + ":");

        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins and, below, padding are raw pixels, not dp.
        layoutParams.setMargins(5, 5, 5, 5);
        for (int i = 0; i < item_list.size(); i++) {
            final GoodDeatilBean.GoodSpecBean.ItemListBean itemBean = item_list.get(i);
            RadioButton radioButton = new RadioButton(mContext);
            // A bitmap drawable with no bitmap hides the round radio mark, so the button shows
            // only its text and background.
            radioButton.setButtonDrawable(new BitmapDrawable((Bitmap) null));
            radioButton.setPadding(15, 10, 15, 10);
            radioButton.setTextSize(14f);
            radioButton.setText(itemBean.spec_name);
            radioButton.setLayoutParams(layoutParams);
            boolean isEnable = true;
            // For a single level, stock decides whether a choice can be picked: stock 0 or less
            // greys the button out and disables it. A stock that is not an integer throws
            // NumberFormatException. With two levels every level-one button stays enabled, and
            // stock is checked on level two instead.
            if (!isHasTwoSpec) {
                if (Integer.parseInt(itemBean.stock) <= 0) {
                    radioButton.setTextColor(mContext.getResources().getColorStateList(R.drawable.dialog_spec_rb_tv_n));
                    radioButton.setEnabled(false);
                    radioButton.setBackgroundResource(R.drawable.dialog_spec_rb_bg_n);
                    isEnable = false;
                } else {
                    radioButton.setTextColor(mContext.getResources().getColorStateList(R.drawable.dialog_spec_rb_tv));
                    radioButton.setEnabled(true);
                    radioButton.setBackgroundResource(R.drawable.dialog_spec_rb_bg);
                    isEnable = true;
                }
            } else {
                radioButton.setTextColor(mContext.getResources().getColorStateList(R.drawable.dialog_spec_rb_tv));
                radioButton.setEnabled(true);
                radioButton.setBackgroundResource(R.drawable.dialog_spec_rb_bg);
                isEnable = true;
            }
            // Tag format is id=name, which the level-one listener splits again.
            radioButton.setTag(itemBean.spec_id + "=" + itemBean.spec_name);
            mSpecOneRg.addView(radioButton);
            // Only a lone enabled choice is preselected, so a good with one option in stock starts
            // selected. With two or more choices the flag stays false until the user taps one.
            if (i == 0 && isEnable && item_list.size() == 1) {
                mSpecOneRg.check(radioButton.getId());
            } else {
                isSelectOne = false;
            }
            sizeChange(mSpecOneRg);
        }
    }

    /**
     * Rebuilds the level-two buttons from the filtered group made by getSpecTwo. Unlike level one,
     * each button here is disabled when its stock is 0 or less.
     */
    private void setSepcInfo(GoodDeatilBean.GoodSpecBean bean) {
        String item_name = bean.item_name;
        List<GoodDeatilBean.GoodSpecBean.ItemListBean> item_list = bean.item_list;

        if (mSpecTwo.getVisibility() != View.VISIBLE)
            mSpecTwo.setVisibility(View.VISIBLE);
        mSpecTwoName.setText(item_name + ":");
        // Clears the buttons from the previous level-one choice, so switching that choice does not
        // stack options.
        mSpecTwoRg.removeAllViews();
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(5, 5, 5, 5);
        for (int i = 0; i < item_list.size(); i++) {
            final GoodDeatilBean.GoodSpecBean.ItemListBean itemBean = item_list.get(i);
            RadioButton radioButton = new RadioButton(mContext);
            radioButton.setButtonDrawable(new BitmapDrawable((Bitmap) null));
            radioButton.setPadding(15, 10, 15, 10);
            radioButton.setTextSize(14f);
            radioButton.setText(itemBean.spec_name);

            radioButton.setLayoutParams(layoutParams);
            boolean isEnable = true;
            if (Integer.parseInt(itemBean.stock) <= 0) {
                radioButton.setTextColor(mContext.getResources().getColorStateList(R.drawable.dialog_spec_rb_tv_n));
                radioButton.setEnabled(false);
                radioButton.setBackgroundResource(R.drawable.dialog_spec_rb_bg_n);
                isEnable = false;
            } else {
                radioButton.setTextColor(mContext.getResources().getColorStateList(R.drawable.dialog_spec_rb_tv));
                radioButton.setEnabled(true);
                radioButton.setBackgroundResource(R.drawable.dialog_spec_rb_bg);
                isEnable = true;
            }
            // The tag's name part is the parent name, so after a level-two pick specParentName
            // still names the level-one choice.
            radioButton.setTag(itemBean.spec_id + "=" + itemBean.spec_parent_name);
            mSpecTwoRg.addView(radioButton);
            // A lone in-stock choice is preselected. Otherwise isSelectTwo is cleared, so changing
            // the level-one choice makes the user pick level two again.
            if (i == 0 && isEnable && item_list.size() == 1) {
                mSpecTwoRg.check(radioButton.getId());
            } else {
                isSelectTwo = false;
            }
            sizeChange(mSpecTwoRg);
        }
    }

    /**
     * 服务费提示框实现
     */
    public void setServerHint(String hint) {
        // Blanks and hides the hint; INVISIBLE keeps the view's space in the layout.
        mGoodPriceServerHint.setText("");
        mGoodPriceServerHint.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置并显示已选商品的价格
     */
    private void setGoodPirce(GoodDeatilBean.GoodSpecBean.ItemListBean itemBean) {
        // A positive spec_coupon shows a single nationwide price. Zero or less shows spec_server
        // with its coupon-or-cash label and clears the hint. A value that is not a number throws
        // NumberFormatException.
        if (Double.parseDouble(itemBean.spec_coupon) > 0) {
            mPrice.setText("全国统一价：￥" + itemBean.spec_coupon);
        } else {
            mPrice.setText(itemBean.spec_server + "元(久零券或现金)");
            mGoodPriceServerHint.setText("");
            mGoodPriceServerHint.setBackgroundResource(R.color.transparent);
        }
        ImageLoader.getInstance().loadImage(itemBean.spec_img, mGoodImg);
        if (imgs == null)
            imgs = new ArrayList<>();
        // The viewer list is reset to just this item's image.
        imgs.clear();
        imgs.add(0, itemBean.spec_img);
        mStock.setText("库存：" + itemBean.stock);
        // A level-one item has an empty parent name and shows only its own name. A level-two item
        // shows parent and name, e.g. Red、XL.
        if (itemBean.spec_parent_name.equals(""))
            mSpecInfo.setText("已选择：" + itemBean.spec_name);
        else
            mSpecInfo.setText("已选择：" + itemBean.spec_parent_name + "、" + itemBean.spec_name);
        // Each new pick resets the amount to 1 and caps it at this item's stock.
        mGoodAmount.setGoodAmount(1);
        mGoodAmount.setGoods_storage(Integer.parseInt(itemBean.stock));
    }

    /**
     * 获取规格
     *
     * @param isFirstSpec if true:获取第一个规格详情 if false:获取第二个规格详情
     */
    public GoodDeatilBean.GoodSpecBean.ItemListBean getGoodSpecItem(boolean isFirstSpec) {
        // Linear search of one group for the item whose spec_id equals specId; returns null when
        // none matches. Passing false needs at least two groups.
        List<GoodDeatilBean.GoodSpecBean.ItemListBean> item_list = bean.get(isFirstSpec ? 0 : 1).item_list;
        for (int i = 0; i < item_list.size(); i++) {
            GoodDeatilBean.GoodSpecBean.ItemListBean itemBean = item_list.get(i);
            if (specId.equals(itemBean.spec_id)) {
                return itemBean;
            }
        }
        return null;
    }

    /**
     * 获取第一个规格的数据
     */
    private GoodDeatilBean.GoodSpecBean getSpecOne(List<GoodDeatilBean.GoodSpecBean> sBean) {
        // Collects the group-0 items with an empty parent name into a new group. It is labelled
        // with group 1's item_name, so at least two groups are needed.
        List<GoodDeatilBean.GoodSpecBean.ItemListBean> specOneItemList = new ArrayList<>();
        GoodDeatilBean.GoodSpecBean specOne = new GoodDeatilBean.GoodSpecBean();
        List<GoodDeatilBean.GoodSpecBean.ItemListBean> item_list = sBean.get(0).item_list;
        for (int i = 0; i < item_list.size(); i++) {
            if ("".equals(item_list.get(i).spec_parent_name)) {
                specOneItemList.add(item_list.get(i));
            }
        }
        specOne.item_list = specOneItemList;
        specOne.item_name = sBean.get(1).item_name;
        return specOne;
    }

    /**
     * @param specnameOne 要加载的数据所需的条件
     * @param sBean       所有规格的数据
     * @return 第二个规格条件的数据
     */
    private GoodDeatilBean.GoodSpecBean getSpecTwo(String specnameOne, List<GoodDeatilBean.GoodSpecBean> sBean) {
        // Builds a new group and leaves sBean unchanged. For Red it keeps the group-1 items whose
        // spec_parent_name is Red and takes group 1's label; no match gives an empty list and so
        // no buttons.
        List<GoodDeatilBean.GoodSpecBean.ItemListBean> specTwoItemList = new ArrayList<>();
        GoodDeatilBean.GoodSpecBean specTwo = new GoodDeatilBean.GoodSpecBean();
        List<GoodDeatilBean.GoodSpecBean.ItemListBean> item_list = sBean.get(1).item_list;
        for (int i = 0; i < item_list.size(); i++) {
            if (specnameOne.equals(item_list.get(i).spec_parent_name)) {
                specTwoItemList.add(item_list.get(i));
            }
        }
        specTwo.item_list = specTwoItemList;
        specTwo.item_name = sBean.get(1).item_name;
        return specTwo;
    }

    /**
     * 重绘布局
     */
    private void sizeChange(FlowRadioGroup rg) {
        // Invalidates both spec sections so they redraw after buttons are added or checked.
        if (rg != null) {
            mSpecOne.invalidate();
            mSpecTwo.invalidate();
            mTopLayout.post(new Runnable() {
                @Override
                public void run() {

                }
            });
        }
    }

    /**
     * Receives the selected-spec text, the last picked spec id and the amount as a string. It is
     * called once per successful submit, just before the dialog closes.
     */
    public interface CallBack {
        void result(String specInfo, String specId, String amount);
    }
}
