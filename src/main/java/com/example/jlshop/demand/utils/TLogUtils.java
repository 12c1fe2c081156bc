/*
 * Debug logging helpers that prefix each message with the caller's file name, method and line
 * number, taken from the current thread's stack. The varargs are then joined with "--" separators
 * and written through android.util.Log at debug or error level, under the tag "jy" or a tag the
 * caller supplies. All three methods check the same flag and return at once when it is false.
 */
package com.example.jlshop.demand.utils;

import android.util.Log;

public class TLogUtils {
    /**
     * A compile-time constant; setting it to false turns off logging in all three methods.
     */
    public static final boolean flag = true;

    public static void logD(Object... msg){
        if(!flag)return;
        StringBuilder sb = new StringBuilder();
        try{
            // The fixed index 3 assumes this method is called directly by the code being logged,
            // so adding another wrapper layer shifts which frame gets reported. A stack that is
            // too short throws, and the catch below writes fallback text instead.
            StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[3];
            String className = stackTraceElement.getFileName();
            String methodName = stackTraceElement.getMethodName();
            int row = stackTraceElement.getLineNumber();
            sb.append(String.format("类名：%s---方法名：%s---第%d行",className,methodName,row));
        }catch(Exception e ){
            e.printStackTrace();
            sb.append("找不到出错位置");
        }
        sb.append("---信息：---");
        for(Object o:msg){
            // append(Object) prints a null element as "null". Each element is followed by "--", so
            // logE("a", 1) ends with "---信息：---a--1--".
            sb.append(o);
            sb.append("--");
        }
        Log.d("jy",sb.toString());
    }

    /**
     * Same as logD except that the caller chooses the Log tag instead of "jy".
     */
    public static void logD2Tag(String tag,Object... msg){
        if(!flag)return;
        StringBuilder sb = new StringBuilder();
        try{
            StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[3];
            String className = stackTraceElement.getFileName();
            String methodName = stackTraceElement.getMethodName();
            int row = stackTraceElement.getLineNumber();
            sb.append(String.format("类名：%s---方法名：%s---第%d行",className,methodName,row));
        }catch(Exception e ){
            e.printStackTrace();
            sb.append("找不到出错位置");
        }
        sb.append("---信息：---");
        for(Object o:msg){
            sb.append(o);
            sb.append("--");
        }
        Log.d(tag,sb.toString());
    }

    /**
     * Same as logD but written at error level through Log.e.
     */
    public static void logE(Object... msg){
        if(!flag)return;
        StringBuilder sb = new StringBuilder();
        try{
            StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[3];
            String className = stackTraceElement.getFileName();
            String methodName = stackTraceElement.getMethodName();
            int row = stackTraceElement.getLineNumber();
            sb.append(String.format("类名：%s---方法名：%s---第%d行",className,methodName,row));
        }catch(Exception e ){
            e.printStackTrace();
            sb.append("找不到出错位置");
        }
        sb.append("---信息：---");
        for(Object o:msg){
            sb.append(o);
            sb.append("--");
        }
        Log.e("jy",sb.toString());
    }
}
