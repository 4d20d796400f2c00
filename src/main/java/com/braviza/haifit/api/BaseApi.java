/*
 * Declares the server endpoints as a Retrofit interface, grouped into account, profile, goal,
 * weather, device, update, file, feedback and watch-face calls. All methods but downloadFile
 * return an RxJava Observable of ResponseContent, so a subscriber such as ApiObserver can check
 * the envelope code before using the payload. downloadFile returns a Call instead, so the body can
 * be streamed. The six account calls at the top and downloadFile send no token, while every other
 * method passes one in the access-token header. Paths are relative, so the base URL comes from the
 * Retrofit instance that builds this interface.
 */
package com.braviza.haifit.api;

import com.braviza.haifit.entity.AppVersionInfo;
import com.braviza.haifit.entity.ResponseContent;
import com.braviza.haifit.entity.device.DialDetails;
import com.braviza.haifit.entity.device.HardwareVersion;
import com.braviza.haifit.entity.device.TargetInfo;
import com.braviza.haifit.entity.health.WeatherBean;
import com.braviza.haifit.entity.user.AccessInfo;
import com.braviza.haifit.entity.user.UserDeviceInfo;
import com.braviza.haifit.entity.user.UserInfo;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Retrofit generates the implementation at runtime, and each method maps to one HTTP request built
 * from its annotations. Renaming a path string or a query name therefore changes the request sent
 * over the wire.
 */
public interface BaseApi {

    /* User */

    /**
     * 获取验证码
     *
     * @param account     账号
     * @param accountType 账号类型
     * @param areaCode    区号
     * @param authType    验证类型
     */
    @GET("app-user/authCode")
    Observable<ResponseContent<Object>> getVerifyCode(@Query("account") String account,
                                                      @Query("accountType") Integer accountType,
                                                      @Query("areaCode") String areaCode,
                                                      @Query("authType") Integer authType);

    /**
     * Email注册
     *
     * @param body body
     */
    @POST("app-user/registerByEmail")
    Observable<ResponseContent<Object>> registerByEmail(@Body RequestBody body);

    /**
     * 手机注册
     *
     * @param body body
     */
    @POST("app-user/registerByPhone")
    Observable<ResponseContent<Object>> registerByPhone(@Body RequestBody body);

    /**
     * login
     *
     * @param body body
     */
    @POST("app-user/login")
    Observable<ResponseContent<AccessInfo>> login(@Body RequestBody body);

    /**
     * 游客登录
     *
     * @param body body
     */
    @POST("app-user/touristLogin")
    Observable<ResponseContent<AccessInfo>> skipLogin(@Body RequestBody body);

    /**
     * 忘记密码
     *
     * @param body body
     */
    @POST("app-user/forgetPassword")
    Observable<ResponseContent<AccessInfo>> forgetPassword(@Body RequestBody body);

    /**
     * GET and POST share the path app-user-info/userInfo, so the HTTP verb alone selects reading
     * versus saving the profile.
     */
    @GET("app-user-info/userInfo")
    Observable<ResponseContent<UserInfo>> getUserInfo(
            @Header("access-token") String token
    );

    /**
     * The body is sent as given, so its content type and serialization are fixed by whoever builds
     * the RequestBody. The reply payload is typed as a String.
     */
    @POST("app-user-info/userInfo")
    Observable<ResponseContent<String>> keepUserInfo(
            @Header("access-token") String token, @Body RequestBody body);

    /* Target */

    /**
     * 设置用户目标
     *
     * @param token accessToken
     * @param body  targetBean
     */
    @POST("app-user-info/userTarget")
    Observable<ResponseContent<String>> keepTargetInfo(
            @Header("access-token") String token, @Body RequestBody body);

    /**
     * 获取TargetBean
     *
     * @param token token
     */
    @GET("app-user-info/userTarget")
    Observable<ResponseContent<TargetInfo>> getTargetInfo(
            @Header("access-token") String token);

    /**
     * All location fields are Strings passed as query parameters, and Retrofit leaves out any
     * query parameter whose value is null. Callers can therefore pass null for unknown fields, and
     * they choose how latitude and longitude are formatted as text.
     */
    @GET("weather/info")
    Observable<ResponseContent<WeatherBean>> getWeatherInfo(
            @Header("access-token") String token, @Query("lang") String lang,
            @Query("lat") String latitude,
            @Query("lon") String longitude,
            @Query("cid") String cid,
            @Query("city") String city,
            @Query("country") String country,
            @Query("province") String province);

    /* Device */

    /**
     * 获取用户设备信息
     *
     * @param token       Header
     * @param currentPage 当前页
     * @param pageSize    当前页数量
     * @param userId      用户ID
     */
    @GET("app-device/getUserDeviceList")
    Observable<ResponseContent<List<UserDeviceInfo>>> getDeviceInfo(
            @Header("access-token") String token, @Query("currentPage") int currentPage,
            @Query("pageSize") int pageSize, @Query("userId") long userId);


