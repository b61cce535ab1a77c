/*
 * Static entry points for the game side. initialize switches logging to UnityLogger, wraps the
 * listener name in NotificationsGameCallbacks, and starts the NotificationsService singleton with
 * messaging and build-info helpers. getDeviceToken reads the token back from that same singleton.
 */
package com.soldelin.core.frontend.notifications.unity;

import com.soldelin.core.frontend.notifications.NotificationsService;
import com.soldelin.core.frontend.notifications.logger.Logger;
import com.soldelin.core.frontend.notifications.logger.UnityLogger;
import com.soldelin.core.frontend.notifications.wrapper.BuildInfo;
import com.soldelin.core.frontend.notifications.wrapper.FirebaseMessagingHandler;
import com.soldelin.core.frontend.notifications.wrapper.UnityMessageSender;

public class NotificationsUnityToNative {

    public static void initialize(String gameObjectName){
        Logger.debug("NotificationsUnityToNative::initialize listener: " + gameObjectName);
        // The logger is swapped before init so that initialization messages go through
        // UnityLogger; the debug line above still uses the previous logger.
        Logger.setLogger(new UnityLogger());
        NotificationsGameCallbacks gameCallbacks = new NotificationsGameCallbacks(gameObjectName, new UnityMessageSender());
        NotificationsService.getInstance().init(gameCallbacks, new FirebaseMessagingHandler(), new BuildInfo());
    }

    public static String getDeviceToken(){
        Logger.debug("NotificationsUnityToNative::getDeviceToken");
        return NotificationsService.getInstance().getDeviceToken();
    }

}
