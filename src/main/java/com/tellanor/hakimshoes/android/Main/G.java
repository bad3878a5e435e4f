/*
 * Keeps app-wide state in static fields so any code in the process can reach it without passing
 * references around. onCreate fills only the context, the inflater and the default preferences.
 * The other strings and the current activity stay null until something assigns them, and the two
 * lists start empty.
 */
package com.tellanor.hakimshoes.android.Main;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;

import com.tellanor.hakimshoes.android.SupportTicket;

import java.util.ArrayList;

public class G extends Application {

    public static Context appContext;
    public static SharedPreferences preferences;
    public static LayoutInflater layoutInflater;
    public static Activity currentActivity;
    public static String nationalCode;
    public static String apiToken;
    public static String userName;
    public static String baseUrl;
    public static String deviceId;
    /**
     * These lists are created when the class loads, so they are not null even before onCreate
     * runs, and every reader sees the same instance.
     */
    public static ArrayList<String> sliderImages=new ArrayList<>();
    public static ArrayList<SupportTicket> supportTickets=new ArrayList<SupportTicket>();

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        preferences = PreferenceManager.getDefaultSharedPreferences(appContext);

    }

}
