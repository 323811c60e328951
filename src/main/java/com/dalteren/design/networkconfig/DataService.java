/*
 * Declares the app's server calls as a Retrofit interface: Retrofit turns each method into an HTTP
 * POST whose relative path is joined to the client's base address. Most calls send form-encoded
 * fields, either named one by one or passed as a whole map, while file uploads send multipart
 * bodies. Calls made for a signed-in user carry the session value in a header named token. Every
 * method returns an unexecuted Call of raw ResponseBody, so callers choose sync or async execution
 * and parse the body themselves.
 */
package com.dalteren.design.networkconfig;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * Paths have no leading slash, so Retrofit resolves them relative to the base address, and the
 * api/, center/ and login/ routes all sit under whatever path that address ends with; Retrofit
 * only accepts a base address that ends in a slash.
 */
public interface DataService {
    //获得首页 模板 数据
    @FormUrlEncoded
    @POST("api/index/index")
    Call<ResponseBody> getHomeList(@FieldMap Map<String, String> map);

    //后台应用版本信息
    @FormUrlEncoded
    @POST("api/version/getVersion")
    Call<ResponseBody> getVersion(@FieldMap Map<String, String> map);

    //发送短信
    @FormUrlEncoded
    @POST("api/sms/send")
    Call<ResponseBody> sendSms(@Field("mobile") String mobile,
                               @Field("event") String event,
                               @Field("key") String key);

    //短信登录
    @FormUrlEncoded
    @POST("api/user/mobilelogin")
    Call<ResponseBody> login(@FieldMap Map<String, String> map);

    //删除用户
    @FormUrlEncoded
    @POST("api/user/cancel_account")
    Call<ResponseBody> delUser(@Header("token") String token,
                               @FieldMap Map<String, String> map);




    /**
     * Sends one file as a single multipart part; because no part name is given here, the form name
     * and filename come from how the caller builds the MultipartBody.Part.
     */
    @Multipart
    @POST("api/index/upload")
    Call<ResponseBody> upload(@Part MultipartBody.Part file);

    //app会员价格列表
    @FormUrlEncoded
    @POST("api/order/price_list")
    Call<ResponseBody> vipPrice(@FieldMap Map<String, String> map);

    //扣减次数
    @FormUrlEncoded
    @POST("api/user/kouchu")
    Call<ResponseBody> numReduce(@Header("token") String token,
                                 @FieldMap Map<String, String> map);

    //通用抠图
    @FormUrlEncoded
    @POST("api/index/ty_kt")
    Call<ResponseBody> currencyMatting(@FieldMap Map<String, String> map);

    //LOGO类别列表
    @FormUrlEncoded
    @POST("api/index/pic_logo_type")
    Call<ResponseBody> getLogoType(@FieldMap Map<String, String> map);

    //logo列表
    @FormUrlEncoded
    @POST("api/index/logo_list")
    Call<ResponseBody> getLogoList(@FieldMap Map<String, String> map);

    //logo详情
    @FormUrlEncoded
    @POST("api/index/logo_detail")
    Call<ResponseBody> logoDetail(@FieldMap Map<String, String> map);

    //海报类别列表
    @FormUrlEncoded
    @POST("api/index/hb_logo_type")
    Call<ResponseBody> getPosterType(@FieldMap Map<String, String> map);

    ///标题类别列表
    @FormUrlEncoded
    @POST("api/index/tx_type")
    Call<ResponseBody> txTypeList(@FieldMap Map<String, String> map);

    ///标题列表
    @FormUrlEncoded
    @POST("api/index/tx_list")
    Call<ResponseBody> txList(@FieldMap Map<String, String> map);

    //海报列表
    @FormUrlEncoded
    @POST("api/index/hb_list")
    Call<ResponseBody> getPosterList(@FieldMap Map<String, String> map);

    ///我的LOGO修改
    @Multipart
    @POST("api/user/edit_logo")
    Call<ResponseBody> editLogo(@Header("token") String token,
                                @PartMap Map<String, RequestBody> requestBodyMap,
                                @Part List<MultipartBody.Part> image);

