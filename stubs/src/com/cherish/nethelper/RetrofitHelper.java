// Stand-in for the nethelper library's RetrofitHelper: one Retrofit for the app; each call's Domain-Name header
// picks the base URL registered under that name.
package com.cherish.nethelper;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitHelper {
    private static RetrofitHelper instance;
    private final Retrofit retrofit;

    private RetrofitHelper(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    public static Builder getBuilder() {
        return new Builder();
    }

    public static RetrofitHelper getInstance() {
        return instance;
    }

    public <T> T createService(Class<T> service) {
        return retrofit.create(service);
    }

    public static final class Builder {
        private final Map<String, String> domains = new HashMap<>();
        private String baseUrl;
        private boolean debug;

        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder setDebugMode(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder putDomain(String name, String url) {
            domains.put(name, url);
            return this;
        }

        public RetrofitHelper build() {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
                Request request = chain.request();
                String domain = domains.get(request.header("Domain-Name"));
                if (domain != null) {
                    HttpUrl to = HttpUrl.get(domain);
                    HttpUrl url = request.url().newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build();
                    request = request.newBuilder().removeHeader("Domain-Name").url(url).build();
                }
                if (debug) Log.d("RetrofitHelper", request.method() + " " + request.url());
                return chain.proceed(request);
            }).build();
            instance = new RetrofitHelper(new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build());
            return instance;
        }
    }
}
