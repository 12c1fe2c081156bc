/*
 * Pairs a code string with an image path as plain fields.
 */
package com.example.jlshop.bean;

public class AdvertEntity {

    public String code;
    public String imgPath;

}
