/*
 * Pairs a provider with an error so that both travel to Unity as one JSON string: the error as a
 * nested object of its three fields and the provider as its ordinal.
 */
package com.soldelin.core.singlesignon.unity.json;

import com.soldelin.core.singlesignon.vos.SingleSignOnError;
import com.soldelin.core.singlesignon.vos.SingleSignOnProvider;

public class SingleSignOnErrorJson implements IJsonConvertible
{
    @JsonField
    public SingleSignOnError Error;

    @JsonField
    public SingleSignOnProvider Provider;

    public static String GetJson( SingleSignOnProvider provider, SingleSignOnError error )
    {
        SingleSignOnErrorJson errorJson = new SingleSignOnErrorJson();
        errorJson.Error = error;
        errorJson.Provider = provider;

        return JsonConverter.ConvertToJson( errorJson ).toString();
    } 
}
