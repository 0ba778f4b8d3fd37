/*
 * Exercises the store screens: the dashboard's Store tab, drawer entry and floating button, the
 * StoreFunctionality hub, the OtherStoreFunctionlity and MystoreListActivity store lists, and
 * AddProductActivity's attribute spinner and values dialog. Navigation is followed by clicking a
 * view, taking the Intent the host started from its shadow, and building that activity from the
 * Intent with Robolectric. That way the extras the app put on the Intent reach the new screen
 * exactly as they would on a device. Lists and spinners filled from a reply are awaited with
 * waitUntil, and settle() then runs UI work posted with a delay. Expected names, counts and prices
 * are those the inherited server gives for the signed-in cell number. The failure paths use an
 * unknown token or make one call answer with SERVER_ERROR.
 */
package com.pay.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pay.pro.DashBoard.Activity.DashBoardActivity;
import com.pay.pro.DesignStoreFun.activity.StoreFunctionality;
import com.pay.pro.StoreFunctionality.Activity.AddProductActivity;
import com.pay.pro.StoreFunctionality.Activity.MystoreListActivity;
import com.pay.pro.StoreFunctionality.Activity.OtherStoreFunctionlity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The Store tab, the store hub, store lists and adding a product. */
public class StoreTest extends AppTest {

    private void settle() {
        // Advances the main looper's clock by 500 ms, running every task posted with a delay
        // inside that window, such as drawer animations or spinner selection callbacks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Taps the store-hub row with this text and returns the activity it starts, set up. */
    private <T extends Activity> T tapStoreEntry(Activity host, String text, Class<T> expected) {
        // Every row whose tv_store_type text equals the given label is clicked; when none matches,
        // nothing is started.
        LinearLayout rows = host.findViewById(R.id.ll_store_types);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (text.equals(((TextView) row.findViewById(R.id.tv_store_type)).getText().toString())) {
                row.performClick();
            }
        }
        // getNextStartedActivity removes the intent it returns, so tapping a second entry on the
        // same host reads the new intent rather than the first one again.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        // Building from the started intent hands the new activity the extras the hub put on it,
        // such as the store type and its title.
        return Robolectric.buildActivity(expected, started).setup().get();
    }

    private static String groupText(ExpandableListView list, int group, int id) {
        // Inflates the group view straight from the adapter, without a recycled view, so groups
        // that are not laid out on screen can still be read.
        View row = list.getExpandableListAdapter().getGroupView(group, false, null, list);
        TextView text = row.findViewById(id);
        // Returns null when the view is GONE or INVISIBLE, which is how a hidden field, such as
        // the vendor name in the user's own stores, is detected.
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : null;
    }

    // The Store tab lists the types; a type lists the other vendors' stores with products.
    @Test
    public void storeTabListsTypesAndOtherVendorsStores() {
        DashBoardActivity dash = dashboard("71234567");
        dash.findViewById(R.id.ln_store).performClick();
        settle();
        LinearLayout rows = dash.findViewById(R.id.ll_store_types);
        // The Store tab lists five store-type rows.
        assertEquals(5, rows.getChildCount());

        OtherStoreFunctionlity groceries = tapStoreEntry(dash, "Groceries", OtherStoreFunctionlity.class);
        // The list container appears only after the stores reply has been applied.
        waitUntil(() -> shown(groceries.findViewById(R.id.ln_my_Stores)));
        assertEquals("Groceries", ((TextView) groceries.findViewById(R.id.tv_header_label)).getText().toString());
        ExpandableListView list = groceries.findViewById(R.id.elv_collocation);
        ExpandableListAdapter stores = list.getExpandableListAdapter();
        // Groceries lists two stores from other vendors; the first has three products, and the
        // first product's price is formatted as "P 9.50".
        assertEquals(2, stores.getGroupCount());
        assertEquals("Neo's Corner Shop", groupText(list, 0, R.id.tv_store_name));
        assertEquals("Neo Sebina", groupText(list, 0, R.id.tv_vendor_name));
        assertEquals("Maun Groceries", groupText(list, 1, R.id.tv_store_name));
        assertEquals(3, stores.getChildrenCount(0));
        TextView price = stores.getChildView(0, 0, false, null, list).findViewById(R.id.tv_product_price);
        assertEquals("P 9.50", price.getText().toString());

        // The same dashboard is reused, which works because the Groceries intent was already
        // consumed; Hardware has no stores, so only the no-data label shows.
        OtherStoreFunctionlity hardware = tapStoreEntry(dash, "Hardware", OtherStoreFunctionlity.class);
        waitUntil(() -> shown(hardware.findViewById(R.id.tv_no_Data)));
        assertFalse(shown(hardware.findViewById(R.id.ln_my_Stores)));
    }

