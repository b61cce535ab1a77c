package com.soldelin.sunrisevillage;

public final class Manifest
{
    /**
     * Permission names, each prefixed with the com.soldelin.sunrisevillage package.
     */
    public static final class permission
    {
        /**
         * Permission required to access message from ADM (Amazon Device Messaging).
         */
        public static final String RECEIVE_ADM_MESSAGE = "com.soldelin.sunrisevillage.permission.RECEIVE_ADM_MESSAGE";
    }
}
