package com.zalnovio.sdk.util.fastjson;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;

import retrofit2.Converter;

/**
 * Retrofit converter for request and response bodies: fastjson's own Retrofit2ConverterFactory.
 */
public class FastJsonConverterFactory {

    public static Converter.Factory create() {
        return Retrofit2ConverterFactory.create();
    }
}
