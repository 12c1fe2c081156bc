/*
 * Wraps one MessageBean so it can travel as a single event object.
 */
package com.example.jlshop.demand.demandBean;

// 注册事件类, 参数为自定义消息类
public class MessageEvent {
    public MessageBean messageBean;

    public MessageEvent(MessageBean messageBean) {
        this.messageBean = messageBean;
    }
}
