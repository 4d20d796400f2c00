/*
 * Groups the integer codes for verification-code purposes inside an annotation with SOURCE
 * retention. Callers use the codes as plain int constants, and the annotation is not kept in class
 * files.
 */
package com.braviza.haifit.entity.user;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class UserEnum {

    /**
     * 验证码类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ValidateType {
        //登录
        int LOGIN = 1;
        //注册
        int REGISTER_PHONE = 2;
        //注册
        int REGISTER_MAIL = 3;
        //忘记密码
        int FORGET_PASSWORD = 4;
        //更换手机
        int UPDATE_PHONE_NUMBER = 5;
        //更改登录密码
        int UPDATE_PASSWORD = 6;
        //绑定手机
        int BIND_PHONE = 7;
        //绑定邮箱
        int BIND_MAIL = 8;
        //通过手机号
        int BY_PHONE = 9;
        //通过邮箱
        int BY_MAIL = 10;
    }
}
