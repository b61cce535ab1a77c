/*
 * Adapts Unity's string-based calls to IPaymentService. String arguments are parsed from JSON with
 * Gson and passed to the service, and results return through a PaymentCallbacksUnityBridge. The
 * public constructor installs a UnityLogger and loads the first provider class that can be
 * instantiated from a fixed list. It then builds a PaymentService on the current Unity activity.
 * Callbacks have a Unity object to message only once initialize has set the listener. Parse
 * failures are not thrown; they are reported through the matching failure callback with
 * PaymentJsonSerializationError.
 */
package com.soldelin.core.frontend.payment.unity;

import static com.soldelin.core.frontend.payment.enums.ErrorCodes.PaymentJsonSerializationError;
import static com.soldelin.core.frontend.payment.log.LoggerTag.Initialization;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.soldelin.core.frontend.payment.IPaymentCallbacks;
import com.soldelin.core.frontend.payment.IPaymentService;
import com.soldelin.core.frontend.payment.PaymentService;
import com.soldelin.core.frontend.payment.data.PaymentConfig;
import com.soldelin.core.frontend.payment.data.PaymentError;
import com.soldelin.core.frontend.payment.data.PaymentProduct;
import com.soldelin.core.frontend.payment.data.PaymentPurchase;
import com.soldelin.core.frontend.payment.json.GsonEnumToIntTypeAdapter;
import com.soldelin.core.frontend.payment.log.Logger;
import com.soldelin.core.frontend.payment.log.LoggerTag;
import com.soldelin.core.frontend.payment.provider.IPaymentProvider;
import com.soldelin.core.frontend.payment.sessionapi.PaymentSessionApi;
import com.soldelin.core.frontend.payment.storage.SessionStorage;
import com.soldelin.core.frontend.payment.unity.data.PaymentProductIdList;
import com.soldelin.core.frontend.payment.unity.log.UnityLogger;
import com.unity3d.player.UnityPlayer;

/**
 * Bridge to Unity to use IPaymentService on Android
 */

public class PaymentServiceUnityBridge implements IPaymentServiceUnity {
    /**
     * Package prefix shared by every provider class name below, which are resolved by reflection.
     */
    private static final String PAYMENT_PROVIDER_NAMESPACE_PREFIX =
            "com.soldelin.core.frontend.payment.provider.";

    // This list contains all available provider supported on Android
    private static final String[] AVAILABLE_PROVIDERS_FULL_NAME = new String[]{
            PAYMENT_PROVIDER_NAMESPACE_PREFIX + "google.ProviderGoogle",
            PAYMENT_PROVIDER_NAMESPACE_PREFIX + "amazon.ProviderAmazon",
            PAYMENT_PROVIDER_NAMESPACE_PREFIX + "samsung.ProviderSamsung",
            PAYMENT_PROVIDER_NAMESPACE_PREFIX + "huawei.ProviderHuawei"
    };

    private final IPaymentService paymentService;
    private final IPaymentCallbacks callbacks;
    /**
     * Every method builds a fresh Gson from this one builder, so the enum adapter factory is
     * registered only here.
     */
    private final GsonBuilder jsonBuilder;

    public PaymentServiceUnityBridge() {
        // Installed first so the messages logged while loading a provider go through the Unity
        // logger.
        Logger.SetLogger(new UnityLogger());

        this.callbacks = new PaymentCallbacksUnityBridge();
        this.jsonBuilder = new GsonBuilder().registerTypeAdapterFactory(GsonEnumToIntTypeAdapter.ENUM_FACTORY);

        // May be null; the service is still constructed, with a null provider.
        IPaymentProvider provider = loadAvailableProvider();

        if (provider == null)
            Logger.error(Initialization, "PaymentServiceUnityBridge::co - Could not load any provider!");
        else
            Logger.verbose(Initialization, "PaymentServiceUnityBridge::co - Loaded Provider: " + provider.getProviderName());

        // The activity current at construction time is the one handed to the service.
        this.paymentService = new PaymentService(
                UnityPlayer.currentActivity,
                callbacks,
                new PaymentSessionApi(),
                provider,
                new SessionStorage());
    }

    @Nullable
    private IPaymentProvider loadAvailableProvider() {
        // Providers are tried in array order and the first success wins. For example, if only the
        // Amazon class is present, loading the Google class throws ClassNotFoundException, which
        // is logged, and the Amazon instance is returned.
        for (String providerFullName : AVAILABLE_PROVIDERS_FULL_NAME) {
            try {
                // The class needs an accessible no-argument constructor; a loaded class that is
                // not an IPaymentProvider throws ClassCastException here, which is caught like a
                // missing class.
                return (IPaymentProvider) Class.forName(providerFullName).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                Logger.verbose(LoggerTag.Initialization, "PaymentServiceUnityBridge::loadAvailableProvider -  Provider `" + providerFullName + "` not found.");
            }
        }
        // Reached only when every listed provider failed to load.
        return null;
    }

    /**
     * Used to test via injection
     */
    @VisibleForTesting
    PaymentServiceUnityBridge(IPaymentService service, IPaymentCallbacks callbacks) {
        // Sets no logger and loads no provider; the given service and callbacks are used as they
        // are.
        this.jsonBuilder = new GsonBuilder().registerTypeAdapterFactory(GsonEnumToIntTypeAdapter.ENUM_FACTORY);
        this.paymentService = service;
        this.callbacks = callbacks;
    }

    /**
     * The cast requires callbacks to be a PaymentCallbacksUnityBridge. The listener is set before
     * initialize so the service's initialization result can reach Unity.
     */
    public void initialize(String listenerObject)
    {
        ((PaymentCallbacksUnityBridge) callbacks).SetListenerObject(listenerObject);
        paymentService.initialize();
    }

