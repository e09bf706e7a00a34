/*
 * Gives the rest of the app static methods over one Retrofit interface. Each method gets the
 * shared Service from service(). For every call except createAccount and signIn, it turns the
 * access token into an Authorization header with bearer(). It then enqueues the call with the
 * caller's Callback and returns at once. The Service is built on first use with an OkHttp client
 * and Gson conversion of request and response bodies. That client checks the network before each
 * request is sent.
 */
package com.ellalin.api;

import com.ellalin.common.R;
import com.ellalin.common.app.BaseApplication;
import com.ellalin.common.utils.Utils;
import com.ellalin.pojos.AccountRequestBody;
import com.ellalin.pojos.Child;
import com.ellalin.pojos.Device;
import com.ellalin.pojos.DeviceResponse;
import com.ellalin.pojos.DeviceType;
import com.ellalin.pojos.Handheld;
import com.ellalin.pojos.ProductSettingsRequestBody;
import com.ellalin.pojos.ProductSettingsResponseBody;
import com.ellalin.pojos.UpdateDeviceNameRequestBody;
import com.ellalin.pojos.UserAccount;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Url;

/**
 * The account service: accounts, sign-in, the push handheld, the account's children, its devices
 * with their product settings, and the product types. Every call
 * is asynchronous; its callback runs on the main thread. Calls made while the phone has no network
 * fail with the message "No connectivity exception". The service's address is the string
 * resource ellalin_api_base_url.
 */
public class EllalinApi {
    /**
     * The interceptor throws an IOException with this message. Retrofit passes that exception to
     * Callback.onFailure, so a caller can compare its getMessage() with this constant to tell
     * "offline" from other failures.
     */
    public static final String NO_CONNECTIVITY = "No connectivity exception";

    /**
     * Built once by service() and shared by every call after that.
     */
    private static Service sService;

    /**
     * The paths have no leading slash, so Retrofit resolves them under the base URL's own path.
     * Retrofit.Builder.baseUrl throws IllegalArgumentException if that URL does not end with "/".
     */
    interface Service {
        @POST("accounts")
        retrofit2.Call<ResponseBody> createAccount(@Body AccountRequestBody body);

        @POST("sessions")
        retrofit2.Call<UserAccount> signIn(@Body AccountRequestBody body);

        @POST("handhelds")
        retrofit2.Call<Handheld> registerHandheld(@Body Handheld handheld, @Header("Authorization") String authorization);

        @GET("children")
        retrofit2.Call<ArrayList<Child>> getChildrenList(@Header("Authorization") String authorization);

        @POST("children")
        retrofit2.Call<Child> createChild(@Body Child child, @Header("Authorization") String authorization);

        /**
         * Retrofit URL-encodes the childId placed into {id}.
         */
        @PUT("children/{id}")
        retrofit2.Call<Child> updateChild(@Path("id") String childId, @Body Child child, @Header("Authorization") String authorization);

        @PUT("accounts/{id}")
        retrofit2.Call<UserAccount> updateAccount(@Path("id") String resourceOwnerId, @Body AccountRequestBody body, @Header("Authorization") String authorization);

        @DELETE("handhelds/{id}")
        retrofit2.Call<ResponseBody> deleteHandheld(@Path("id") String handheldId, @Header("Authorization") String authorization);

        @GET("devicetypes")
        retrofit2.Call<ArrayList<DeviceType>> getDeviceTypes(@Header("Authorization") String authorization);

        @POST("devices")
        retrofit2.Call<Device> addDevice(@Body Device device, @Header("Authorization") String authorization);

        @GET("devices")
        retrofit2.Call<ArrayList<Device>> getDeviceList(@Header("Authorization") String authorization);

        /**
         * Devices are addressed by serial for renaming and deletion, but by id for their settings.
         */
        @PUT("devices/{serial}")
        retrofit2.Call<DeviceResponse> updateProductName(@Path("serial") String serial, @Body UpdateDeviceNameRequestBody body, @Header("Authorization") String authorization);

        @DELETE("devices/{serial}")
        retrofit2.Call<ResponseBody> deleteDevice(@Path("serial") String serial, @Header("Authorization") String authorization);

        @GET("devices/{id}/settings")
        retrofit2.Call<ProductSettingsResponseBody> getProductSettings(@Path("id") String deviceID, @Header("Authorization") String authorization);

        @PUT("devices/{id}/settings")
        retrofit2.Call<ResponseBody> updateProductSettings(@Path("id") String deviceID, @Body ProductSettingsRequestBody body, @Header("Authorization") String authorization);

        @GET
        retrofit2.Call<ResponseBody> download(@Url String url, @Header("Authorization") String authorization);
    }

