/*
 * Keeps three lists of in-app product strings: the bought ones from getPurchases, the available
 * ones from getSkuDetails, and a display list built from both. checkBoughtItems and
 * getAvailableItems query mService with the package name of the context given to setContext, so
 * both must be set before either is called. initList reads both lists, so it belongs after those
 * two queries.
 */
package com.nortetra.utils.manager;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.List;

/**
 * In-app purchases through the billing service that MainActivity binds. Without a bound service
 * nothing is available and nothing is bought.
 */
public class IABManager {

    private static final int API_VERSION = 3;
    private static IABManager instance;

    /**
     * Public so the code that binds the billing service can assign it; the queries below call it
     * directly.
     */
    public IInAppBillingService mService;
    private Context context;
    private List<String> boughtItems = new ArrayList<>();
    private List<String> availableItems = new ArrayList<>();
    private List<String> items = new ArrayList<>();

    public static IABManager getInstance() {
        if (instance == null) {
            instance = new IABManager();
        }
        return instance;
    }

    /**
     * Empties all three lists; the queries and initList below refill them.
     */
    public void init() {
        boughtItems.clear();
        availableItems.clear();
        items.clear();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void checkBoughtItems() throws RemoteException {
        Bundle purchases = mService.getPurchases(API_VERSION, context.getPackageName(), "inapp", null);
        // Only response code 0 replaces the list; any other code keeps the previous one.
        if (purchases.getInt("RESPONSE_CODE") == 0) {
            boughtItems = purchases.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
        }
    }

    public List<String> getAvailableItems() throws RemoteException {
        Bundle query = new Bundle();
        query.putStringArrayList("ITEM_ID_LIST", new ArrayList<>(boughtItems));
        Bundle details = mService.getSkuDetails(API_VERSION, context.getPackageName(), "inapp", query);
        // On a non-zero code or a missing list, the last known list is returned unchanged.
        if (details.getInt("RESPONSE_CODE") == 0 && details.getStringArrayList("DETAILS_LIST") != null) {
            availableItems = details.getStringArrayList("DETAILS_LIST");
        }
        return availableItems;
    }

    /**
     * Builds the list the purchases screen shows: every available item, bought ones marked.
     */
    public void initList() {
        items.clear();
        for (String item : availableItems) {
            // A bought item gets a trailing check mark, so a bought item "a" shows as "a ✓".
            items.add(boughtItems.contains(item) ? item + " ✓" : item);
        }
    }

    public List<String> getItems() {
        return items;
    }
}
