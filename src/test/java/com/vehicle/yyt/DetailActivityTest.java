/*
 * Robolectric tests of DetailActivity against the local platform server started by startStub. A
 * logged-in company user opens a vehicle, and the list rows are read back as text. The owner's
 * phone number must start a dial intent. A phone number edited in UpdateActivity must come back as
 * the activity result and must also be kept by the server.
 */
package com.vehicle.yyt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.activity.main.DetailActivity;
import com.activity.main.UpdateActivity;
import com.eltaza.data.Keys;

import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class DetailActivityTest extends AppTestBase {

    /**
     * Renders each adapter row fresh and flattens its visible texts to one line, caption and value
     * separated by spaces, with one row per line.
     */
    private String rows(DetailActivity detail) {
        ListView list = (ListView) detail.findViewById(R.id.activity_detail_listview);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            sb.append(texts(list.getAdapter().getView(i, null, list)).replace('\n', ' ').trim()).append('\n');
        }
        return sb.toString();
    }

    private DetailActivity openDetail(String vid) throws Exception {
        // The server address is stored and the session filled by login before the detail page is
        // launched, because the page reads both.
        startStub(1, 0);
        login("company", "123456", 0);
        DetailActivity detail = launch(DetailActivity.class, new Intent().putExtra(Keys.Intent_Activity, vid));
        // The data loads asynchronously, so the test runs the looper until the list has rows.
        waitFor("the vehicle data", () -> ((ListView) detail.findViewById(R.id.activity_detail_listview)).getAdapter().getCount() > 0);
        return detail;
    }

    @Test
    public void showsTheVehicleDataAndTheOwnersPhoneDials() throws Exception {
        DetailActivity detail = openDetail("v1");
        assertEquals("车牌号码 沪A12345\n终端号码 T0001\nSIM卡号 13800000001\n所属车组 上海一队\n车主电话 13912345678 修改\n", rows(detail));
        ListView list = (ListView) detail.findViewById(R.id.activity_detail_listview);
        // Row 4 is the owner-phone row; tapping its content must start a dial intent for that
        // number.
        list.getAdapter().getView(4, null, list).findViewById(R.id.item_detail_textview_content).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13912345678", dial.getDataString());
    }

    @Test
    public void anUpdatedPhoneComesBackAndTheStandInKeepsIt() throws Exception {
        DetailActivity detail = openDetail("v2");
        // Vehicle v2 has no owner phone, so its last row shows only the add action.
        assertTrue(rows(detail).endsWith("车主电话 添加\n"));
        ListView list = (ListView) detail.findViewById(R.id.activity_detail_listview);
        // The handle action must open UpdateActivity with the same vehicle id in its intent.
        click(list.getAdapter().getView(4, null, list).findViewById(R.id.item_detail_textview_handle));
        UpdateActivity update = follow(UpdateActivity.class);
        assertEquals("v2", update.getIntent().getStringExtra(Keys.Intent_Activity));
        EditText phone = (EditText) update.findViewById(R.id.activity_update_edittext_phone);

        // A seven-digit number is rejected on the device, with a prompt in the loading dialog.
        phone.setText("1391234");
        click(update.findViewById(R.id.activity_update_textview_update));
        assertEquals("请输入正确的手机号码", dialogText(R.id.layout_loading_textview_content));

        phone.setText("13500001111");
        click(update.findViewById(R.id.activity_update_textview_update));
        // A valid number is sent to the server, and the page finishes once the reply is handled.
        waitFor("the update to finish", update::isFinishing);
        ShadowActivity shadowUpdate = shadowOf(update);
        assertEquals(240, shadowUpdate.getResultCode());
        // Feeding the result code and intent back to the detail page must refresh the phone row in
        // place.
        shadowOf(detail).receiveResult(update.getIntent(), shadowUpdate.getResultCode(), shadowUpdate.getResultIntent());
        assertTrue(rows(detail).endsWith("车主电话 13500001111 修改\n"));

        // Reading vehicleData directly with the session token checks that the server stored the
        // new number.
        String token = com.eltaza.data.UserSession.getInstance().getUserBean().accessToken;
        try (Scanner kept = new Scanner(new URL("http://127.0.0.1:" + stub.httpPort() + "/vehicleData?vid=v2&accessToken=" + token).openStream(), "UTF-8")) {
            assertTrue(kept.useDelimiter("\\A").next().contains("\"ownerTell\":\"13500001111\""));
        }
    }
}
