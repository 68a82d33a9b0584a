/*
 * Wraps a Retrofit-generated RestApiNames proxy in a lazily created singleton and exposes one
 * method per backend endpoint. Each method enqueues an asynchronous call and reports the outcome
 * to a view-layer callback. Requests are either sent as the request object itself or first
 * flattened into a string-keyed map by pojo2Map. Two callback styles exist: view-specific
 * interfaces, which are told to hide the loading dialog and then get the parsed body or a failure
 * string, and IViewControllerListener, which gets success or failure objects. Non-2xx replies
 * become a BaseVO parsed from the error body, and transport failures become a BaseVO holding the
 * throwable's message.
 */
package com.dravivo.network;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.dravivo.Utils.ExceptionUtils;
import com.dravivo.checkout.models.CreateCartVO;
import com.dravivo.checkout.models.CrossSellPO;
import com.dravivo.checkout.models.CrossSellVO;
import com.dravivo.checkout.models.ProductsOutOfStocksPO;
import com.dravivo.checkout.models.ProductsOutOfStocksVO;
import com.dravivo.checkout.models.TimeSlotsPO;
import com.dravivo.checkout.models.TimeSlotsVO;
import com.dravivo.checkout.views.CreateCartView;
import com.dravivo.checkout.views.CrossSellView;
import com.dravivo.checkout.views.ProductsOutOfStocksView;
import com.dravivo.checkout.views.TimeSlotsView;
import com.dravivo.common.listeners.IViewControllerListener;
import com.dravivo.eatnow.models.CatAndSubCatPO;
import com.dravivo.eatnow.models.CatAndSubCatVO;
import com.dravivo.eatnow.models.CategoryPO;
import com.dravivo.eatnow.models.CategoryVO;
import com.dravivo.eatnow.models.ProductsPO;
import com.dravivo.eatnow.models.ProductsVO;
import com.dravivo.eatnow.views.CategoryView;
import com.dravivo.eatnow.views.ProductsView;
import com.dravivo.models.BaseVO;
import com.dravivo.profile.models.aboutus.AboutUsPO;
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
import com.dravivo.staticScreen.models.location.LocationPO;
import com.dravivo.staticScreen.models.location.LocationResponse;
import com.dravivo.staticScreen.views.StaticScreenView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class RestApiServices {

    /**
     * Shared instance, created by the first getInstance call and reused by every later one.
     */
    private static RestApiServices mService = null;
    /**
     * Retrofit proxy shared by all endpoint methods. It is static and stays null until
     * initializeNetworkClient runs, so callers must obtain this class through getInstance before
     * any endpoint method can work.
     */
    private static RestApiNames restAPI = null;

    /**
     * Private, so instances come only from getInstance; building the instance also builds the API
     * proxy right away.
     */
    private RestApiServices() {
        initializeNetworkClient();
    }

    void initializeNetworkClient() {
        // The null check builds the proxy once and reuses it afterwards, because nothing shown
        // ever resets restAPI.
        if (restAPI == null) {
            Retrofit retrofit = RetrofitClient.getClient();
            // Retrofit turns each annotated method of RestApiNames into an HTTP call, using the
            // base URL and converters configured in RetrofitClient.
            restAPI = retrofit.create(RestApiNames.class);
        }
    }

    public static RestApiServices getInstance() {
        // The first call constructs the object, which also initialises restAPI; every later call
        // returns that same object.
        if (mService == null) {
            mService = new RestApiServices();
        }
        return mService;
    }

    /**
     * Location details API
     *
     * @param callback
     * @param locationPO
     */

    public void getLocationDetails(@NonNull final StaticScreenView callback, LocationPO locationPO) {
        // The location request is flattened by pojo2Map into key-value pairs, so its fields travel
        // as separate parameters rather than as one serialized body. Where they are placed is
        // decided by the annotations on RestApiNames.locationDetails.
        Call<LocationResponse> response = restAPI.locationDetails(pojo2Map(locationPO));
        // enqueue sends the request without blocking the caller; the result arrives later through
        // exactly one of onResponse or onFailure.
        response.enqueue(new Callback<LocationResponse>() {
            @Override
            public void onResponse(Call<LocationResponse> call, Response<LocationResponse> response) {
                // The dialog is hidden before any branch runs, so the spinner is dismissed on
                // success, empty data and HTTP errors alike.
                callback.hideLoadingDialogView("");
                if (response.isSuccessful()) {
                    LocationResponse locationVO = response.body();
                    // A 2xx status is not enough: the city list must be non-null and hold at least
                    // one entry. For example, a reply with an empty city list of size 0 falls
                    // through to the generic "Please try again!" message.
                    if (locationVO.getCity() != null && locationVO.getCity().size() > 0) {
                        callback.showLocations(locationVO);
                    } else {
                        callback.notifyViewOnFailure("Please try again!");
                    }
                } else {
                    // For a non-2xx status, the error body is parsed into a BaseVO and
                    // concatenated into a string. If parsing fails, the helper returns null and
                    // the text passed on is "null".
                    callback.notifyViewOnFailure("" + getErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<LocationResponse> call, Throwable t) {
                callback.hideLoadingDialogView("");
                // onFailure covers transport problems such as no connection or a timeout, and also
                // exceptions raised while converting the response body.
                callback.notifyViewOnFailure("" + getErrorMessage(t));
            }
        });
    }


    /**
     * Eat Now Module APIs
     *
     * @param callback
     * @param categoryPO
     */
    public void getCategoryDetails(@NonNull final CategoryView callback, CategoryPO categoryPO) {
        // The category request is also flattened by pojo2Map before it is sent.
        Call<CategoryVO> response = restAPI.categoryDetails(pojo2Map(categoryPO));
        response.enqueue(new Callback<CategoryVO>() {
            @Override
            public void onResponse(Call<CategoryVO> call, Response<CategoryVO> response) {
                callback.hideLoadingDialogView("");
                if (response.isSuccessful()) {
                    CategoryVO categoryVO = response.body();
                    // Only the presence of the data field is checked, so a non-null but empty data
                    // value still reaches showCategoryDetails.
                    if (categoryVO.getData() != null) {
                        callback.showCategoryDetails(categoryVO);
                    } else {
                        callback.notifyViewOnFailure("Please try again!");
                    }
                } else {
                    callback.notifyViewOnFailure("" + getErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<CategoryVO> call, Throwable t) {
                callback.hideLoadingDialogView("");
                callback.notifyViewOnFailure("" + getErrorMessage(t));
            }
        });
    }

    /**
     * CrossSell API
     *
     * @param callback
     * @param crossSellPO
     */
    public void getCrossSellProducts(@NonNull final CrossSellView callback, CrossSellPO crossSellPO) {
        // The cross-sell request object is passed as it is, so Retrofit's converter serializes it
        // rather than pojo2Map.
        Call<CrossSellVO> response = restAPI.getCrossSellDetails(crossSellPO);
        response.enqueue(new Callback<CrossSellVO>() {
            @Override
            public void onResponse(Call<CrossSellVO> call, Response<CrossSellVO> response) {
                callback.hideLoadingDialogView("");
                if (response.isSuccessful()) {
                    CrossSellVO crossSellVO = response.body();
                    if (crossSellVO.getData() != null) {
                        callback.showCrossSellProducts(crossSellVO);
                    } else {
                        callback.notifyViewOnFailure("Please try again!");
                    }
                } else {
                    callback.notifyViewOnFailure("" + getErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<CrossSellVO> call, Throwable t) {
                callback.hideLoadingDialogView("");
                callback.notifyViewOnFailure("" + getErrorMessage(t));
            }
        });
    }

    /**
     * Create Cart API
     *
     * @param callback
     * @param createCartPO
     */
    public void getCreateCartResponse(@NonNull final CreateCartView callback, RequestBody createCartPO) {
        // The caller supplies a ready RequestBody and so controls its content and media type; this
        // method sends it unchanged.
        Call<CreateCartVO> response = restAPI.getCreateCartDetails(createCartPO);
        response.enqueue(new Callback<CreateCartVO>() {
            @Override
            public void onResponse(Call<CreateCartVO> call, Response<CreateCartVO> response) {
                callback.hideLoadingDialogView("");
                if (response.isSuccessful()) {
                    CreateCartVO createCartVO = response.body();
                    // Success here means the data field is present; a 2xx reply without it is
                    // shown as the generic retry message.
                    if (createCartVO.getData() != null) {
                        callback.showCreateCartResponse(createCartVO);
                    } else {
                        callback.notifyViewOnFailure("Please try again!");
                    }
                } else {
                    callback.notifyViewOnFailure("" + getErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<CreateCartVO> call, Throwable t) {
                callback.hideLoadingDialogView("");
                callback.notifyViewOnFailure("" + getErrorMessage(t));
            }
        });
    }

    /**
     * Time Slots API
     *
     * @param callback
     * @param timeSlotsPO
     */
    public void getTimeSlots(@NonNull final TimeSlotsView callback, TimeSlotsPO timeSlotsPO) {
        Call<TimeSlotsVO> response = restAPI.getTimeSlotsDetails(timeSlotsPO);
        response.enqueue(new Callback<TimeSlotsVO>() {
            @Override
            public void onResponse(Call<TimeSlotsVO> call, Response<TimeSlotsVO> response) {
                callback.hideLoadingDialogView("");
                if (response.isSuccessful()) {
                    TimeSlotsVO timeSlotsVO = response.body();
                    // For time slots, the field that must be present is time_slots rather than
                    // data.
                    if (timeSlotsVO.getTime_slots() != null) {
                        callback.showTimeSlots(timeSlotsVO);
                    } else {
                        callback.notifyViewOnFailure("Please try again!");
                    }
                } else {
                    callback.notifyViewOnFailure("" + getErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<TimeSlotsVO> call, Throwable t) {
                callback.hideLoadingDialogView("");
                callback.notifyViewOnFailure("" + getErrorMessage(t));
            }
        });
    }

    /**
     * Products Out Of Stock API
     *
     * @param callback
     * @param productOutOfStocksPO
     */
    public void getProductsOutOfStock(@NonNull final ProductsOutOfStocksView callback, ProductsOutOfStocksPO productOutOfStocksPO) {
        Call<ProductsOutOfStocksVO> response = restAPI.getProductsOutOfStock(productOutOfStocksPO);
        response.enqueue(new Callback<ProductsOutOfStocksVO>() {
            @Override
            public void onResponse(Call<ProductsOutOfStocksVO> call, Response<ProductsOutOfStocksVO> response) {
                callback.hideLoadingDialogView("");
                if (response.isSuccessful()) {
                    ProductsOutOfStocksVO productsOutOfStocksVO = response.body();
                    // The out-of-stock reply counts as usable only when its product_inventory
                    // field is non-null.
                    if (productsOutOfStocksVO.getProduct_inventory() != null) {
                        callback.showProductsOutOfStocks(productsOutOfStocksVO);
                    } else {
                        callback.notifyViewOnFailure("Please try again!");
                    }
                } else {
                    callback.notifyViewOnFailure("" + getErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<ProductsOutOfStocksVO> call, Throwable t) {
                callback.hideLoadingDialogView("");
                callback.notifyViewOnFailure("" + getErrorMessage(t));
            }
        });
    }

    /**
     * Cat & Sub Cat API
     *
     * @param callback
     * @param catAndSubCatPO
     */
    public void getCatAndSubCatDetails(@NonNull final IViewControllerListener callback, CatAndSubCatPO catAndSubCatPO) {
        // Unlike the view-specific methods above, this one reports through IViewControllerListener
        // and never calls hideLoadingDialogView, so any progress UI must be dismissed by the
        // listener.
        Call<CatAndSubCatVO> response = restAPI.catAndSubCatDetails(pojo2Map(catAndSubCatPO));
        response.enqueue(new Callback<CatAndSubCatVO>() {
            @Override
            public void onResponse(Call<CatAndSubCatVO> call, Response<CatAndSubCatVO> response) {
                if (response.isSuccessful()) {
                    CatAndSubCatVO catAndSubCatVO = response.body();
                    if (catAndSubCatVO.getData() != null) {
                        callback.notifyViewOnSuccess(catAndSubCatVO);
                    } else {
                        // When data is null, the whole response object is passed to
                        // notifyViewOnFailure, so the listener can read whatever status or message
                        // the server sent.
                        callback.notifyViewOnFailure(catAndSubCatVO);
                    }
                } else {
                    // Here the BaseVO itself is passed rather than its string form; it is null
                    // when the error body could not be parsed.
                    callback.notifyViewOnFailure(getErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<CatAndSubCatVO> call, Throwable t) {
                callback.notifyViewOnFailure(getErrorMessage(t));
            }
        });
    }

    /**
     * Products by Category API
     *
     * @param callback
     * @param productsPO
     */
    public void getProductsByCategoryIdList(@NonNull final ProductsView callback, ProductsPO productsPO) {
        // The product request is flattened by pojo2Map; the reply counts as usable only when its
        // data field is non-null.
        Call<ProductsVO> response = restAPI.productsByCategoryId(pojo2Map(productsPO));
        response.enqueue(new Callback<ProductsVO>() {
            @Override
            public void onResponse(Call<ProductsVO> call, Response<ProductsVO> response) {
                callback.hideLoadingDialogView("");
                if (response.isSuccessful()) {
                    ProductsVO productsVO = response.body();
                    if (productsVO.getData() != null) {
                        callback.showProductList(productsVO);
                    } else {
                        callback.notifyViewOnFailure("Please try again!");
                    }
                } else {
                    callback.notifyViewOnFailure("" + getErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<ProductsVO> call, Throwable t) {
                callback.hideLoadingDialogView("");
                callback.notifyViewOnFailure("" + getErrorMessage(t));
            }
        });
    }

    /**
     * Converts a model object into a map of its properties with Jackson, so endpoints that take
     * query or form maps can reuse the request models. Jackson's conversion keeps the value types
     * it produced, so numbers or booleans are not turned into text here, despite the declared map
     * type.
     */
    public static final Map<String, String> pojo2Map(Object object) {
        Map<String, String> map = null;
        try {
            // A new ObjectMapper is built on every call. Keys follow Jackson's property naming,
            // which is taken from getters and public fields.
            map = new ObjectMapper().convertValue(object, Map.class);
        } catch
        (Exception e) {
            // On any conversion error the exception is logged and an empty map is returned, so the
            // request still goes out, just with no parameters.
            map = new HashMap<String, String>();
            ExceptionUtils.logException(e);
        }
        return map;
    }

    /**
     * Builds the failure object for a non-2xx reply by reading the raw error body and mapping it
     * onto BaseVO with Gson.
     */
    private BaseVO getErrorMessage(Response<?> response) {
        BaseVO voError = null;
        try {
            Gson gson = new Gson();
            // Reading the error body with string() consumes it, so it cannot be read a second
            // time. Any exception here leaves voError null: for example a missing error body, an
            // I/O error or malformed JSON.
            voError = gson.fromJson(response.errorBody().string(), BaseVO.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return voError;
    }

    /**
     * Builds the failure object for a transport-level error; unlike the Response overload, it
     * never returns null.
     */
    private BaseVO getErrorMessage(Throwable t) {
        BaseVO voError = new BaseVO();
        String message = "Unknown error";
        try {
            // TextUtils.isEmpty treats null and "" the same, so a throwable without a message
            // keeps "Unknown error".
            if (!TextUtils.isEmpty(t.getMessage())) {
                message = t.getMessage();
            }
        } catch (Exception e) {
            // keep the default message
        }
        voError.setMessage(message);
        return voError;
    }

    /**
     * doLogin API call Implementation
     *
     * @param callback
     * @param loginPO
     */
    public void doLogin(@NonNull final IViewControllerListener callback, LoginPO loginPO) {
        // Login sends the request object as it is, and the reply is read as a SignUpVO.
        Call<SignUpVO> response = restAPI.login(loginPO);
        response.enqueue(new Callback<SignUpVO>() {
            @Override
            public void onResponse(Call<SignUpVO> call, Response<SignUpVO> response) {
                if (response.isSuccessful()) {
                    SignUpVO body = response.body();
                    // A status of "1" marks success. Because the literal is on the left of equals,
                    // a null status goes to the failure branch instead of throwing; for example,
                    // status "0" passes the server's body to notifyViewOnFailure.
                    if ("1".equals(body.getStatus())) {
                        callback.notifyViewOnSuccess(body);
                    } else {
                        callback.notifyViewOnFailure(body);
                    }
                } else {
                    callback.notifyViewOnFailure(getErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<SignUpVO> call, Throwable t) {
                callback.notifyViewOnFailure(getErrorMessage(t));
            }
        });
    }

    /**
     * Use to sign up API call Implementation
     *
     * @param callback
     * @param signUpPO
     */
    public void doSignUp(@NonNull final IViewControllerListener callback, SignUpPO signUpPO) {
        Call<SignUpVO> response = restAPI.signUp(signUpPO);
        response.enqueue(new Callback<SignUpVO>() {
            @Override
            public void onResponse(Call<SignUpVO> call, Response<SignUpVO> response) {
                if (response.isSuccessful()) {
                    SignUpVO body = response.body();
                    // The original sign-up request is attached to the reply before dispatch, so
                    // the listener gets both the server's answer and the data that was submitted,
                    // on success and on failure.
                    body.setSignUpPO(signUpPO);
                    if ("1".equals(body.getStatus())) {
                        callback.notifyViewOnSuccess(body);
                    } else {
                        callback.notifyViewOnFailure(body);
                    }
                } else {
                    callback.notifyViewOnFailure(getErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<SignUpVO> call, Throwable t) {
                callback.notifyViewOnFailure(getErrorMessage(t));
            }
        });
    }

    /**
     * Use to Resend OTP/Send OTP API call Implementation
     *
     * @param callback
     * @param sendOTPPO
     */
    public void sendOtp(@NonNull final IViewControllerListener callback, SendOTPPO sendOTPPO) {
        Call<SendOTPVO> response = restAPI.sendOtp(sendOTPPO);
        response.enqueue(new Callback<SendOTPVO>() {
            @Override
            public void onResponse(Call<SendOTPVO> call, Response<SendOTPVO> response) {
                if (response.isSuccessful()) {
                    SendOTPVO sendOTPVO = response.body();
                    // The sign-up data, resend flag and mobile number are copied from the request
                    // onto the reply. This lets the listener tell a resend from a first send and
                    // know which number the OTP went to, without keeping its own state.
                    sendOTPVO.setSignUpPO(sendOTPPO.getSignUpPO());
                    sendOTPVO.setResend(sendOTPPO.isResend());
                    sendOTPVO.setMobileNumber(sendOTPPO.getMobile());
                    if ("1".equals(sendOTPVO.getStatus())) {
                        callback.notifyViewOnSuccess(sendOTPVO);
                    } else {
                        callback.notifyViewOnFailure(sendOTPVO);
                    }
                } else {
                    callback.notifyViewOnFailure(getErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<SendOTPVO> call, Throwable t) {
                callback.notifyViewOnFailure(getErrorMessage(t));
            }
        });
    }

    /**
     * Use to Verify OTP API call Implementation
     *
     * @param callback
     * @param verifyOtpPO
     */
    public void verifyOtp(@NonNull final IViewControllerListener callback, VerifyOtpPO verifyOtpPO) {
        Call<VerifyOtpVO> response = restAPI.verifyOtp(verifyOtpPO);
        response.enqueue(new Callback<VerifyOtpVO>() {
            @Override
            public void onResponse(Call<VerifyOtpVO> call, Response<VerifyOtpVO> response) {
                if (response.isSuccessful()) {
                    VerifyOtpVO verifyOtpVO = response.body();
                    // The sign-up data is carried from the request onto the verification reply, as
                    // in sendOtp, before the status is checked.
                    verifyOtpVO.setSignUpPO(verifyOtpPO.getSignUpPO());
                    if ("1".equals(verifyOtpVO.getStatus())) {
                        callback.notifyViewOnSuccess(verifyOtpVO);
                    } else {
                        callback.notifyViewOnFailure(verifyOtpVO);
                    }
                } else {
                    callback.notifyViewOnFailure(getErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<VerifyOtpVO> call, Throwable t) {
                callback.notifyViewOnFailure(getErrorMessage(t));
            }
        });
    }

    /**
     * Reset Password API call Implementation
     *
     * @param callback
     * @param resetPasswordPO
     */
    public void resetPassword(@NonNull final IViewControllerListener callback, RestPasswordPO resetPasswordPO) {
        // The reset reply is a plain BaseVO; as elsewhere, status "1" means success and anything
        // else, including null, is a failure.
        Call<BaseVO> response = restAPI.resetPassword(resetPasswordPO);
        response.enqueue(new Callback<BaseVO>() {
            @Override
            public void onResponse(Call<BaseVO> call, Response<BaseVO> response) {
                if (response.isSuccessful()) {
                    BaseVO body = response.body();
                    if ("1".equals(body.getStatus())) {
                        callback.notifyViewOnSuccess(body);
                    } else {
                        callback.notifyViewOnFailure(body);
                    }
                } else {
                    callback.notifyViewOnFailure(getErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<BaseVO> call, Throwable t) {
                callback.notifyViewOnFailure(getErrorMessage(t));
            }
        });
    }

    /**
     * get User Store API call Implementation
     *
     * @param callback
     * @param userStorePO
     */
    public void getUserStore(@NonNull final IViewControllerListener callback, UserStorePO userStorePO) {
        Call<UserStoreVO> response = restAPI.getUserStore(userStorePO);
        response.enqueue(new Callback<UserStoreVO>() {
            @Override
            public void onResponse(Call<UserStoreVO> call, Response<UserStoreVO> response) {
                if (response.isSuccessful()) {
                    UserStoreVO body = response.body();
                    // No status or field check is made here: any 2xx body is reported as success,
                    // whatever its contents.
                    callback.notifyViewOnSuccess(body);
                } else {
                    callback.notifyViewOnFailure(getErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<UserStoreVO> call, Throwable t) {
                callback.notifyViewOnFailure(getErrorMessage(t));
            }
        });
    }

    /**
     * get Organization Content API call Implementation
     *
     * @param callback
     * @param aboutUsPO
     */
    public void getOrganizationContent(@NonNull final IViewControllerListener callback, AboutUsPO aboutUsPO) {
        // The content request is flattened by pojo2Map before it is sent.
        Call<AboutUsVO> response = restAPI.getContent(pojo2Map(aboutUsPO));
        response.enqueue(new Callback<AboutUsVO>() {
            @Override
            public void onResponse(Call<AboutUsVO> call, Response<AboutUsVO> response) {
                if (response.isSuccessful()) {
                    AboutUsVO aboutUsVO = response.body();
                    // The requesting view id is copied onto the reply, so a listener serving
                    // several content screens can tell which one this result belongs to.
                    aboutUsVO.setmViewId(aboutUsPO.getmViewId());
                    // The reply counts as usable only when the nested content string is non-null
                    // and non-empty. Otherwise the same object is reused as the failure payload,
                    // with its message overwritten to "No data available".
                    if (!TextUtils.isEmpty(aboutUsVO.getmContent().getContent())) {
                        callback.notifyViewOnSuccess(aboutUsVO);
                    } else {
                        aboutUsVO.setMessage("No data available");
                        callback.notifyViewOnFailure(aboutUsVO);
                    }
                } else {
                    callback.notifyViewOnFailure(getErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<AboutUsVO> call, Throwable t) {
                callback.notifyViewOnFailure(getErrorMessage(t));
            }
        });
    }

    /**
     * get Address List API call Implementation
     *
     * @param callback
     * @param viewAddressPO
     */
    public void getAddressList(@NonNull final IViewControllerListener callback, ViewAddressPO viewAddressPO) {
        // The address list follows the shared status rule: "1" goes to notifyViewOnSuccess, and
        // any other value passes the body to notifyViewOnFailure.
        Call<ViewAddressVO> response = restAPI.getAddress(viewAddressPO);
        response.enqueue(new Callback<ViewAddressVO>() {
            @Override
            public void onResponse(Call<ViewAddressVO> call, Response<ViewAddressVO> response) {
                if (response.isSuccessful()) {
                    ViewAddressVO viewAddressVO = response.body();
                    if ("1".equals(viewAddressVO.getStatus())) {
                        callback.notifyViewOnSuccess(viewAddressVO);
                    } else {
                        callback.notifyViewOnFailure(viewAddressVO);
                    }
                } else {
                    callback.notifyViewOnFailure(getErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<ViewAddressVO> call, Throwable t) {
                callback.notifyViewOnFailure(getErrorMessage(t));
            }
        });
    }

    /**
     * Save Address API call Implementation
     *
     * @param callback
     * @param saveAddressPO
     */
    public void saveAddressList(@NonNull final IViewControllerListener callback, SaveAddressPO saveAddressPO) {
        // The save request object is passed as it is; the reply type is SaveAddressVO, and it is
        // judged by the same status "1" rule.
        Call<SaveAddressVO> response = restAPI.getAddress(saveAddressPO);
        response.enqueue(new Callback<SaveAddressVO>() {
            @Override
            public void onResponse(Call<SaveAddressVO> call, Response<SaveAddressVO> response) {
                if (response.isSuccessful()) {
                    SaveAddressVO saveAddressVO = response.body();
                    if ("1".equals(saveAddressVO.getStatus())) {
                        callback.notifyViewOnSuccess(saveAddressVO);
                    } else {
                        callback.notifyViewOnFailure(saveAddressVO);
                    }
                } else {
                    callback.notifyViewOnFailure(getErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<SaveAddressVO> call, Throwable t) {
                callback.notifyViewOnFailure(getErrorMessage(t));
            }
        });
    }


    /**
     * Use to profile API call Implementation
     *
     * @param callback
     * @param profilePO
     */
    public void getProfile(@NonNull final IViewControllerListener callback, ProfilePO profilePO) {
        // The profile request object is sent as it is; the reply's status field alone decides
        // success or failure.
        Call<ProfileVO> response = restAPI.profile(profilePO);
        response.enqueue(new Callback<ProfileVO>() {
            @Override
            public void onResponse(Call<ProfileVO> call, Response<ProfileVO> response) {
                if (response.isSuccessful()) {
                    ProfileVO body = response.body();
                    if ("1".equals(body.getStatus())) {
                        callback.notifyViewOnSuccess(body);
                    } else {
                        callback.notifyViewOnFailure(body);
                    }
                } else {
                    callback.notifyViewOnFailure(getErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<ProfileVO> call, Throwable t) {
                callback.notifyViewOnFailure(getErrorMessage(t));
            }
        });
    }

    /**
     * Profile -> My Refunds API call Implementation
     *
     * @param callback
     * @param myRefundsPO
     */
    public void getMyRefundsList(@NonNull final IViewControllerListener callback, MyRefundsPO myRefundsPO) {
        // The refunds request object is sent as it is; status "1" delivers the list to the
        // listener, and any other status passes the body as a failure.
        Call<MyRefundsVO> response = restAPI.getMyRefundsList(myRefundsPO);
        response.enqueue(new Callback<MyRefundsVO>() {
            @Override
            public void onResponse(Call<MyRefundsVO> call, Response<MyRefundsVO> response) {
                if (response.isSuccessful()) {
                    MyRefundsVO body = response.body();
                    if ("1".equals(body.getStatus())) {
                        callback.notifyViewOnSuccess(body);
                    } else {
                        callback.notifyViewOnFailure(body);
                    }
                } else {
                    callback.notifyViewOnFailure(getErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<MyRefundsVO> call, Throwable t) {
                callback.notifyViewOnFailure(getErrorMessage(t));
            }
        });
    }
}
