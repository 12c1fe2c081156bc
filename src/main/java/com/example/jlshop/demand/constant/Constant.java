/*
 * Static fields shared across the whole process: a ClassifyBean list, an int location, a
 * MessageEvent and a fixed APK path string.
 */
package com.example.jlshop.demand.constant;

import com.example.jlshop.bean.ClassifyBean;
import com.example.jlshop.demand.demandBean.MessageEvent;

import java.util.List;

/**
 * 常量
 */

public class Constant {
    public static List<ClassifyBean> classifyBeans;
    public static int oldLocation;
    public static MessageEvent messageEvent;
    public static String apk_path = "/jlmp/jlmp.apk";
}
