/*
 * Retrofit implements these methods through ServiceGenerator.createService. Each method returns an
 * unstarted Call whose JSON answer Gson turns into the given model. Paths are relative, so they
 * resolve against GlobalClass.base_url. Each field value is sent as its toString text, so 50f goes
 * out as 50.0 while a String amount goes out exactly as typed. A null argument leaves its field
 * out of the form.
 */
package com.pay.pro.Utility;

import com.pay.pro.CheckBalance.Model.CheckBalance;
import com.pay.pro.DashBoard.Model.DashBoard.AllServicesModel;
import com.pay.pro.DashBoard.Model.PayementData.PayModel;
import com.pay.pro.DashBoard.Model.PayementData.PaymentMainModel;
import com.pay.pro.HowToLoadMoney.Models.LoadMoneyMainModel;
import com.pay.pro.NotificationHistory.Model.NotificationMainModel;
import com.pay.pro.SignupFlow.Model.SendOtpModel;
import com.pay.pro.SignupFlow.Model.SignUpModel;
import com.pay.pro.StoreFunctionality.model.AllListStoreData;
import com.pay.pro.StoreFunctionality.model.getAttributesmodel.GetAttributes;
import com.pay.pro.TopUpService.ModelClass.TopUpRequestModel;
import com.pay.pro.TopupHistory.Model.TopUpHistoryModel;
import com.pay.pro.TransactionHistory.Model.BankPrepaid.BankPrepaidMainModel;
import com.pay.pro.TransactionHistory.Model.PloadWithdraw.PloadWithdrawModel;
import com.pay.pro.TransactionHistory.Model.TransactionHistoryModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The app's server calls. Every call is a form POST to the path of its own name; the session token
 * travels as the field {@code api_token}.
 */
public interface WebServiceApi {

    /**
     * The log-in name is the cell number; the answer shares the SignUpModel type with registration
     * and password change.
     */
    @FormUrlEncoded
    @POST("loginUser")
    Call<SignUpModel> loginUser(@Field("cell_number") String cellNumber, @Field("password") String password);

    /**
     * All eight fields are Strings, so the sign-up form's values reach the server exactly as
     * entered.
     */
    @FormUrlEncoded
    @POST("registerUser")
    Call<SignUpModel> registerUser(@Field("email") String email, @Field("password") String password,
                                   @Field("first_name") String firstName, @Field("last_name") String lastName,
                                   @Field("cell_number") String cellNumber, @Field("town") String town,
                                   @Field("plot_number") String plotNumber, @Field("omang_number") String omangNumber);

    /**
     * Sent with no token, so it can run before the user has a session.
     */
    @FormUrlEncoded
    @POST("sendOtp")
    Call<SendOtpModel> sendOtp(@Field("cell_number") String cellNumber, @Field("omang_number") String omangNumber,
                               @Field("surname") String surname);

    /**
     * Also sent without a token, keyed only by cell number.
     */
    @FormUrlEncoded
    @POST("changePassword")
    Call<SignUpModel> changePassword(@Field("cell_number") String cellNumber, @Field("password") String password);

    /**
     * Takes only the token; the dashboard tests let this answer arrive after its screen is
     * destroyed.
     */
    @FormUrlEncoded
    @POST("howToLoadMoney")
    Call<LoadMoneyMainModel> howToLoadMoney(@Field("api_token") String token);

    /**
     * total_amount, fee, payproshare and vendorshare are floats, so 12.5f goes out as 12.5 and 10f
     * as 10.0, while amount is a String sent as given. Fields that a service leaves null are
     * dropped from the form.
     */
    @FormUrlEncoded
    @POST("payApi")
    Call<PayModel> payApi(@Field("api_token") String token, @Field("id") String id, @Field("type") String type,
                          @Field("vendor_id") String vendorId, @Field("vendor_number") String vendorNumber,
                          @Field("omang_number") String omangNumber, @Field("total_amount") float totalAmount,
                          @Field("service_id") String serviceId, @Field("amount") String amount, @Field("fee") float fee,
                          @Field("withdraw_pin") String withdrawPin, @Field("cell_number") String cellNumber,
                          @Field("smartcard_number") String smartcardNumber,
                          @Field("digital_card_number") String digitalCardNumber,
                          @Field("meter_number") String meterNumber, @Field("payproshare") float payproshare,
                          @Field("vendorshare") float vendorshare, @Field("reference_number") String referenceNumber);

    /**
     * Here amount itself is a float, so a typed 100 is sent as 100.0.
     */
    @FormUrlEncoded
    @POST("payApiBank")
    Call<PayModel> payApiBank(@Field("api_token") String token, @Field("id") String id, @Field("type") String type,
                              @Field("cell_number") String cellNumber, @Field("receipt_name") String receiptName,
                              @Field("account_number") String accountNumber, @Field("reference") String reference,
                              @Field("sender_name") String senderName, @Field("amount") float amount,
                              @Field("payproshare") float payproshare, @Field("vendorshare") float vendorshare,
                              @Field("reference_number") String referenceNumber);

    /**
     * All three amounts are Strings, so the caller decides their format.
     */
    @FormUrlEncoded
    @POST("onBillPayRSA")
    Call<PayModel> onBillPayRSA(@Field("api_token") String token, @Field("id") String id,
                                @Field("reference") String reference, @Field("amount") String amount,
                                @Field("amount_to_pay") String amountToPay, @Field("amount_total") String amountTotal);

