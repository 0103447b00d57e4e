package com.mellabex;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellabex.activities.HomeActivity;
import com.mellabex.database.CommonData;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import io.paperdb.Paper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Before
    public void freshInstall() {
        Paper.book(CommonData.name).destroy();
    }

    /** The home screen of an agent whose session the launcher has already stored. */
    static HomeActivity home(String accessToken) throws Exception {
        StartTest.storeSession(accessToken);
        StartTest.launch();
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    static String rowTexts(RecyclerView list) {
        StringBuilder texts = new StringBuilder();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        for (int i = 0; i < list.getChildCount(); i++) collect(list.getChildAt(i), texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        if (view instanceof TextView) texts.append(((TextView) view).getText()).append('|');
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) collect(((android.view.ViewGroup) view).getChildAt(i), texts);
        }
    }

    static void customerSays(int channelId, String message) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(StandInServer.url + "api/customer/sendMessage").openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write(("channel_id=" + channelId + "&message=" + message.replace(" ", "+")).getBytes(StandardCharsets.UTF_8));
        assertTrue(post.getResponseCode() == 200);
    }

    @Test
    public void myChatsListTheAgentsConversationsAndACustomersMessageArrivesLive() throws Exception {
        HomeActivity home = home("seed-token-ada");
        RecyclerView list = home.findViewById(R.id.rvAll);
        StandInServer.await(() -> list.getAdapter() != null && rowTexts(list).contains("Carla Customer"));
        assertTrue(rowTexts(list).contains("Hello, my invoice is wrong"));
        customerSays(501, "Any news on my invoice");
        StandInServer.await(() -> rowTexts(list).contains("Any news on my invoice"));
    }
}