    public void connect(String paymentConfigJson)
    {
        if(paymentService == null)
        {
            callbacks.onConnectFailed(new PaymentError(PaymentJsonSerializationError, "Service not initialized. "));
            return;
        }
        try
        {
            final Gson jsonConverter = jsonBuilder.create();
            // Gson returns null for empty input, and that null config is passed to connect
            // unchanged.
            PaymentConfig config = jsonConverter.fromJson(paymentConfigJson, PaymentConfig.class);

            // Exceptions thrown by connect itself are also caught below and reported as JSON
            // parsing errors.
            paymentService.connect(config);
        }
        catch (Exception e)
        {
            PaymentError convertError =
                    new PaymentError(PaymentJsonSerializationError,
                            "json parsing error: " + e.getLocalizedMessage());
            callbacks.onConnectFailed(convertError);
        }
    }

    public void disconnect()
    {
        if(paymentService == null)
        {
            return;
        }

        paymentService.disconnect();
    }

    public boolean isConnected()
    {
        if(paymentService == null)
        {
            return false;
        }

        return paymentService.isConnected();
    }

    public String getProviderName()
    {
        if(paymentService == null)
        {
            return "unknown";
        }

        return paymentService.getProviderName();
    }

    public void requestProducts(String productIdListJson)
    {
        if(paymentService == null)
        {
            callbacks.onProductsRequestFailed(new PaymentError(PaymentJsonSerializationError, "Service not initialized. "));
            return;
        }
        try
        {
            final Gson jsonConverter = jsonBuilder.create();
            // For empty input Gson yields null, so reading ProductIds throws NullPointerException,
            // which the catch reports as a parse error.
            PaymentProductIdList input = jsonConverter.fromJson(productIdListJson, PaymentProductIdList.class);

            paymentService.requestProducts(input.ProductIds);
        }
        catch (Exception e)
        {
            PaymentError convertError =
                    new PaymentError(PaymentJsonSerializationError,
                            "json parsing error: " + e.getLocalizedMessage());
            callbacks.onProductsRequestFailed(convertError);
        }
    }

    /**
     * Passing no product makes the two-argument overload call the service's single-argument
     * purchase.
     */
    public void purchase(String purchaseJson)
    {
        purchase(purchaseJson, null);
    }

    public void purchase(String purchaseJson, String productJson)
    {
        if(paymentService == null)
        {
            // An empty PaymentPurchase is sent because no parsed purchase exists yet.
            callbacks.onPurchaseFailed(new PaymentError(PaymentJsonSerializationError, "Service not initialized. "), new PaymentPurchase());
            return;
        }
        PaymentPurchase purchase;

        try
        {
            final Gson jsonConverter = jsonBuilder.create();

            purchase = jsonConverter.fromJson(purchaseJson, PaymentPurchase.class);
        }
        catch (Exception e)
        {
            PaymentError convertError =
                    new PaymentError(PaymentJsonSerializationError,
                            "json parsing error: " + e.getLocalizedMessage());
            // A parse failure returns before any product JSON is read.
            callbacks.onPurchaseFailed(convertError, new PaymentPurchase());
            return;
        }

        // Try to deserialize PaymentProduct, only when product data is provided via the caller
        if (productJson != null) {
            // Parsed separately so a bad product string is reported on its own, after the purchase
            // parsed successfully.
            PaymentProduct product;
            try
            {
                final Gson jsonConverter = jsonBuilder.create();

                product = jsonConverter.fromJson(productJson, PaymentProduct.class);
            }
            catch (Exception e)
            {
                PaymentError convertError =
                        new PaymentError(PaymentJsonSerializationError,
                                "json parsing error: " + e.getLocalizedMessage());
                callbacks.onPurchaseFailed(convertError, new PaymentPurchase());
                return;
            }
            // a blank product string parses to no product: nothing is replaced
            paymentService.purchase(purchase, product == null ? null : product.ProductIdentifier);
        }
        else {
            // Reached only when the caller supplied no product string.
            paymentService.purchase(purchase);
        }
    }

    public void consume(String purchaseJson)
    {
        if(paymentService == null)
        {
            callbacks.onConsumeFailed(new PaymentError(PaymentJsonSerializationError, "Service not initialized. "), new PaymentPurchase());
            return;
        }
        try
        {
            final Gson jsonConverter = jsonBuilder.create();

            PaymentPurchase input = jsonConverter.fromJson(purchaseJson, PaymentPurchase.class);

            // As with connect, exceptions from consume itself are reported as JSON parsing errors
            // with an empty purchase.
            paymentService.consume(input);
        }
        catch (Exception e)
        {
            PaymentError convertError =
                    new PaymentError(PaymentJsonSerializationError,
                            "json parsing error: " + e.getLocalizedMessage());
            callbacks.onConsumeFailed(convertError, new PaymentPurchase());
        }
    }

    public void requestPendingPurchases(boolean isRestorePurchaseRequest)
    {
        if(paymentService == null)
        {
            callbacks.onPendingPurchasesRequestFailed(new PaymentError(PaymentJsonSerializationError, "Service not initialized. "));
            return;
        }

        // Nothing is parsed here; the restore flag is passed straight to the service.
        paymentService.requestPendingPurchases(isRestorePurchaseRequest);
    }

    public void continuePendingPurchases()
    {
        if(paymentService == null)
        {
            return;
        }

        // No failure callback exists for this call, so the null case just returns.
        paymentService.continuePendingPurchases();
    }

    public String createPaymentSessionTrackingId()
    {
        if(paymentService == null)
        {
            // Callers receive an empty string rather than null when there is no service.
            return "";
        }

        return paymentService.createPaymentSessionTrackingId();
    }
}
