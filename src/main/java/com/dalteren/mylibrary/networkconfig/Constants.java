package com.dalteren.mylibrary.networkconfig;

public class Constants {
    //与app的networkconfig.Constants指向同一个服务器
    public static String URL = "https://api.example/";
    public static String NONCESTR = "NONCESTR_PLACEHOLDER";
    //用户协议、隐私政策页面 (not final: the start points them at the same server as URL)
    public static String USER_AGREEMENT = "https://api.example/agreement.html";
    public static String PRIVACY_POLICY = "https://api.example/privacy.html";
}
