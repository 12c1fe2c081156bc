/*
 * Applies cart selection rules to a list of ShopCartBean.ListBean groups, changing their isCheck
 * flags in place. Toggling one good, one group or everything keeps each group's flag equal to
 * whether all of its goods are checked, and returns whether every group is checked. The read-only
 * methods then work over the checked goods: getShoppingCount totals them, getSelectGoodsCartIDs
 * joins their rec_ids and getSelectGoodsStoreID gives the store of the first one.
 */
package com.example.jlshop.bean;

import android.widget.ImageView;

import com.example.jlshop.App;
import com.example.jlshop.R;
import com.example.jlshop.bean.ShopCartBean.ListBean;
import com.example.jlshop.demand.utils.TLogUtils;
import com.example.jlshop.utils.DecimalUtil;

import java.util.List;

public class ShopCartSelectModel {
    private static final String TAG = "ShopCartSelectModel";

    /**
     * 选中/不选中 全部
     * @return true，选择全部，false，不选中
     */
    public static boolean selectAll(List<ListBean> groups, boolean select, ImageView ivAll) {
        // The argument is the current state, so it is inverted first. Passing false checks every
        // group and good, sets the checked icon and returns true.
        select = !select;
        checkItem(select, ivAll);
        for (int i = 0; i < groups.size(); i++) {
            groups.get(i).isCheck = select;
            for (int j = 0; j < groups.get(i).goods.size(); j++) {
                groups.get(i).goods.get(j).isCheck = select;
            }
        }
        return select;
    }

    /**
     * 判断是否所有组都已选中
     */
    private static boolean isSelectAllGroup(List<ListBean> groups) {
        for (int i = 0; i < groups.size(); i++) {
            if (!groups.get(i).isCheck) {
                return false;
            }
        }

        return true;
    }

    private static boolean isSelectAllChild(List<ListBean.GoodsBean> childs) {
        for (int i = 0; i < childs.size(); i++) {
            if (!childs.get(i).isCheck) {
                return false;
            }
        }
        return true;
    }

    /**
     * 点击单个Item checkbox的选择
     * @param groupPos Item点击组坐标
     * @param childPos Item点击子item坐标
     * @return 全局状态boolean
     */
    public static boolean selectOne(List<ListBean> groups, int groupPos, int childPos) {
        TLogUtils.logE("xxx",groups.toString(),groupPos,childPos);
        // Flips only the tapped good. The group becomes checked only when every good in it is
        // checked: checking the last unchecked good of two sets the group to true, while
        // unchecking any one good sets it to false.
        boolean childCheck = !groups.get(groupPos).goods.get(childPos).isCheck;
        groups.get(groupPos).goods.get(childPos).isCheck = childCheck;

        boolean groupCheck = isSelectAllChild(groups.get(groupPos).goods);

        groups.get(groupPos).isCheck = groupCheck;

        return isSelectAllGroup(groups);
    }


    /**
     * 清空商品不是当前商店的选择状态,按组判断
     */
    public static void clearOtherGroupState(int exceptGroupPos, List<ListBean> groups) {
        // After this runs, only group exceptGroupPos can hold checked goods, so
        // getSelectGoodsStoreID returns that group's store whenever any good in it is checked.
        for (int i = 0; i < groups.size(); i++) {
            if (i == exceptGroupPos) {
                continue;
            }
            for (int j = 0; j < groups.get(i).goods.size(); j++) {
                groups.get(i).goods.get(j).isCheck = false;
            }
            groups.get(i).isCheck = false;
        }
    }

    /**
     * 点击单个item group的选择,子item的state和group的一致
     * @param groupPos group坐标
     * @return 全局状态boolean
     */
    public static boolean selectGroup(List<ListBean> groups, int groupPos) {
        // The group's new state is pushed down to all of its goods, overwriting any mixed
        // selection.
        boolean groupCheck = !groups.get(groupPos).isCheck;

        groups.get(groupPos).isCheck = groupCheck;
        for (int j = 0; j < groups.get(groupPos).goods.size(); j ++) {
            groups.get(groupPos).goods.get(j).isCheck = groupCheck;
        }

        return isSelectAllGroup(groups);
    }

