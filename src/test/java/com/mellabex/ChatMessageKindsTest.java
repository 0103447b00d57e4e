/*
 * Robolectric tests for the non-text messages the chat screen for channel 502 sends. The tests
 * cover a picked file uploaded through UploadingService, a voice note queued for upload, a GIF
 * from search, a payment request from the plans screen, and a bot with its buttons. Each test taps
 * the option and feeds in what the next screen would return. It then waits for the list row, the
 * message stored on StandInServer, or both.
 */
package com.mellabex;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellabex.activities.FuguChatActivity;
import com.mellabex.activities.PlansActivity;
import com.mellabex.model.PaymentData;
import com.mellabex.utils.Prefs;
import com.mellabex.utils.filePicker.UploadingService;
import com.mellabex.utils.filePicker.activity.NormalFilePickActivity;
import com.mellabex.utils.filePicker.filter.entity.NormalFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The kinds of message that the chat screen sends besides text; each reaches the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageKindsTest extends StandInServer {
    private ActivityController<FuguChatActivity> open;
    private FuguChatActivity chat;
    private RecyclerView list;

    @Before
    public void chatOpen() throws Exception {
        ChatTest.adaOnline();
        open = Robolectric.buildActivity(FuguChatActivity.class, new Intent()
                .putExtra("conversation", "{\"channel_id\":502,\"user_id\":102,\"label\":\"Dan Doe\"}")).setup();
        chat = open.get();
        list = chat.findViewById(R.id.rvMessages);
        // The test waits for a known history row so the chat has loaded before any option is
        // tapped.
        StandInServer.await(() -> HomeTest.rowTexts(list).contains("Is anyone there?"));
    }

    @After
    public void close() {
        open.pause().stop().destroy();
    }

    /** Waits until the chat's messages on the server hold the text. */
    private static void awaitStored(String text) throws InterruptedException {
        // The stored messages for channel 502 are polled as raw JSON text, so callers include the
        // quoting.
        StandInServer.awaitAnswer(() -> ChatTest.storedMessages(502).contains(text));
    }

    @Test
    public void aPickedFileIsUploadedAndSentAsAFileMessage() throws Exception {
        chat.findViewById(R.id.tvAttach).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        // NormalFilePickActivity itself never runs; the test returns its result directly.
        assertEquals(NormalFilePickActivity.class.getName(), pick.getComponent().getClassName());
        // A real file in cacheDir gives the upload actual bytes, and its name becomes file_name.
        File receipt = new File(chat.getCacheDir(), "receipt.pdf");
        try (FileOutputStream out = new FileOutputStream(receipt)) {
            out.write("%PDF-1.4 receipt".getBytes());
        }
        ArrayList<NormalFile> picked = new ArrayList<>();
        picked.add(new NormalFile(receipt.getAbsolutePath(), receipt.length(), "file://" + receipt.getAbsolutePath()));
        // The extra key must be "ResultPickFILE", the key NormalFilePickActivity uses.
        shadowOf(chat).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("ResultPickFILE", picked));
        // Receiving the pick queues the file and starts UploadingService.
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UploadingService.class.getName(), upload.getComponent().getClassName());
        // Robolectric does not run started services itself, so the service is created and given
        // one start command here.
        Robolectric.buildService(UploadingService.class, upload).create().startCommand(0, 1);
        awaitStored("\"file_name\":\"receipt.pdf\"");
        // The stored message carries the upload URLs the server returned.
        assertTrue(ChatTest.storedMessages(502).contains("/uploads/"));
        StandInServer.await(() -> HomeTest.rowTexts(list).contains("receipt.pdf"));
        // After a successful upload the service rewrote the queue without the entry, leaving an
        // empty JSON list.
        assertEquals("[]", Prefs.with(chat).getString("pref_upload_data", ""));
    }

    @Test
    public void aVoiceNoteIsQueuedForUploadWhenTheRecordingStops() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TextView record = chat.findViewById(R.id.tvRecord);
        record.performClick();
        // The label reads Stop while recording and Voice again afterwards.
        assertEquals("Stop", record.getText().toString());
        record.performClick();
        assertEquals("Voice", record.getText().toString());
        // Stopping adds the recording to the same prefs queue UploadingService drains; the service
        // itself is not run in this test.
        String queued = Prefs.with(chat).getString("pref_upload_data", "");
        // The queue string doubles as the failure message, so a mismatch shows what was stored.
        assertTrue(queued, queued.contains(".aac") && queued.contains("audio/aac") && queued.contains("\"channelId\":502"));
    }

    @Test
    public void aGifFoundBySearchIsSentAsAPicture() throws Exception {
        chat.findViewById(R.id.tvGif).performClick();
        Dialog gifs = ShadowDialog.getLatestDialog();
        RecyclerView grid = gifs.findViewById(R.id.rvAgents);
        ((EditText) gifs.findViewById(R.id.etSearch)).setText("thank");
        StandInServer.await(() -> grid.getAdapter().getItemCount() == 2);
        HomeTest.rowTexts(grid);
        // Tapping the second result sends that GIF, and its URL shows up among the stored
        // messages.
        grid.getChildAt(1).performClick();
        awaitStored("/gifs/thanks-2.gif");
    }

    @Test
    public void plansPickedOnThePlansScreenAreSentAsAPaymentRequest() throws Exception {
        chat.findViewById(R.id.tvPayment).performClick();
        Intent plans = shadowOf(chat).getNextStartedActivityForResult().intent;
        // Tapping payment opens PlansActivity for a result, which the test answers directly.
        assertEquals(PlansActivity.class.getName(), plans.getComponent().getClassName());
        PaymentData item = new PaymentData();
        item.setTitle("Setup fee");
        item.setAmount(25.0);
        item.setCurrencySymbol("$");
        ArrayList<PaymentData> data = new ArrayList<>();
        data.add(item);
        // The picked plans go back as a serializable list under "data".
        shadowOf(chat).receiveResult(plans, android.app.Activity.RESULT_OK, new Intent().putExtra("data", data));
        // The row shows the title, the amount with its symbol, and a Pay button, joined as
        // HomeTest.rowTexts reports them.
        StandInServer.await(() -> HomeTest.rowTexts(list).contains("Payment request|Setup fee|$25.0|Pay|"));
        // The plan title is stored as the message header.
        awaitStored("\"header\":\"Setup fee\"");
    }

    @Test
    public void aBotPickedFromTheListIsSentWithItsButtons() throws Exception {
        chat.findViewById(R.id.tvBot).performClick();
        Dialog bots = ShadowDialog.getLatestDialog();
        RecyclerView options = bots.findViewById(R.id.rvAgents);
        // The dialog lists the bot options, and the second option is picked.
        StandInServer.await(() -> HomeTest.rowTexts(options).contains("Order status|Feedback|"));
        options.getChildAt(1).findViewById(R.id.tvOption).performClick();
        StandInServer.await(() -> HomeTest.rowTexts(list).contains("How did we do?"));
        // The bot's buttons show up in the chat list as their own texts.
        assertTrue(HomeTest.rowTexts(list).contains("Great|Could be better|"));
        // The stored message names the chosen bot by its bot_id.
        awaitStored("\"bot_id\":\"feedback\"");
    }
}