    //logo保存
    @Multipart
    @POST("api/user/add_logo")
    Call<ResponseBody> logoKeep(@Header("token") String token,
                                @PartMap Map<String, RequestBody> requestBodyMap,
                                @Part List<MultipartBody.Part> image);

    //我的LOGO列表
    @FormUrlEncoded
    @POST("api/user/my_logo")
    Call<ResponseBody> myLogo(@Header("token") String token,
                              @FieldMap Map<String, String> map);

    //我的LOGO详情
    @FormUrlEncoded
    @POST("api/user/my_logo_detail")
    Call<ResponseBody> myLogoDetails(@Header("token") String token,
                                     @FieldMap Map<String, String> map);

    ///LOGO删除
    @FormUrlEncoded
    @POST("api/user/del_logo")
    Call<ResponseBody> delLogo(@Header("token") String token,
                               @FieldMap Map<String, String> map);

    //复制LOGO
    @FormUrlEncoded
    @POST("api/user/copy_logo")
    Call<ResponseBody> copyLogo(@Header("token") String token,
                                @FieldMap Map<String, String> map);

    //个人信息
    @FormUrlEncoded
    @POST("api/user/my")
    Call<ResponseBody> getUserInfo(@Header("token") String token,
                                   @FieldMap Map<String, String> map);

    /**
     * Same single-part upload shape as upload, but posted to center/upload and without a token
     * header.
     */
    @Multipart
    @POST("center/upload")
    Call<ResponseBody> pictureUpload(@Part MultipartBody.Part part);

    //修改昵称
    @FormUrlEncoded
    @POST("center/editNickname")
    Call<ResponseBody> changeInfo(@Header("token") String Token,
                                  @FieldMap Map<String, String> map);

    //绑定手机号
    @FormUrlEncoded
    @POST("login/bindMobile")
    Call<ResponseBody> bindMobile(@Header("token") String Token,
                                  @FieldMap Map<String, String> map);

    //海报
    @FormUrlEncoded
    @POST("api/getMoule")
    Call<ResponseBody> getMoule(@FieldMap Map<String, String> map);

    //获得海报功能店的数据
    @FormUrlEncoded
    @POST("api/sourceShow")
    Call<ResponseBody> sourceShow(@FieldMap Map<String, String> map);

    //上传自定义素材
    @Multipart
    @POST("api/user/upload_zdy_sc")
    Call<ResponseBody> uploadMaterial(@Header("token") String Token,
                                      @Part MultipartBody.Part part);

    /**
     * Posts the caller's map as form fields to api/index/bj_list; Retrofit URL-encodes the keys
     * and values, and a null key or value in the map makes Retrofit throw when the request is
     * built.
     */
    @FormUrlEncoded
    @POST("api/index/bj_list")
    Call<ResponseBody> getBagList(@FieldMap Map<String, String> map);

    //反馈
    @FormUrlEncoded
    @POST("api/addFeedback")
    Call<ResponseBody> feedback(@Header("token") String Token,
                                @FieldMap Map<String, String> map);

    //获取支付宝元数据
    @FormUrlEncoded
    @POST("api/order/pay")
    Call<ResponseBody> alipay(@Header("token") String Token,
                              @Field("order_id") String out_trade_no);

    //微信登录
    @FormUrlEncoded
    @POST("login/wx_login")
    Call<ResponseBody> wxLogin(@FieldMap Map<String, String> map);

    //生成订单
    @FormUrlEncoded
    @POST("api/order/create_order")
    Call<ResponseBody> createOrder(@Header("token") String Token,
                                   @Field("id") String id);

    /**
     * Posts form fields to api/index/download_word and hands back the raw ResponseBody, which the
     * caller must read and then close itself.
     */
    @FormUrlEncoded
    @POST("api/index/download_word")
    Call<ResponseBody> downloadWord(@FieldMap Map<String, String> map);


    //获得关于页面的信息
    @FormUrlEncoded
    @POST("api/index/kefu")
    Call<ResponseBody> about(@FieldMap Map<String, String> map);

    //人像抠图
    @FormUrlEncoded
    @POST("api/index/cutout_header")
    Call<ResponseBody> portraitMatting(@FieldMap Map<String, String> map);

}
