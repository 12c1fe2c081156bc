/*
 * Generic response envelope holding a payload of type T plus status and message strings.
 */
package com.example.jlshop.bean;

import java.io.Serializable;

public class BaseBean<T> implements Serializable {

    public T data;
    public String status;
    public String msg;

    /**
     * True only when status equals "0"; a null status throws NullPointerException.
     */
    public boolean success(){
        return status.equals("0");
    }
}
