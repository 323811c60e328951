/*
 * Retrofit interface for the server's form-posted endpoints. Each method sends a url-encoded POST
 * and returns the raw body as Call<ResponseBody>, so the caller does the parsing. The calls made
 * for a signed-in user (my_logo, create_order, pay) send the token as a request header. The others
 * take fixed fields or a map the caller builds.
 */
package com.dalteren.mylibrary.networkconfig;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface DataService {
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

    //我的LOGO列表
    @FormUrlEncoded
    @POST("api/user/my_logo")
    Call<ResponseBody> myLogo(@Header("token") String token,
                              @FieldMap Map<String, String> map);

    //app会员价格列表
    @FormUrlEncoded
    @POST("api/order/price_list")
    Call<ResponseBody> vipPrice(@FieldMap Map<String, String> map);

    //生成订单
    @FormUrlEncoded
    @POST("api/order/create_order")
    Call<ResponseBody> createOrder(@Header("token") String Token,
                                   @Field("id") String id);

    //获取支付宝元数据
    @FormUrlEncoded
    @POST("api/order/pay")
    Call<ResponseBody> alipay(@Header("token") String Token,
                              @Field("order_id") String out_trade_no);
}
