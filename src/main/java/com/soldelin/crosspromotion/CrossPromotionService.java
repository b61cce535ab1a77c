/*
 * Keeps one shared service that fetches the app set ID from Google Play services in the
 * background. It sends that ID to a Unity bridge object, tagged with the origin string supplied by
 * the caller.
 */
package com.soldelin.crosspromotion;

import android.content.Context;

import com.google.android.gms.appset.AppSet;
import com.google.android.gms.appset.AppSetIdClient;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.unity3d.player.UnityPlayer;

public class CrossPromotionService{
    private static final String UNITY_BRIDGE_NAME = "CrossPromotionBridge";

    private static CrossPromotionService _instance;
    private Context _context;

    private CrossPromotionService(Context context){
        this._context = context;
    }

    /**
     * Only the first call's context is stored; contexts passed on later calls are ignored.
     */
    public static CrossPromotionService getInstance(Context context) {
        if (_instance == null)
            _instance = new CrossPromotionService(context);
        return _instance;
    }

    public void RequestVendorID(final String origin) {
        AppSetIdClient client = AppSet.getClient(_context);
        Task<AppSetIdInfo> task = client.getAppSetIdInfo();

        task.addOnSuccessListener(new OnSuccessListener<AppSetIdInfo>() {
            @Override
            public void onSuccess(AppSetIdInfo appSetIdInfo) {
                String id = appSetIdInfo.getId();
                // The listener runs when the task completes, after this method has returned. The
                // message joins the ID and the origin with a pipe, so ID "abc" with origin "menu"
                // sends "abc|menu".
                UnityPlayer.UnitySendMessage(UNITY_BRIDGE_NAME, "OnVendorIDReceived", id + "|" + origin);
            }
        });
    }
}
