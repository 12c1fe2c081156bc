/*
 * Mutable holder of four user strings, all set by the one constructor.
 */
package com.example.jlshop.demand.constant;

/**
 * @description 创建用户的bean
 */
public class UserInfoBean {

    public String nickName;
    public String mobile;
    public String assetZero;
    public String userId;
    /**
     * All four parameters are Strings, so callers must keep this exact argument order.
     */
    public UserInfoBean(String nickName , String mobile , String assetZero ,String userId) {
        this.nickName = nickName;
        this.mobile = mobile;
        this.assetZero = assetZero;
        this.userId = userId;
    }
}
