/*
 * Exercises the account area of MainActivity against the shop server. LoginActivity signs up and
 * signs in, storing the customer id and email. A paid order shows in MyAccount with its OrderList
 * detail and a Prescription that is then edited. An address is added, edited and deleted through
 * AddressLlist, AddressCreate and UpdateAddress. These screens are fragments swapped in the
 * container, so each step reads the current one through screen() and waits for the server's
 * answers to reach it. Each test signs up its own email.
 */
package com.zendeza.app.international.fragment;

import static com.zendeza.app.international.ShopFlow.fillAddress;
import static com.zendeza.app.international.ShopFlow.fillCart;
import static com.zendeza.app.international.ShopFlow.openPayment;
import static com.zendeza.app.international.ShopFlow.openShipping;
import static com.zendeza.app.international.ShopFlow.pay;
import static com.zendeza.app.international.ShopFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.stripe.android.Stripe;
import com.zendeza.app.international.MainActivity;
import com.zendeza.app.international.R;
import com.zendeza.app.international.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.home.PrefsStore;
import stubs.server.ShopServer;

/** The account menu: sign-up / sign-in, the orders with their detail and prescription, addresses. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    ActivityController<MainActivity> controller;
    private MainActivity main;

    @BeforeClass
    public static void server() {
        ShopServer.start();
    }

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    @After
    public void unpaid() {
        // Clears the paid answer that the order test sets.
        Stripe.answerPaid(false);
        // the cart screen leaves the static EventBus when its activity stops
        controller.pause().stop().destroy();
    }

    /**
     * Idles first, so a fragment transaction started by the last click is committed before the
     * container is read.
     */
    private Fragment screen() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Account menu → the sign-in screen MyAccount sends a guest to; signs up (or in) there. */
    private LoginActivity login(String email, String password, boolean signUp) throws InterruptedException {
        // Built directly with the same action_fragment extra, instead of from a started intent, so
        // only the first test has to go through the menu.
        Intent intent = new Intent(main, LoginActivity.class).putExtra("action_fragment", "account");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        if (signUp) {
            // The switch turns the form to sign-up and brings in the name fields. Without it, the
            // same button signs in.
            login.switchText.performClick();
            login.firstNameField.setText("Mei");
            login.lastNameField.setText("Tan");
        }
        login.emailField.setText(email);
        login.binding.etPassword.setText(password);
        // Returns at once. The server's answer arrives later, so callers wait on isFinishing or on
        // a toast.
        login.binding.btnCreate.performClick();
        return login;
    }

    @Test
    public void signUpThenSignInAndAWrongPasswordIsRefused() throws Exception {
        // A guest who taps Account is sent to LoginActivity instead of the account screen.
        shadowOf(main).clickMenuItem(R.id.menu_account);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        LoginActivity signUp = login("new@example.com", "secret1", true);
        // Finishing marks success. The wrong password below leaves the activity open.
        waitFor(signUp::isFinishing);
        String id = PrefsStore.getString("customerid_lenskart", main);
        assertFalse(id.isEmpty());
        assertEquals("new@example.com", PrefsStore.getString("email_lenskart", main));

        // Cleared so that the next check can show that a refused sign-in stores no customer id.
        PrefsStore.saveString("customerid_lenskart", "", main);
        LoginActivity wrong = login("new@example.com", "wrong", false);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Incorrect email or password", ShadowToast.getTextOfLatestToast());
        assertFalse(wrong.isFinishing());
        assertTrue(PrefsStore.getString("customerid_lenskart", main).isEmpty());

        LoginActivity right = login("new@example.com", "secret1", false);
        waitFor(right::isFinishing);
        // Signing in again must store the same id that sign-up received.
        assertEquals(id, PrefsStore.getString("customerid_lenskart", main));
    }

    @Test
    public void theAccountListsAPaidOrderWithItsDetailAndPrescription() throws Exception {
        // Signs up first, so the order is placed by a customer. Then it checks out the two-frame
        // cart with the paid answer.
        waitFor(login("orders@example.com", "secret1", true)::isFinishing);
        fillCart(main);
        com.zendeza.app.international.activity.ShippingActivity shipping = openShipping(main);
        fillAddress(shipping, "orders@example.com", "91234567");
        Stripe.answerPaid(true);
        Intent thanks = pay(openPayment(shipping));
        String number = thanks.getStringExtra("order_number");

        main.navigator.showMyAccount("");
        MyAccount account = (MyAccount) screen();
        // The order list is filled from the server. The test waits first for the list's size, then
        // for the RecyclerView's child, so the row is laid out before it is clicked.
        waitFor(() -> account.orders.size() == 1);
        RecyclerView orders = account.binding.orderRecycler;
        waitFor(() -> orders.getChildCount() == 1);
        orders.getChildAt(0).findViewById(R.id.check).performClick();

        OrderList detail = (OrderList) screen();
        assertEquals("Order #" + number, detail.orderIdText.getText().toString());
        assertEquals(2, detail.orderItems.size());
        assertEquals("John Jacobs JJ E13370 Black Full Rim Rectangle Eyeglasses", detail.orderItems.get(0).getTitle());
        assertEquals("1 Harbour Lane", detail.address1Text.getText().toString());
        // Waited on rather than asserted at once like the fields above, so the discount section
        // may become visible after the screen first shows.
        waitFor(() -> detail.discountLayout.getVisibility() == android.view.View.VISIBLE);

        // Popping the back stack returns to MyAccount. Its row is waited for again before the
        // prescription button is used.
        main.getSupportFragmentManager().popBackStack();
        MyAccount again = (MyAccount) screen();
        waitFor(() -> again.binding.orderRecycler.getChildCount() == 1);
        again.binding.orderRecycler.getChildAt(0).findViewById(R.id.pres).performClick();
        // Edit prescription, and Back returns to the order's prescription
        ((Prescription) screen()).sendButton.performClick();
        assertTrue(screen() instanceof EditPrescription);
        main.getOnBackPressedDispatcher().onBackPressed();
        ((Prescription) screen()).sendButton.performClick();

        EditPrescription form = (EditPrescription) screen();
        // Each trailing comment names the value that spinner sets. The Prescription screen's
        // matching fields are checked against them below.
        EditPrescriptionTest.select(form.binding.spinnerAxis, "-2.25");             // right spherical
        EditPrescriptionTest.select(form.binding.spinnerCylindricalLeft, "-1.75");  // left spherical
        form.binding.checkboxCylindrical.performClick();
        EditPrescriptionTest.select(form.binding.spinnerPower, "-0.75");            // right cylindrical
        EditPrescriptionTest.select(form.binding.spinnerPowerPlus, "-0.50");        // left cylindrical
        EditPrescriptionTest.select(form.binding.spinnerSphericalRight, "95");      // right axis
        EditPrescriptionTest.select(form.binding.spinnerSphericalLeft, "85");       // left axis
        form.binding.btnSkip.performClick();                                        // Save
        // The left spherical value showing -1.75 shows that the save reached the Prescription
        // screen. The other five values are then checked directly.
        waitFor(() -> screen() instanceof Prescription && ((Prescription) screen()).leftSphericalText.getText().toString().equals("-1.75"));
        Prescription saved = (Prescription) screen();
        assertEquals("-2.25", saved.rightSphericalText.getText().toString());
        assertEquals("-0.75", saved.rightCylindricalText.getText().toString());
        assertEquals("-0.50", saved.leftCylindricalText.getText().toString());
        assertEquals("95", saved.rightAxisText.getText().toString());
        assertEquals("85", saved.leftAxisText.getText().toString());
    }

    @Test
    public void anAddressCanBeAddedEditedAndDeleted() throws Exception {
        waitFor(login("addresses@example.com", "secret1", true)::isFinishing);
        main.navigator.showMyAccount("");
        MyAccount account = (MyAccount) screen();
        // The addresses entry opens AddressLlist, whose create button leads to AddressCreate.
        account.binding.addressView.performClick();
        AddressLlist list = (AddressLlist) screen();
        list.getView().findViewById(R.id.create).performClick();

        AddressCreate create = (AddressCreate) screen();
        create.firstNameField.setText("Mei");
        create.lastNameField.setText("Tan");
        create.addressField.setText("1 Harbour Lane");
        create.cityField.setText("Singapore");
        create.pincodeField.setText("098585");
        create.getView().findViewById(R.id.update).performClick();
        // After saving, the screen returns to the list, which must hold exactly one address once
        // it has reloaded.
        waitFor(() -> screen() instanceof AddressLlist && ((AddressLlist) screen()).addresses.size() == 1);

        AddressLlist shown = (AddressLlist) screen();
        RecyclerView rows = shown.getView().findViewById(R.id.address_recycler);
        waitFor(() -> rows.getChildCount() == 1);
        // Edit opens UpdateAddress, filled with the saved address.
        rows.getChildAt(0).findViewById(R.id.edit).performClick();
        UpdateAddress update = (UpdateAddress) screen();
        assertEquals("1 Harbour Lane", update.addressField.getText().toString());
        update.addressField.setText("2 Maple Row");
        update.getView().findViewById(R.id.update).performClick();
        // The list must still hold a single address, now with the edited text, so the update
        // replaced the address instead of adding a second one.
        waitFor(() -> screen() instanceof AddressLlist && ((AddressLlist) screen()).addresses.size() == 1
                && ((AddressLlist) screen()).addresses.get(0).getAddress().equals("2 Maple Row"));

        AddressLlist edited = (AddressLlist) screen();
        RecyclerView editedRows = edited.getView().findViewById(R.id.address_recycler);
        waitFor(() -> editedRows.getChildCount() == 1);
        editedRows.getChildAt(0).findViewById(R.id.delete).performClick();
        // Deletion is checked on the same fragment instance, whose list must become empty without
        // leaving the screen.
        waitFor(() -> edited.addresses.isEmpty());
    }
}