    // The store button and the drawer's "Add store" open the store hub, which has a back control.
    @Test
    public void storeButtonAndDrawerOpenTheHub() {
        DashBoardActivity dash = dashboard("71234567");
        dash.findViewById(R.id.iv_menu).performClick();
        // The menu click opens the drawer; drawing frames and settling let it finish before its
        // "Add store" row is clicked.
        drawFrames();
        settle();
        dash.findViewById(R.id.ll_add_Store).performClick();
        drawFrames();
        settle();
        Intent started = shadowOf(dash).getNextStartedActivity();
        assertEquals(StoreFunctionality.class.getName(), started.getComponent().getClassName());

        // The floating store button starts the same hub activity as the drawer entry.
        dash.findViewById(R.id.fab_store).performClick();
        started = shadowOf(dash).getNextStartedActivity();
        assertEquals(StoreFunctionality.class.getName(), started.getComponent().getClassName());
        StoreFunctionality hub = Robolectric.buildActivity(StoreFunctionality.class, started).setup().get();
        assertEquals(5, ((LinearLayout) hub.findViewById(R.id.ll_store_types)).getChildCount());
        hub.findViewById(R.id.iv_back).performClick();
        // The hub's back control finishes it.
        assertTrue(hub.isFinishing());
    }

    // My stores lists the vendor's own stores; the add button opens "Add … Product" with that title.
    @Test
    public void myStoresListsOwnStoresAndAddOpensAddProduct() {
        signedInAs("71234567");
        // Built without an intent, since the hub lists the store types regardless of any extras.
        StoreFunctionality hub = Robolectric.buildActivity(StoreFunctionality.class).setup().get();
        MystoreListActivity mine = tapStoreEntry(hub, "My stores", MystoreListActivity.class);
        waitUntil(() -> shown(mine.findViewById(R.id.ln_my_Stores)));
        ExpandableListView list = mine.findViewById(R.id.elv_collocation);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertEquals("Kagiso Fresh Produce", groupText(list, 0, R.id.tv_store_name));
        assertEquals("Kagiso Phones", groupText(list, 1, R.id.tv_store_name));
        // In the user's own stores the vendor-name field is hidden, so groupText reports null.
        assertNull(groupText(list, 0, R.id.tv_vendor_name));

        mine.findViewById(R.id.Iv_add_store).performClick();
        Intent started = shadowOf(mine).getNextStartedActivity();
        assertEquals(AddProductActivity.class.getName(), started.getComponent().getClassName());
        AddProductActivity add = Robolectric.buildActivity(AddProductActivity.class, started).setup().get();
        // The title is "Add ", then the store name passed on from the tapped row, then " Product".
        assertEquals("Add My stores Product", ((TextView) add.findViewById(R.id.tv_header_label)).getText().toString());
    }

    private AddProductActivity addProduct() {
        // Supplies the "store_name" extra the hub row would pass; the spinner gets an adapter only
        // once the attributes reply arrives, and settle() then lets its first selection run.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddProductActivity.class).putExtra("store_name", "My stores");
        AddProductActivity add = Robolectric.buildActivity(AddProductActivity.class, intent).setup().get();
        waitUntil(() -> add.spinner_items.getAdapter() != null);
        settle();
        return add;
    }

    // Attributes fill the spinner; one with values shows its first value; the row opens the
    // values dialog, and Confirm closes it.
    @Test
    public void addProductShowsAttributeValuesInTheDialog() {
        signedInAs("71234567");
        AddProductActivity add = addProduct();
        Spinner spinner = add.spinner_items;
        // Four entries: "None" at index 0, followed by three attributes.
        assertEquals(4, spinner.getAdapter().getCount());
        // Index 1, the Size attribute, has values, so the value row appears showing its first
        // value, "Small"; the dialog opened from that row lists all three values.
        spinner.setSelection(1);
        settle();
        assertTrue(shown(add.findViewById(R.id.llSelectedItems)));
        assertEquals("Small", ((TextView) add.findViewById(R.id.tvSpinnerSubItems)).getText().toString());

        add.findViewById(R.id.llSelectedItems).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Size", ((TextView) dialog.findViewById(R.id.tv_selection_option_label)).getText().toString());
        assertEquals(3, ((RecyclerView) dialog.findViewById(R.id.rv_sub_data)).getAdapter().getItemCount());
        // Confirm dismisses the values dialog.
        dialog.findViewById(R.id.llConfirm).performClick();
        assertFalse(dialog.isShowing());
    }

