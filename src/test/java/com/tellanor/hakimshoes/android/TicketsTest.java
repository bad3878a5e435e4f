/*
 * Tests the warranty and support ticket screens against the server. ActivityWarranty shows one of
 * two pages chosen by the PAGE_KEY extra, titled warranty request for 0 and worn product request
 * for 1. Each page lists its tickets, opens one on tap and sends a new one. The helpers read rows
 * by asking the adapter for fresh views, so rows that are not laid out can be checked too. Most
 * tests call Store.login first because lists and sends need a token; the sheet test only animates
 * views.
 */
package com.tellanor.hakimshoes.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tellanor.hakimshoes.android.Activities.ActivitySupport;
import com.tellanor.hakimshoes.android.Activities.ActivitySupportResponse;
import com.tellanor.hakimshoes.android.Activities.ActivityWarranty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TicketsTest {

    private static ActivityWarranty openPage(int page) {
        return Store.open(ActivityWarranty.class, new Intent().putExtra("PAGE_KEY", page));
    }

    private static View row(Activity screen, int list, int position) {
        ListView view = screen.findViewById(list);
        // Passing a null convertView builds a new row, so the result does not depend on which rows
        // the ListView has laid out.
        return view.getAdapter().getView(position, null, view);
    }

    /** The list's rows once the server has answered: id, title, date, option and status of each. */
    private static String rows(Activity screen, int list) {
        ListView view = screen.findViewById(list);
        // Waits until the server's list has arrived. Each row becomes five cells ended by '|', so
        // a ticket with no option shows two bars in a row, as in "||Rejected|".
        Store.waitFor(() -> view.getCount() > 0);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < view.getCount(); i++) {
            // The same row ids serve both the warranty and the support lists.
            for (int id : new int[]{R.id.list_support_id, R.id.list_support_title, R.id.list_support_date, R.id.list_support_option, R.id.list_support_status}) {
                rows.append(((TextView) row(screen, list, i).findViewById(id)).getText()).append('|');
            }
            rows.append('\n');
        }
        return rows.toString();
    }

    private static int statusBackground(Activity screen, int list, int position) {
        // The resource id of the status label's background, which shows which status style a row
        // got.
        return shadowOf(row(screen, list, position).findViewById(R.id.list_support_status).getBackground()).getCreatedFromResId();
    }

    @Test
    public void eachPageListsItsTicketsAndATapOpensOne() throws Exception {
        Store.login();
        ActivityWarranty warranty = openPage(0);
        assertEquals("Warranty request", ((TextView) warranty.findViewById(R.id.txt_top_title_warranty)).getText().toString());
        assertEquals("Warranty request", ((EditText) warranty.findViewById(R.id.edt_title_warranty)).getHint().toString());
        assertEquals(R.drawable.ic_card_membership_black_24dp, shadowOf(((ImageView) warranty.findViewById(R.id.img_ic_title)).getDrawable()).getCreatedFromResId());
        // startsWith is used because tickets sent by other tests may be added to the same list on
        // the server.
        assertTrue(rows(warranty, R.id.list_view_warranty).startsWith(
                "101|Left sole sensor stopped|2024-03-02||Accepted|\n102|Battery drains in a day|2024-05-14|Size 39|Waiting for review|\n103|Torn upper|2024-06-20||Rejected|\n"));
        // The accepted, waiting and rejected statuses each map to their own background drawable.
        assertEquals(R.drawable.list_response_back, statusBackground(warranty, R.id.list_view_warranty, 0));
        assertEquals(R.drawable.list_response_back_wait, statusBackground(warranty, R.id.list_view_warranty, 1));
        assertEquals(R.drawable.list_response_back_reject, statusBackground(warranty, R.id.list_view_warranty, 2));

        ListView list = warranty.findViewById(R.id.list_view_warranty);
        // Tapping the third row passes its title and the server's answer to
        // ActivitySupportResponse as extras.
        list.performItemClick(row(warranty, R.id.list_view_warranty, 2), 2, 2);
        Intent ticket = shadowOf(warranty).getNextStartedActivity();
        assertEquals(ActivitySupportResponse.class.getName(), ticket.getComponent().getClassName());
        assertEquals("Torn upper", ticket.getStringExtra("title"));
        assertEquals("Rejected: damage from an accident is not covered by the warranty.", ticket.getStringExtra("message_res"));

        // Page 1 fetches a separate list with its own ids, starting at 201.
        ActivityWarranty worn = openPage(1);
        assertEquals("Worn product request", ((TextView) worn.findViewById(R.id.txt_top_title_warranty)).getText().toString());
        assertTrue(rows(worn, R.id.list_view_warranty).startsWith("201|Worn heel|2024-01-11|Size 39|Accepted|\n"));
        Store.assertRequestsUseTls();
    }

    @Test
    public void staleTokenShowsTheServersMessage() throws Exception {
        Store.login();
        Store.loginElsewhere();
        // Opening the page is enough, because its list request is the one the server rejects.
        openPage(0);
        assertEquals("Please log in again.", shadowOf(Store.waitForAlert()).getMessage().toString());
    }

    @Test
    public void sheetOpensAndClosesOnATap() {
        ActivityWarranty warranty = openPage(0);
        View sheet = warranty.findViewById(R.id.bottom_sheet);
        View arrow = warranty.findViewById(R.id.ic_sheet_top);
        // A collapsed sheet sits pushed down by a positive translation; that value is kept so the
        // second tap can be compared with it.
        float collapsed = sheet.getTranslationY();
        assertTrue(collapsed > 0);
        // Each tap toggles the sheet. One second of looper time lets the animation end, with the
        // sheet at translation 0 and the arrow turned 180 degrees; the second tap restores both.
        sheet.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(0f, sheet.getTranslationY(), 0.5f);
        assertEquals(180f, arrow.getRotation(), 0.5f);
        sheet.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(collapsed, sheet.getTranslationY(), 0.5f);
        assertEquals(0f, arrow.getRotation(), 0.5f);
    }

    /**
     * Fills in the title and message and clicks send. While the request runs, the button must at
     * once disable and clear its label, and it is returned so callers can wait for it to come
     * back.
     */
    private static TextView send(ActivityWarranty page, String title, String message) {
        ((EditText) page.findViewById(R.id.edt_title_warranty)).setText(title);
        ((EditText) page.findViewById(R.id.edt_message_warranty)).setText(message);
        TextView button = page.findViewById(R.id.btn_send_ticket_progress);
        button.performClick();
        assertFalse(button.isEnabled());
        assertEquals("", button.getText().toString());
        return button;
    }

    @Test
    public void aSentTicketIsListedWhenThePageOpensAgain() throws Exception {
        Store.login();
        for (int page = 0; page < 2; page++) {
            // System.nanoTime makes the title unique, so a ticket left on the server by an earlier
            // run is not mistaken for this one.
            String title = "Sole cracked " + page + " " + System.nanoTime();
            ActivityWarranty sending = openPage(page);
            send(sending, title, "The sole cracked across.");
            AlertDialog saved = Store.waitForAlert();
            assertEquals("Your request has been saved.", shadowOf(saved).getMessage().toString());
            // Pressing OK on the saved alert must finish the sending screen; idle lets that click
            // handling run.
            saved.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(sending.isFinishing());
            // A new page instance fetches the list again. The new ticket must appear with today's
            // date, no option and the waiting status.
            String rows = rows(openPage(page), R.id.list_view_warranty);
            assertTrue(rows, rows.contains(title + "|" + java.time.LocalDate.now() + "||Waiting for review|"));
        }
        Store.assertRequestsUseTls();
    }

    @Test
    public void aRefusedTicketShowsTheServersErrorAndTheButtonComesBack() throws Exception {
        Store.login();
        ActivityWarranty page = openPage(0);
        // An empty title makes the server refuse the ticket. Its message shows in an alert, the
        // button comes back enabled with its label, and the screen stays open.
        TextView button = send(page, "", "No title here.");
        assertEquals("Please enter a title.", shadowOf(Store.waitForAlert()).getMessage().toString());
        Store.waitFor(button::isEnabled);
        assertEquals("Send request", button.getText().toString());
        assertFalse(page.isFinishing());
    }

    @Test
    public void offlinePagesShowTheConnectivityToastAndTheSendButtonComesBack() {
        Store.login();
        for (int page = 0; page < 2; page++) {
            // Single-element arrays carry the opened screen and the button out of the lambdas,
            // whose captured locals must be effectively final; type copies page for the same
            // reason.
            ActivityWarranty[] opened = {null};
            int type = page;
            Store.offline(() -> opened[0] = openPage(type));
            TextView[] button = {null};
            // Sending while offline must also show the toast, and afterwards the button has to
            // recover.
            Store.offline(() -> button[0] = send(opened[0], "Sole cracked", "The sole cracked across."));
            Store.waitFor(button[0]::isEnabled);
            assertEquals("Send request", button[0].getText().toString());
        }
        // The support list gets the same offline check, once.
        Store.offline(() -> Store.open(ActivitySupport.class, new Intent()));
    }

    @Test
    public void supportListsTicketsWithResponseWordingAndOpensOne() throws Exception {
        Store.login();
        ActivitySupport support = Store.open(ActivitySupport.class, new Intent());
        // The support list uses response wording for its statuses. The whole string is compared,
        // so the list must hold exactly these three tickets.
        assertEquals("301|How do I pair the shoe?|2024-02-18||Responded|\n302|Temperature seems high|2024-07-21||Waiting for response|\n303|Refund|2024-04-30||Rejected|\n",
                rows(support, R.id.list_view_support));

        ListView list = support.findViewById(R.id.list_view_support);
        list.performItemClick(row(support, R.id.list_view_support, 0), 0, 0);
        // The started intent is opened as a screen to check that the extras fill its title,
        // message, date and answer.
        ActivitySupportResponse response = Store.open(ActivitySupportResponse.class, shadowOf(support).getNextStartedActivity());
        assertEquals("How do I pair the shoe?", ((TextView) response.findViewById(R.id.txt_response_title)).getText().toString());
        assertEquals("The app does not find the shoe.", ((TextView) response.findViewById(R.id.txt_response_message)).getText().toString());
        assertEquals("2024-02-18", ((TextView) response.findViewById(R.id.txt_response_date)).getText().toString());
        assertEquals("Turn Bluetooth on, hold the shoe's button for five seconds and log in again.",
                ((TextView) response.findViewById(R.id.txt_response_answer)).getText().toString());
        // The toolbar back arrow must finish the response screen.
        response.findViewById(R.id.img_toolbar_back).performClick();
        assertTrue(response.isFinishing());
        Store.assertRequestsUseTls();
    }
}
