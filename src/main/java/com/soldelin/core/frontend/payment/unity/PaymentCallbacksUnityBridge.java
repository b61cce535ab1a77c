/*
 * Forwards each payment callback to a Unity game object by calling UnityPlayer.UnitySendMessage
 * with a fixed method name per event. Events without data send an empty string. The others are
 * serialized to JSON by Gson, with the GsonEnumToIntTypeAdapter enum factory registered. Lists are
 * wrapped in PaymentProductList or PaymentPurchaseList, and error-plus-purchase pairs in
 * PaymentPurchaseError, so each message carries one JSON object. The target object's name is set
 * through SetListenerObject, which PaymentServiceUnityBridge.initialize calls before starting the
 * service.
 */
package com.soldelin.core.frontend.payment.unity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.soldelin.core.frontend.payment.IPaymentCallbacks;
import com.soldelin.core.frontend.payment.data.PaymentError;
import com.soldelin.core.frontend.payment.data.PaymentProduct;
import com.soldelin.core.frontend.payment.data.PaymentPurchase;
import com.soldelin.core.frontend.payment.json.GsonEnumToIntTypeAdapter;
import com.soldelin.core.frontend.payment.log.Logger;
import com.soldelin.core.frontend.payment.log.LoggerTag;
import com.soldelin.core.frontend.payment.unity.data.PaymentProductList;
import com.soldelin.core.frontend.payment.unity.data.PaymentPurchaseError;
import com.soldelin.core.frontend.payment.unity.data.PaymentPurchaseList;
import com.unity3d.player.UnityPlayer;

import java.util.List;

/**
 * Bridge to Unity to let Unity receive payment responses on Android
 */

public class PaymentCallbacksUnityBridge implements IPaymentCallbacks
{

    /**
     * Name of the Unity game object that receives every message; it stays null until
     * SetListenerObject is called.
     */
    private String _listenerObject;

    /**
     * Package-private and called from PaymentServiceUnityBridge.initialize; a later call redirects
     * all later messages.
     */
    void SetListenerObject(String listener)
    {
        _listenerObject = listener;
    }

    private void SendMessageToUnity(String method, Object result)
    {
        // A missing listener is only logged here and does not stop the send that follows.
        if(_listenerObject == null)
        {
            Logger.error(LoggerTag.Initialization, "PaymentCallbacksUnityBridge::SendMessageToUnity - not listener Game Object found");
        }
        // Initialization, connect and continue-finished events pass null, so Unity receives an
        // empty string instead of JSON.
        if (result == null)
        {
            UnityPlayer.UnitySendMessage(_listenerObject, method, "");
            return;
        }

        try
        {
            // A new builder and Gson are created for every message; nothing is cached between
            // calls.
            GsonBuilder builder = new GsonBuilder();

            Gson gson = builder.registerTypeAdapterFactory(GsonEnumToIntTypeAdapter.ENUM_FACTORY).create();

            String paymentResultSerialized = gson.toJson(result);
            UnityPlayer.UnitySendMessage(_listenerObject, method, paymentResultSerialized);
        }
        catch (Exception e)
        {
            // Any serialization or send failure is logged under JsonSerialization and not
            // rethrown, so Unity receives no message for that event.
            Logger.error(LoggerTag.JsonSerialization, "PaymentCallbacksUnityBridge::SendMessageToUnity to '" + method + "' with Exception: " + e.getLocalizedMessage());
        }
    }

    @Override
    public void onInitializationSuccess()
    {
        SendMessageToUnity("Payment_Unity_OnInitializationSuccess", null);
    }

    @Override
    public void onInitializationFailed(PaymentError error)
    {
        SendMessageToUnity("Payment_Unity_OnInitializationFailed", error);
    }

    @Override
    public void onConnectSuccess()
    {
        SendMessageToUnity("Payment_Unity_OnConnectSuccess", null);
    }

    @Override
    public void onConnectFailed(PaymentError error)
    {
        SendMessageToUnity("Payment_Unity_OnConnectFailed", error);
    }

    @Override
    public void onProductsRequestSuccess(List<PaymentProduct> products)
    {
        // Wrapping the list lets Unity receive one JSON object whose ProductList field holds the
        // products.
        PaymentProductList resultList = new PaymentProductList();
        resultList.ProductList = products;

        SendMessageToUnity("Payment_Unity_OnProductRequestSuccess", resultList);
    }

    @Override
    public void onProductsRequestFailed(PaymentError error)
    {
        SendMessageToUnity("Payment_Unity_OnProductRequestFailed", error);
    }

    @Override
    public void onPendingPurchasesRequestSuccess(List<PaymentPurchase> pendingPurchases)
    {
        // Same wrapping as for products, with the list under PurchaseList.
        PaymentPurchaseList resultList = new PaymentPurchaseList();
        resultList.PurchaseList = pendingPurchases;

        SendMessageToUnity("Payment_Unity_OnRequestPendingPurchaseSuccess", resultList);
    }

    @Override
    public void onPendingPurchasesRequestFailed(PaymentError error)
    {
        SendMessageToUnity("Payment_Unity_OnRequestPendingPurchaseFailed", error);
    }

    @Override
    public void onContinuePendingPurchasesFinished()
    {
        SendMessageToUnity("Payment_Unity_OnContinuePendingPurchaseFinished", null);
    }

    @Override
    public void onPurchaseSubmittedToWallet(PaymentPurchase purchase)
    {
        SendMessageToUnity("Payment_Unity_OnPurchaseSubmittedToWallet", purchase);
    }

    @Override
    public void onPurchaseCancelled(PaymentPurchase currentPurchase)
    {
        SendMessageToUnity("Payment_Unity_OnPurchaseCancelled", currentPurchase);
    }

    @Override
    public void onPurchaseFailed(PaymentError error, PaymentPurchase failedPurchase)
    {
        // UnitySendMessage carries a single string, so the error and the purchase are packed into
        // one object before serializing.
        PaymentPurchaseError result = new PaymentPurchaseError(error, failedPurchase);

        SendMessageToUnity("Payment_Unity_OnPurchaseFailed", result);
    }

    @Override
    public void onConsumeSuccess(PaymentPurchase purchase)
    {
        SendMessageToUnity("Payment_Unity_OnConsumeSuccess", purchase);
    }

    @Override
    public void onConsumeFailed(PaymentError error, PaymentPurchase purchase)
    {
        // Packed the same way as in onPurchaseFailed.
        PaymentPurchaseError result = new PaymentPurchaseError(error, purchase);

        SendMessageToUnity("Payment_Unity_OnConsumeFailed", result);    }
}