    // "None" (selected first) and an attribute without values hide the value row.
    @Test
    public void attributesWithoutValuesHideTheValueRow() {
        signedInAs("71234567");
        AddProductActivity add = addProduct();
        // With the initial "None" selection the value row stays hidden.
        assertFalse(shown(add.findViewById(R.id.llSelectedItems)));
        // Index 2 has values starting with "Red", while index 3 has none and hides the row again.
        add.spinner_items.setSelection(2);
        settle();
        assertEquals("Red", ((TextView) add.findViewById(R.id.tvSpinnerSubItems)).getText().toString());
        add.spinner_items.setSelection(3);
        settle();
        assertFalse(shown(add.findViewById(R.id.llSelectedItems)));
    }

    // A user with no stores sees the no-data label under My stores.
    @Test
    public void myStoresWithoutStoresShowsNoData() {
        // 73456789 owns no stores; the activity is built directly with the extras of the "My
        // stores" entry, with is_my_stores set to "1" and an empty store type.
        signedInAs("73456789");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MystoreListActivity.class)
                .putExtra("My_Stores", "My stores").putExtra("i_store_type_id", "").putExtra("is_my_stores", "1");
        MystoreListActivity mine = Robolectric.buildActivity(MystoreListActivity.class, intent).setup().get();
        waitUntil(() -> shown(mine.findViewById(R.id.tv_no_Data)));
        assertFalse(shown(mine.findViewById(R.id.ln_my_Stores)));
    }

    // An unknown token gets 109 from both calls: the wait dialog closes and nothing is listed.
    @Test
    public void unknownTokenListsNothing() {
        // An unknown token, which the existing comment says is answered with 109 by both calls.
        session().edit().putString("check_api_token", "nobody").commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherStoreFunctionlity.class)
                .putExtra("My_Stores", "Groceries").putExtra("i_store_type_id", "1").putExtra("is_my_stores", "0");
        OtherStoreFunctionlity other = Robolectric.buildActivity(OtherStoreFunctionlity.class, intent).setup().get();
        // Once the wait dialog's fragment is gone, the reply has been handled, yet neither the
        // list nor the no-data label shows.
        waitUntil(() -> other.getFragmentManager().findFragmentByTag("") == null);
        assertFalse(shown(other.findViewById(R.id.ln_my_Stores)));
        assertFalse(shown(other.findViewById(R.id.tv_no_Data)));

        Intent addIntent = new Intent(RuntimeEnvironment.getApplication(), AddProductActivity.class).putExtra("store_name", "My stores");
        AddProductActivity add = Robolectric.buildActivity(AddProductActivity.class, addIntent).setup().get();
        waitUntil(() -> add.getFragmentManager().findFragmentByTag("") == null);
        // With no attributes received, the spinner never gets an adapter.
        assertNull(add.spinner_items.getAdapter());
    }

    @Test
    public void serverErrorOnAStoreListSaysSomethingWentWrong() {
        // Only the store-list call is made to fail, so the screen's error handling is what shows
        // the message.
        server.on("alllistStore", SERVER_ERROR);
        signedInAs("71234567");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherStoreFunctionlity.class)
                .putExtra("My_Stores", "Groceries").putExtra("i_store_type_id", "1").putExtra("is_my_stores", "0");
        OtherStoreFunctionlity other = Robolectric.buildActivity(OtherStoreFunctionlity.class, intent).setup().get();
        // The snackbar's text view exists only once the snackbar has been shown, so its appearance
        // marks the error being reported.
        waitUntil(() -> other.findViewById(R.id.snackbar_text) != null);
        assertEquals(other.getString(R.string.somethingwentwrong), text(other, R.id.snackbar_text));
    }
}
