/*
 * User profile that greenDAO stores keyed by userId and that is also sent to the server as JSON.
 * Every profile value is held as a String, even numeric ones such as height, weight, birth year
 * and step goal, so any arithmetic on them needs parsing first.
 */
package com.braviza.haifit.entity.user;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 用户信息, 也是上传服务器的JSON(字段名即接口字段)
 */
@Entity
public class UserInfo {
    /**
     * Primitive long key with no autoincrement, so each row's key is the user id set on the
     * object.
     */
    @Id
    private long userId;
    private String name;
    private String headPath;
    /**
     * "0" 男, "1" 女
     */
    private String gender;
    /**
     * 出生年份
     */
    private String age;
    /**
     * cm
     */
    private String height;
    /**
     * kg
     */
    private String weight;
    private String targetSteps;

    /**
     * 未设置资料时的默认用户
     */
    public UserInfo(long userId, String gender, String age, String height, String weight,
                    int targetSteps, String name, String headPath) {
        // Delegates to the main constructor. It reorders the arguments so that name and headPath
        // come first, and it turns the integer step goal into text, so 8000 becomes "8000".
        this(userId, name, headPath, gender, age, height, weight, String.valueOf(targetSteps));
    }

    /**
     * Main constructor, taking the fields in declaration order and storing each as given.
     */
    public UserInfo(long userId, String name, String headPath, String gender, String age,
                    String height, String weight, String targetSteps) {
        this.userId = userId;
        this.name = name;
        this.headPath = headPath;
        this.gender = gender;
        this.age = age;
        this.height = height;
        this.weight = weight;
        this.targetSteps = targetSteps;
    }

    /**
     * The no-argument form leaves every String null and userId at 0 until the setters fill them.
     */
    public UserInfo() {
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadPath() {
        return headPath;
    }

    public void setHeadPath(String headPath) {
        this.headPath = headPath;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getTargetSteps() {
        return targetSteps;
    }

    public void setTargetSteps(String targetSteps) {
        this.targetSteps = targetSteps;
    }
}