    /**
     * 点击删除Item
     * @param groupPos Item点击组坐标
     * @param childPos Item点击子item坐标
     * @return 列表是否已为空
     */
    public static boolean delItem(List<ListBean> groups, int groupPos, int childPos) {

        List<ListBean.GoodsBean> goods = groups.get(groupPos).goods;
        // Skips the removal when goods is null or empty. With a non-empty list, an out-of-range
        // childPos still throws from List.remove.
        if (goods != null && goods.size() > 0) {
            goods.remove(childPos);
        }

        // Removing the group shifts every later group's index down by one, so any positions the
        // caller holds for those groups no longer match.
        if (groups.get(groupPos).goods == null || groups.get(groupPos).goods.size() == 0) {
            groups.remove(groupPos);
        }

        if (groups.size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean checkItem(boolean checked, ImageView view) {
        if (checked) {
            view.setImageResource(R.drawable.shopcart_ic_checked);
        } else {
            view.setImageResource(R.drawable.shopcart_ic_uncheck);
        }
        return checked;
    }


    /**
     * 计算选中的商品数量返回结果0商品总数量，1合计价格
     */
    public static String[] getShoppingCount(List<ListBean> groups) {
        if(null == groups){
            // A null list yields a count of zero and a zero total label, without calling
            // DecimalUtil.
            return new String[]{"0", "合计：0"};
        }
        String[] result = new String[2];
        String pricetotal = "0";
        String priceTotalVoucher = "0";
        int count = 0;
        for (int i = 0; i < groups.size(); i++) {
            for (int j = 0; j < groups.get(i).goods.size(); j++) {
                if (groups.get(i).goods.get(j).isCheck) {
                    String price = groups.get(i).goods.get(j).price;
                    String voucherPrice = groups.get(i).goods.get(j).voucher_price;
                    String quantity = groups.get(i).goods.get(j).quantity;
                    pricetotal = DecimalUtil.add(pricetotal, DecimalUtil.multiply(price, quantity));
                    priceTotalVoucher = DecimalUtil.add(priceTotalVoucher, DecimalUtil.multiply(voucherPrice, quantity));
                    // Counts checked lines, not units: two checked goods with a quantity of 3 each
                    // give a count of 2.
                    count++;
                }
            }
        }
        App.log(TAG, "getShoppingCount: "+pricetotal+"==="+priceTotalVoucher);
        // The voucher total wins whenever it parses above zero. If it parses to 0 or less, the
        // label shows the plain price total instead.
        if(Double.parseDouble(priceTotalVoucher)>0) {
            result[1] = "合计："+priceTotalVoucher;
        }else{
            result[1] = "合计："+pricetotal;
        }
        result[0] = String.valueOf(count);

        return result;
    }

    public static String getSelectGoodsCartIDs(List<ListBean> groups) {
        StringBuilder tempStrBuffer = new StringBuilder();
        for (int i = 0; i < groups.size(); i++) {
            List<ListBean.GoodsBean> goods = groups.get(i).goods;

            for (int j = 0; j < goods.size(); j++) {
                if (goods.get(j).isCheck) {
                    tempStrBuffer.append(goods.get(j).rec_id);
                    // Adds a comma after each id unless the text already ends with one, so rec_ids
                    // 5 and 7 build 5,7, before the final trim.
                    if (!tempStrBuffer.toString().endsWith(",")) {
                        tempStrBuffer.append(",");
                    }
                }
            }
        }

        if (tempStrBuffer.toString().length() == 0) {
            return "";
        }

        // Drops the trailing comma, turning 5,7, into 5,7.
        return tempStrBuffer.toString().substring(0, tempStrBuffer.toString().length() - 1);

    }

    /**
     * 返回需要上传订单的'店铺ID'
     */
    public static String getSelectGoodsStoreID(List<ListBean> groups) {
        // Scans groups and goods in list order and returns the store_id of the first checked good,
        // or null when no good is checked.
        for (int i = 0; i < groups.size(); i++) {
            List<ListBean.GoodsBean> goods = groups.get(i).goods;

            for (int j = 0; j < goods.size(); j++) {
                if (goods.get(j).isCheck) {
                    return goods.get(j).store_id;
                }
            }
        }
        return null;

    }
}
