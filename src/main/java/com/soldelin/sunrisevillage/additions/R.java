package com.soldelin.sunrisevillage.additions;

/**
 * Class with references for additionally added resources.
 */
public final class R
{
    /**
     * Class of XML based resources.
     */
    public static final class xml
    {
        /**
         * Android resource identifier of the Network Security Config XML file.
         */
        public static final int network_security_config = 0x7f0c0000;

        private xml()
        {

        }
    }

    private R()
    {

    }
}
