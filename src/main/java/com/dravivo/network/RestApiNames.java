/*
 * Declares the Retrofit service for the app's network calls. Each method returns a Call that does
 * nothing until it is executed or enqueued. Every POST method uses one shared router path and
 * every GET method uses another, so the server can only tell operations apart by the request body
 * or the query parameters the caller supplies. Responses are converted into the declared return
 * types.
 */
package com.dravivo.network;

import androidx.annotation.NonNull;

import com.dravivo.checkout.models.CreateCartVO;
import com.dravivo.checkout.models.CrossSellPO;
import com.dravivo.checkout.models.CrossSellVO;
import com.dravivo.checkout.models.ProductsOutOfStocksPO;
import com.dravivo.checkout.models.ProductsOutOfStocksVO;
import com.dravivo.checkout.models.TimeSlotsPO;
import com.dravivo.checkout.models.TimeSlotsVO;
import com.dravivo.eatnow.models.CatAndSubCatVO;
import com.dravivo.eatnow.models.CategoryVO;
import com.dravivo.eatnow.models.ProductsVO;
import com.dravivo.models.BaseVO;
import com.dravivo.profile.models.aboutus.AboutUsVO;
import com.dravivo.profile.models.profile.MyRefundsPO;
import com.dravivo.profile.models.profile.MyRefundsVO;
import com.dravivo.profile.models.profile.ProfilePO;
import com.dravivo.profile.models.profile.ProfileVO;
import com.dravivo.profile.models.profile.SaveAddressPO;
import com.dravivo.profile.models.profile.SaveAddressVO;
import com.dravivo.profile.models.profile.ViewAddressPO;
import com.dravivo.profile.models.profile.ViewAddressVO;
import com.dravivo.register.models.LoginPO;
import com.dravivo.register.models.RestPasswordPO;
import com.dravivo.register.models.SendOTPPO;
import com.dravivo.register.models.SendOTPVO;
import com.dravivo.register.models.SignUpPO;
import com.dravivo.register.models.SignUpVO;
import com.dravivo.register.models.UserStorePO;
import com.dravivo.register.models.UserStoreVO;
import com.dravivo.register.models.VerifyOtpPO;
import com.dravivo.register.models.VerifyOtpVO;
import com.dravivo.staticScreen.models.location.LocationResponse;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * No method has its own path, so a new endpoint reuses the shared router path for its verb and is
 * told apart only by its payload.
 */
public interface RestApiNames {


    //Authentication

    @NonNull
    @POST("mobileapi/v6.3/routerpost.php")
    Call<SendOTPVO> sendOtp(@Body SendOTPPO sendOTPVO);

    /**
     * This uses the same path as sendOtp, so only the content of the VerifyOtpPO can make the
     * server verify a code rather than send one.
     */
    @NonNull
    @POST("mobileapi/v6.3/routerpost.php")
    Call<VerifyOtpVO> verifyOtp(@Body VerifyOtpPO verifyOTPVO);

    @NonNull
    @POST("mobileapi/v6.3/routerpost.php")
    Call<SignUpVO> signUp(@Body SignUpPO signUPVO);

    /**
     * Login decodes into SignUpVO, so login and signUp share one response shape, and a change to
     * SignUpVO affects both.
     */
    @NonNull
    @POST("mobileapi/v6.3/routerpost.php")
    Call<SignUpVO> login(@Body LoginPO loginVO);

    /**
     * The result is the generic BaseVO, so callers get only the fields common to all responses.
     */
    @NonNull
    @POST("mobileapi/v6.3/routerpost.php")
    Call<BaseVO> resetPassword(@Body RestPasswordPO restPasswordPO);


    //StaticScreens
    @NonNull
    @GET("mobileapi/v6.3/routerget.php?")
    Call<AboutUsVO> getContent(@QueryMap Map<String, String> params);

    //EatNow Module
    @NonNull
    @GET("mobileapi/v6.3/routerget.php?")
    Call<CategoryVO> categoryDetails(@QueryMap Map<String, String> params);

    //EatNow Module
    @NonNull
    @GET("mobileapi/v6.3/routerget.php?")
    Call<CatAndSubCatVO> catAndSubCatDetails(@QueryMap Map<String, String> params);

    /**
     * This uses the same GET path as the category calls, so the query map must carry whatever
     * selects products by category.
     */
    @NonNull
    @GET("mobileapi/v6.3/routerget.php?")
    Call<ProductsVO> productsByCategoryId(@QueryMap Map<String, String> params);

    @NonNull
    @GET("mobileapi/v6.3/routerget.php?")
    Call<LocationResponse> locationDetails(@QueryMap Map<String, String> params);

    //Get Prodducts OutOfStocks
    @NonNull
    @POST("mobileapi/v6.3/routerpost.php")
    Call<ProductsOutOfStocksVO> getProductsOutOfStock(@Body ProductsOutOfStocksPO productsOutOfStocksVO);

    /**
     * The body is a raw OkHttp RequestBody, which Retrofit sends without a converter, so the
     * caller must build both the content and its media type.
     */
    @NonNull
    @POST("mobileapi/v6.3/routerpost.php")
    Call<CreateCartVO> getCreateCartDetails(@Body RequestBody cartPO);

    @NonNull
    @POST("mobileapi/v6.3/routerpost.php")
    Call<UserStoreVO> getUserStore(@Body UserStorePO userStoreVO);

    @NonNull
    @POST("mobileapi/v6.3/routerpost.php")
    Call<CrossSellVO> getCrossSellDetails(@Body CrossSellPO crossSellVO);

    //Time Slots
    @NonNull
    @POST("mobileapi/v6.3/routerpost.php")
    Call<TimeSlotsVO> getTimeSlotsDetails(@Body TimeSlotsPO timeSlotsVO);


    @NonNull
    @POST("mobileapi/v6.3/routerpost.php")
    Call<ProfileVO> profile(@Body ProfilePO profilePO);


    @NonNull
    @POST("mobileapi/v6.3/routerpost.php")
    Call<MyRefundsVO> getMyRefundsList(@Body MyRefundsPO myRefundsVO);

    /**
     * The compiler picks between this overload and the next by the static type of the argument: a
     * SaveAddressPO decodes into a SaveAddressVO.
     */
    @NonNull
    @POST("mobileapi/v6.3/routerpost.php")
    Call<SaveAddressVO> getAddress(@Body SaveAddressPO saveAddressPO);

    /**
     * Passing a ViewAddressPO selects this overload, and the response is decoded as a
     * ViewAddressVO.
     */
    @NonNull
    @POST("mobileapi/v6.3/routerpost.php")
    Call<ViewAddressVO> getAddress(@Body ViewAddressPO viewAddressPO);
}
