/*
 * Reports whether the device has both an active network and a cached location, trying the network
 * provider first and then GPS. It returns true only when both exist, and it does not request a
 * fresh fix.
 */
package com.calrevel.Weatherforecast.helper;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkHelper {

    /**
     * Overwritten on every Check_Network call with the current active network.
     */
    private NetworkInfo nInfo;
    
    public NetworkHelper(Context ctx){

    }
    
	/**
	 * False when there is no active network, no enabled provider (getBestProvider with enabledOnly
	 * true gives null) or no cached fix from network or GPS.
	 */
	public boolean Check_Network(ConnectivityManager CNM, LocationManager LM){

		boolean Network_Connect_Location_Flag = false;	
		nInfo = CNM.getActiveNetworkInfo();  
		if(nInfo != null){	 
			String bestProvider = LM.getBestProvider(new Criteria(), true);  
			Location location = null;		  
			if(bestProvider != null){ 
				LM.getLastKnownLocation(bestProvider);  
				location = LM.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				if(location == null){
					location = LM.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				}
				if(location != null){
					Network_Connect_Location_Flag = true;
				}else{
					Network_Connect_Location_Flag = false;
				}
			}else{
				Network_Connect_Location_Flag = false;
			}
		}else{
			Network_Connect_Location_Flag = false;
		}
		return Network_Connect_Location_Flag;
	}	

}
