package com.example.jlshop.demand.utils;

import com.example.jlshop.demand.demandBean.MeiTuanBean;

import java.util.Comparator;

/**
 * Orders MeiTuanBean items by their letters string, placing "@" items first, "#" items last and
 * all others in natural String order.
 */
public class PinyinComparator implements Comparator<MeiTuanBean> {
    @Override
    public int compare(MeiTuanBean o1, MeiTuanBean o2){
        // This check comes first so that two "#" items compare equal instead of falling into the
        // -1 branch below.
        if(o1.getLetters().equals("#") && o2.getLetters().equals("#")){
            return 0;
        }
        if(o1.getLetters().equals("@")
                || o2.getLetters().equals("#")){
            return -1;
        }else if(o1.getLetters().equals("#")
                || o2.getLetters().equals("@")){
            return 1;
        }else
           return o1.getLetters().compareTo(o2.getLetters());
    }
}
