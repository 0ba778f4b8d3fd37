package com.pay.pro.SignupFlow.Model;

/**
 * Answer of loginUser, registerUser and changePassword: code 100 success, 101 refused with a
 * message; data holds the session values.
 */
public class SignUpModel {
    public int code;
    public String message;
    public Data data;

    public static class Data {
        public String api_token;
        public String first_name;
        public String last_name;
        public String v_profile_img;
        public String user_type;
    }
}