    /**
     * Every value here, amounts and next_payment_date included, is a plain String.
     */
    @FormUrlEncoded
    @POST("onPayRSA")
    Call<PayModel> onPayRSA(@Field("api_token") String token, @Field("reference") String reference,
                            @Field("id") String id, @Field("amount") String amount,
                            @Field("amount_to_pay") String amountToPay, @Field("receipt_name") String receiptName,
                            @Field("cell_number") String cellNumber, @Field("account_number") String accountNumber,
                            @Field("sender_name") String senderName, @Field("i_package_id") String packageId,
                            @Field("status") String status, @Field("next_payment_date") String nextPaymentDate);

    /**
     * Answers with PaymentMainModel, not the PayModel that the paying calls return.
     */
    @FormUrlEncoded
    @POST("paymentData")
    Call<PaymentMainModel> paymentData(@Field("api_token") String token, @Field("id") String id,
                                       @Field("type") String type);

    /**
     * The lookup needs only a reference besides the token.
     */
    @FormUrlEncoded
    @POST("onCheckBalanceData")
    Call<CheckBalance> onCheckBalanceData(@Field("api_token") String token, @Field("reference") String reference);

    /**
     * Unlike payApi, fee is a String here and the vendor field is named vend_number.
     */
    @FormUrlEncoded
    @POST("paypro_withdraw")
    Call<PayModel> paypro_withdraw(@Field("api_token") String token, @Field("vend_number") String vendNumber,
                                   @Field("service_id") String serviceId, @Field("amount") String amount,
                                   @Field("fee") String fee, @Field("withdraw_pin") String withdrawPin,
                                   @Field("type") String type);

    /**
     * topup_id is a String here, so an int such as GlobalClass.topup_id must be turned into text
     * first. In the dashboard tests, a good call raises the balance by the amount (500 to 550). A
     * bad cell number draws a refusal, and an employee account draws an employee notice.
     */
    @FormUrlEncoded
    @POST("onTopUpService")
    Call<TopUpRequestModel> onTopUpService(@Field("api_token") String token, @Field("topup_id") String topupId,
                                           @Field("amount") String amount, @Field("passcode") String passcode,
                                           @Field("cell_number") String cellNumber,
                                           @Field("fnb_service") String fnbService);

    /**
     * Also sends device_token and device_id. One test checks that an answer with a status but no
     * data still ends the wait dialog.
     */
    @FormUrlEncoded
    @POST("listServiceBank")
    Call<AllServicesModel> listServiceBank(@Field("api_token") String token, @Field("device_token") String deviceToken,
                                           @Field("device_id") String deviceId);

    /**
     * type and is_delete are plain Strings; the answer is the generic PayModel.
     */
    @FormUrlEncoded
    @POST("notificationdetail")
    Call<PayModel> notificationdetail(@Field("api_token") String token, @Field("notification_id") String notificationId,
                                      @Field("type") String type, @Field("is_delete") String isDelete);

    @FormUrlEncoded
    @POST("listNotification")
    Call<NotificationMainModel> listNotification(@Field("api_token") String token);

    /**
     * The date bounds are Strings in whatever format the caller builds; this call and
     * onPloadHistoryApi share one answer model.
     */
    @FormUrlEncoded
    @POST("onWithdrawHistoryApi")
    Call<PloadWithdrawModel> onWithdrawHistoryApi(@Field("api_token") String token, @Field("from_date") String fromDate,
                                                  @Field("to_date") String toDate);

    @FormUrlEncoded
    @POST("onPloadHistoryApi")
    Call<PloadWithdrawModel> onPloadHistoryApi(@Field("api_token") String token, @Field("from_date") String fromDate,
                                               @Field("to_date") String toDate);

    /**
     * An unknown token gets the expired-session answer, which the history screen shows as an
     * alert, leaving its list without an adapter.
     */
    @FormUrlEncoded
    @POST("onTopUpHistory")
    Call<TopUpHistoryModel> onTopUpHistory(@Field("api_token") String token);

    /**
     * Either filter can be passed as null to leave it out.
     */
    @FormUrlEncoded
    @POST("alllistStore")
    Call<AllListStoreData> alllistStore(@Field("api_token") String token, @Field("is_my_stores") String isMyStores,
                                        @Field("i_store_type_id") String storeTypeId);

    @FormUrlEncoded
    @POST("getAttributes")
    Call<GetAttributes> getAttributes(@Field("api_token") String token);

    /**
     * Adds smartcard and voucher numbers to the fields of onBankHistory; a null argument drops an
     * unused filter.
     */
    @FormUrlEncoded
    @POST("onPrepaidHistory")
    Call<BankPrepaidMainModel> onPrepaidHistory(@Field("api_token") String token, @Field("service_id") String serviceId,
                                                @Field("from_date") String fromDate, @Field("to_date") String toDate,
                                                @Field("transaction_id") String transactionId,
                                                @Field("smartcard_number") String smartcardNumber,
                                                @Field("voucher_number") String voucherNumber,
                                                @Field("status") String status);

    @FormUrlEncoded
    @POST("onBankHistory")
    Call<BankPrepaidMainModel> onBankHistory(@Field("api_token") String token, @Field("service_id") String serviceId,
                                             @Field("from_date") String fromDate, @Field("to_date") String toDate,
                                             @Field("transaction_id") String transactionId,
                                             @Field("status") String status);

    /**
     * profit travels as a String alongside the token.
     */
    @FormUrlEncoded
    @POST("onTransactionHistory")
    Call<TransactionHistoryModel> onTransactionHistory(@Field("api_token") String token,
                                                       @Field("profit") String profit);
}
