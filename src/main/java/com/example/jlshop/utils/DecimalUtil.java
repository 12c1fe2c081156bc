/*
 * Does exact decimal arithmetic on numeric strings through BigDecimal, avoiding binary
 * floating-point error. Malformed input throws NumberFormatException.
 */
package com.example.jlshop.utils;

import java.math.BigDecimal;

public class DecimalUtil {
    public static String add(String value1,String value2) {
        BigDecimal b1 = new BigDecimal(value1);
        BigDecimal b2 = new BigDecimal(value2);
        return b1.add(b2).toString();
    }
    public static String sub(String value1,String value2) {
        BigDecimal b1 = new BigDecimal(value1);
        BigDecimal b2 = new BigDecimal(value2);
        return b1.subtract(b2).toString();
    }
    public static String multiply(String value1,String value2) {
        BigDecimal b1 = new BigDecimal(value1);
        BigDecimal b2 = new BigDecimal(value2);
        // Only the product is rounded, to 2 places half up: "1.005" times "1" gives "1.01".
        return b1.multiply(b2).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
    }
}
