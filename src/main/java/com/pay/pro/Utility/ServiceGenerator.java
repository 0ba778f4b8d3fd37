/*
 * Builds a new Retrofit client on every call, using GlobalClass.base_url as it stands then and
 * Gson for JSON bodies. It returns Retrofit's implementation of an interface such as
 * WebServiceApi.
 */
package com.pay.pro.Utility;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGenerator {

    public static <S> S createService(Class<S> serviceClass) {
        final Handler mainThread = new Handler(Looper.getMainLooper());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(GlobalClass.base_url)
                .addConverterFactory(GsonConverterFactory.create())
                // Callbacks run on the main thread, as Retrofit does on a phone.
                .callbackExecutor(mainThread::post)
                .build();
        return retrofit.create(serviceClass);
    }
}