    /**
     * The reply payload is typed Object, so callers can rely only on the envelope code, not on a
     * typed result.
     */
    @POST("app-device/userBindDevice")
    Observable<ResponseContent<Object>> bindDevice(
            @Header("access-token") String token, @Body RequestBody bodyInfo);

    /**
     * This call uses PUT, unlike the neighbouring device calls that use POST, so the verb must be
     * kept if this endpoint is changed.
     */
    @PUT("app-device/activationDevice")
    Observable<ResponseContent<Object>> activeDevice(
            @Header("access-token") String token, @Body RequestBody bodyInfo);

    @POST("app-device/unbindDevice")
    Observable<ResponseContent<Object>> removeDevice
            (@Header("access-token") String token, @Body RequestBody body);

    /**
     * This path differs from removeDevice and ends with a slash, which Retrofit keeps in the
     * resolved URL.
     */
    @POST("app-device/unbindDeviceAndClearUserInfo/")
    Observable<ResponseContent<Object>> removeAndDeleteInfo
            (@Header("access-token") String token, @Body RequestBody body);


    /* Update */

    /**
     * 获取最新版本
     *
     * @param token      token
     * @param appName    全名
     * @param appVersion 版本号
     * @param clientType 手机类型
     */
    @GET("app-detection/checkAppVersion")
    Observable<ResponseContent<AppVersionInfo>> checkAppVersion(
            @Header("access-token") String token, @Query("appName") String appName,
            @Query("appVersion") String appVersion, @Query("clientType") int clientType);

    /**
     * The hardware update check is a POST with a body, unlike checkAppVersion, which passes its
     * values as query parameters. The result is parsed into HardwareVersion.
     */
    @POST("app-device/checkForUpdate")
    Observable<ResponseContent<HardwareVersion>> checkForUpdate(
            @Header("access-token") String token, @Body RequestBody body);


    /* file */
    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String fileUrl);

    /* password */
    @POST("app-user-info/changePassword")
    Observable<ResponseContent<AccessInfo>> changePassword(
            @Header("access-token") String token, @Body RequestBody passwordBody);

    /* email */
    @POST("app-user-info/changeEmail")
    Observable<ResponseContent<AccessInfo>> changeEmail(
            @Header("access-token") String token, @Body RequestBody emailBody);

    /* phone */
    @POST("app-user-info/changePhone")
    Observable<ResponseContent<AccessInfo>> changePhone(
            @Header("access-token") String token, @Body RequestBody phoneBody);

    /* feedback */
    @POST("problem-feedback/submitProblemDescription")
    Observable<ResponseContent<Object>> submitFeedback(@Header("access-token") String token,
                                                       @Query("appName") String appName,
                                                       @Query("problemDescription") String problemDescription,
                                                       @Query("submitterMail") String mail,
                                                       @Body MultipartBody body);

    @Multipart
    @POST("app-user-info/uploadPortrait")
    Observable<ResponseContent<Map<String, String>>> uploadHeaderImg(@Header("access-token") String token,
                                                                     @Part MultipartBody.Part body);

    /*dial*/
    @GET("app-dial/getDefaultDialList")
    Observable<ResponseContent<List<DialDetails>>> getDefaultDialList(@Header("access-token") String token,
                                                                      @Query("currentPage") String currentPage,
                                                                      @Query("pageSize") String pageSize,
                                                                      @Query("watchId") String watchId);

    /**
     * Retrofit replaces {dialId} with the argument and URL-encodes it by default, so an id
     * containing a slash is escaped rather than adding a path segment.
     */
    @GET("app-dial/getDefaultDialInfo/{dialId}")
    Observable<ResponseContent<DialDetails>> getDefaultDialInfo(@Header("access-token") String token,
                                                                @Path("dialId") String dialId);

    /**
     * This takes the same parameters as getDefaultDialList but uses another path. Paging values
     * are Strings here, whereas getDeviceInfo uses int.
     */
    @GET("app-dial/getDialList")
    Observable<ResponseContent<List<DialDetails>>> getDialList(@Header("access-token") String token,
                                                               @Query("currentPage") String currentPage,
                                                               @Query("pageSize") String pageSize,
                                                               @Query("watchId") String watchId);

    /**
     * The watchId goes into the path, not the query. The reply is an untyped map from String to
     * Object, so callers must cast each value by key.
     */
    @GET("app-dial/getDeviceSetting/{watchId}")
    Observable<ResponseContent<Map<String, Object>>> getDeviceIcon(@Header("access-token") String token,
                                                                   @Path("watchId") String watchId);
}
