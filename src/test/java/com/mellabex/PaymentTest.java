/*
 * Exercises plans and payments. plans() starts the app with a stored session and opens
 * PlansActivity with the isEditable and addNewPlan extras set. It then waits until the seeded
 * "Starter pack" row is listed. From there the tests delete a plan, build and validate a new one,
 * and follow the expiry banner to the seat payment screen. Card handling follows the static
 * Stripe.acceptCards flag. One test turns that flag on midway, and the @After method sets it back
 * to false.
 */
package com.mellabex;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.mellabex.activities.HomeActivity;
import com.mellabex.activities.PaymentViewActivity;
import com.mellabex.activities.PlansActivity;
import com.mellabex.model.PaymentData;
import com.stripe.android.Stripe;
import com.stripe.android.view.CardMultilineWidget;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest extends StandInServer {
    @After
    public void billingRefusesAgain() {
        // Resetting after every test keeps refusal as the starting state, even when a test fails
        // after setting the flag.
        Stripe.acceptCards = false;
    }

    private static PlansActivity plans() throws Exception {
        StartTest.storeSession("seed-token-ada");
        StartTest.launch();
        PlansActivity plans = Robolectric.buildActivity(PlansActivity.class,
                new Intent().putExtra("isEditable", true).putExtra("addNewPlan", true)).setup().get();
        // Waits until the list's row texts, as HomeTest.rowTexts gathers them, include the seeded
        // plan.
        StandInServer.await(() -> HomeTest.rowTexts(plans.findViewById(R.id.recyclerView)).contains("Starter pack"));
        return plans;
    }

    @Test
    public void aSavedPlanIsListedAndDeleted() throws Exception {
        PlansActivity plans = plans();
        RecyclerView list = plans.findViewById(R.id.recyclerView);
        // Deleting needs the confirmation dialog's positive button, and the row's removal is
        // awaited rather than asserted at once.
        list.getChildAt(0).findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandInServer.await(() -> !HomeTest.rowTexts(list).contains("Starter pack"));
    }

    @Test
    public void aNewPlanIsCheckedSavedAndHandedBackToBeSent() throws Exception {
        PlansActivity plans = plans();
        // clickMenuItem fires the add-plan item directly; idling the looper lets the new-plan form
        // lay out before its rows are read.
        shadowOf(plans).clickMenuItem(R.id.add_plan);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView rows = plans.findViewById(R.id.recycle_view);
        HomeTest.rowTexts(rows);
        // Submit is tried first with nothing filled, then with only the title set, so the error
        // asserted below comes from the empty item title.
        plans.findViewById(R.id.buttonSubmit).performClick();
        ((EditText) plans.findViewById(R.id.plan_title)).setText("Support hours");
        plans.findViewById(R.id.buttonSubmit).performClick();
        HomeTest.rowTexts(rows);
        EditText item = rows.getChildAt(0).findViewById(R.id.etItemTitle);
        assertEquals(plans.getString(R.string.hippo_field_cant_empty), String.valueOf(item.getError()));
        item.setText("Ten hours");
        ((EditText) rows.getChildAt(0).findViewById(R.id.etItemDescription)).setText("Ten hours of support");
        ((EditText) rows.getChildAt(0).findViewById(R.id.etItemPrice)).setText("0.001");
        plans.findViewById(R.id.buttonSubmit).performClick();
        HomeTest.rowTexts(rows);
        assertEquals(plans.getString(R.string.hippo_invalid_price), String.valueOf(((TextView) rows.getChildAt(0).findViewById(R.id.etItemPrice)).getError()));
        ((EditText) rows.getChildAt(0).findViewById(R.id.etItemPrice)).setText("99.5");
        ((MaterialCheckBox) plans.findViewById(R.id.save_plan)).setChecked(true);
        plans.findViewById(R.id.buttonSubmit).performClick();
        StandInServer.await(plans::isFinishing);
        // The finished screen hands back RESULT_OK, with the items as a serializable ArrayList
        // under "data"; the amount 99.5 is compared with a tolerance of 0.001.
        assertEquals(Activity.RESULT_OK, shadowOf(plans).getResultCode());
        @SuppressWarnings("unchecked")
        ArrayList<PaymentData> sent = (ArrayList<PaymentData>) shadowOf(plans).getResultIntent().getSerializableExtra("data");
        assertEquals(99.5, sent.get(0).getAmount(), 0.001);
        // Calling plans() again stores the session and opens a new list, which must now include
        // the saved "Support hours" plan.
        PlansActivity again = plans();
        StandInServer.await(() -> HomeTest.rowTexts(again.findViewById(R.id.recyclerView)).contains("Support hours"));
    }

    @Test
    public void expiryBannerLeadsToSeatsAndTheCardIsRefusedUnlessBillingAccepts() throws Exception {
        // Under the "seed-token-ivy" session the home screen shows the payment banner, and the
        // test waits until that view is actually shown.
        HomeActivity home = HomeTest.home("seed-token-ivy");
        StandInServer.await(() -> home.findViewById(R.id.rlPaymentView) != null && home.findViewById(R.id.rlPaymentView).isShown());
        home.findViewById(R.id.btn_add).performClick();
        // nextScreen consumes queued intents until one names a component, and that one must be
        // PaymentViewActivity.
        Intent open = LoginTest.nextScreen();
        assertEquals(PaymentViewActivity.class.getName(), open.getComponent().getClassName());
        PaymentViewActivity seats = Robolectric.buildActivity(PaymentViewActivity.class, open).setup().get();
        StandInServer.await(() -> seats.findViewById(R.id.process) != null && seats.findViewById(R.id.process).isShown());
        seats.findViewById(R.id.process).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        CardMultilineWidget card = seats.findViewById(R.id.card_multiline_widget);
        // While acceptCards is false the card is declined: a toast carries the message and the
        // screen stays open.
        card.setCard("4242424242424242", "12/30", "123");
        seats.findViewById(R.id.btnCard).performClick();
        assertEquals("Your card was declined.", ShadowToast.getTextOfLatestToast());
        assertFalse(seats.isFinishing());
        // With the flag on, the same card goes through; the screen finishes and the stored session
        // loses its expiry info.
        Stripe.acceptCards = true;
        seats.findViewById(R.id.btnCard).performClick();
        StandInServer.await(seats::isFinishing);
        assertNull(MyApplication.getInstance().getUserData().getExpiryInfo());
    }
}
