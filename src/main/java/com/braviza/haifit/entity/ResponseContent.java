/*
 * Wraps a server reply: a status code, a message and a payload of any type T.
 */
package com.braviza.haifit.entity;

/**
 * 服务器返回数据外层: code 0 为成功
 */
public class ResponseContent<T> {
    private int code;
    private String msg;
    private T data;

    /**
     * Leaves code at 0, which counts as success, with msg and data null.
     */
    public ResponseContent() {
    }

    public ResponseContent(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
