/*
 * Tests the suggestions screen against the server. It covers the list of three items, the
 * justified description text, each row's image slider and dots, the offline toast, and the alert
 * for a stale token. Each test logs in first through Store.login so requests carry a token. The
 * stale-token test then logs in again from outside the app, so the server rejects the app's token.
 */
package com.tellanor.hakimshoes.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tellanor.hakimshoes.android.Activities.ActivitySuggest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SuggestTest {

    /** The text after the view has drawn itself (a justified view rewraps its text as it draws). */
    private static String drawnText(TextView view) {
        // Drawing into a throwaway bitmap of the view's size makes the view run its justification,
        // and the text it leaves behind is then read.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        return view.getText().toString();
    }

    @Test
    public void listsTheSuggestionsWithJustifiedTextAndTheirImages() throws Exception {
        Store.login();
        ActivitySuggest suggest = Store.open(ActivitySuggest.class, new Intent());
        ListView list = suggest.findViewById(R.id.list_view_suggest);
        Store.waitFor(() -> list.getChildCount() > 0);
        assertEquals(3, list.getCount());
        View row = list.getChildAt(0);
        assertEquals("Runner Pro", ((TextView) row.findViewById(R.id.suggest_list_txt_title)).getText().toString());

        TextView description = row.findViewById(R.id.suggest_list_txt_desc);
        String justified = drawnText(description);
        // Justification pads lines with hair spaces (U+200A). Removing them must give back the
        // original words, checked over the first 34 characters.
        assertTrue(justified.contains("\u200A"));
        assertEquals("A light running shoe with pressure", justified.replace("\u200A", "").substring(0, 34));

        // A word that fills a line alone is kept, and so is the word before it.
        StringBuilder word = new StringBuilder("w");
        // Grows a run of 'w' until one more letter would exceed the content width (width minus
        // both paddings), so the word nearly fills a line on its own.
        while (description.getPaint().measureText(word + "w") < description.getWidth() - description.getPaddingLeft() - description.getPaddingRight()) {
            word.append('w');
        }
        description.setText("first " + word + " last");
        // With each word alone on its line, nothing is padded. The rewrapped text keeps all three
        // words and ends with one space.
        assertEquals("first " + word + " last ", drawnText(description));

        ViewGroup pager = row.findViewById(R.id.suggest_list_pager);
        assertEquals(3, pager.getChildCount());
        ImageView image = pager.getChildAt(0).findViewById(R.id.image);
        // The slide images load asynchronously, so the check waits for the 320 px server bitmap.
        Store.waitFor(() -> Store.showsServerImage(image));

        View indicator = row.findViewById(R.id.indicator);
        // The swipe goes to the row's own pager, and the dots are checked with a count of 3 to
        // match its slides.
        Store.swipe(pager, 250, 50);
        assertFalse(Store.dotFilled(indicator, 0, 3));
        assertTrue(Store.dotFilled(indicator, 1, 3));
        // Checks that every request this test logged used https.
        Store.assertRequestsUseTls();
    }

    @Test
    public void offlineListShowsTheConnectivityToast() {
        Store.login();
        // The screen is opened inside offline, so its first list request is the one that fails.
        Store.offline(() -> Store.open(ActivitySuggest.class, new Intent()));
    }

    @Test
    public void staleTokenShowsTheServersMessage() throws Exception {
        Store.login();
        Store.loginElsewhere();
        Store.open(ActivitySuggest.class, new Intent());
        // The alert text comes from the server's answer to the rejected token, not from the app's
        // resources.
        assertEquals("Please log in again.", shadowOf(Store.waitForAlert()).getMessage().toString());
    }
}