    /**
     * Synchronized so that two threads making the first call at the same time still build only one
     * Service.
     */
    private static synchronized Service service() {
        if (sService == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        // Runs when OkHttp sends the request on its own thread, not when the call
                        // is enqueued. It needs BaseApplication.onCreate to have stored the
                        // instance.
                        if (!Utils.isNetworkAvailable(BaseApplication.Companion.getSInstance())) {
                            // Throwing here means nothing is sent; the call fails and Retrofit
                            // reports this exception to onFailure.
                            throw new IOException(NO_CONNECTIVITY);
                        }
                        return chain.proceed(chain.request());
                    })
                    .build();
            // getSInstance() is nullable. Calling getString on it throws NullPointerException if
            // the first call comes before BaseApplication.onCreate.
            sService = new Retrofit.Builder()
                    .baseUrl(BaseApplication.Companion.getSInstance().getString(R.string.ellalin_api_base_url))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(Service.class);
        }
        return sService;
    }

    /**
     * Plain concatenation: token "abc" gives "Bearer abc", and a null token gives "Bearer null".
     */
    private static String bearer(String accessToken) {
        return "Bearer " + accessToken;
    }

    public static void createAccount(AccountRequestBody body, Callback<ResponseBody> callback) {
        service().createAccount(body).enqueue(callback);
    }

    public static void signIn(AccountRequestBody body, Callback<UserAccount> callback) {
        service().signIn(body).enqueue(callback);
    }

    /**
     * Unlike the Service method, the public methods take the callback before the token.
     */
    public static void registerHandheld(Handheld handheld, Callback<Handheld> callback, String accessToken) {
        service().registerHandheld(handheld, bearer(accessToken)).enqueue(callback);
    }

    public static void getChildrenList(Callback<ArrayList<Child>> callback, String accessToken) {
        service().getChildrenList(bearer(accessToken)).enqueue(callback);
    }

    public static void createChild(Child child, Callback<Child> callback, String accessToken) {
        service().createChild(child, bearer(accessToken)).enqueue(callback);
    }

    /**
     * Saves the child's fields; the answer is the child as the service keeps it.
     */
    public static void updateChild(String childId, Child child, Callback<Child> callback, String accessToken) {
        service().updateChild(childId, child, bearer(accessToken)).enqueue(callback);
    }

    /**
     * Saves the account's email; the answer is the signed-in account as a sign-in answers it.
     */
    public static void updateAccount(String resourceOwnerId, AccountRequestBody body, Callback<UserAccount> callback, String accessToken) {
        service().updateAccount(resourceOwnerId, body, bearer(accessToken)).enqueue(callback);
    }

    public static void deleteHandheld(String handheldId, Callback<ResponseBody> callback, String accessToken) {
        service().deleteHandheld(handheldId, bearer(accessToken)).enqueue(callback);
    }

    public static void getDeviceTypes(Callback<ArrayList<DeviceType>> callback, String accessToken) {
        service().getDeviceTypes(bearer(accessToken)).enqueue(callback);
    }

    /**
     * Registers the device to the account (or replaces the one with its serial); the answer is the
     * device with the service's id for it.
     */
    public static void addDevice(Device device, Callback<Device> callback, String accessToken) {
        service().addDevice(device, bearer(accessToken)).enqueue(callback);
    }

    public static void getDeviceList(Callback<ArrayList<Device>> callback, String accessToken) {
        service().getDeviceList(bearer(accessToken)).enqueue(callback);
    }

    public static void updateProductName(String serial, UpdateDeviceNameRequestBody body, Callback<DeviceResponse> callback, String accessToken) {
        service().updateProductName(serial, body, bearer(accessToken)).enqueue(callback);
    }

    /**
     * This one takes the token first and the callback last, unlike the other public methods.
     */
    public static void deleteDevicebySerial(String accessToken, String serial, Callback<ResponseBody> callback) {
        service().deleteDevice(serial, bearer(accessToken)).enqueue(callback);
    }

    /**
     * The device's product settings: a list, empty when it has none.
     */
    public static void getProductSettings(Callback<ProductSettingsResponseBody> callback, String deviceID, String accessToken) {
        // The order is callback, device id, then token.
        service().getProductSettings(deviceID, bearer(accessToken)).enqueue(callback);
    }

    public static void updateProductSettings(ProductSettingsRequestBody body, Callback<ResponseBody> callback, String accessToken) {
        // The device id is read from the body and used both as the path segment and inside the
        // body that is sent.
        service().updateProductSettings(body.getDeviceID(), body, bearer(accessToken)).enqueue(callback);
    }

    /**
     * photoUrl as the service gives it, relative to the service's address or whole.
     */
    public static void downloadChildPhoto(String photoUrl, Callback<ResponseBody> callback, String accessToken) {
        service().download(photoUrl, bearer(accessToken)).enqueue(callback);
    }
}
