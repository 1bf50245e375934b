/*
 * Robolectric tests of shared UI pieces, each built inside a freshly launched LoginActivity. They
 * cover the loading dialog's self-closing and button-closed result modes, InvalidDialog's
 * highlighted texts and reshow, and TrackFormAdapter's row texts and alarm-row visibility. The
 * tests advance Robolectric's clock by idling the main looper for fixed spans.
 */
package com.vehicle.yyt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.activity.main.LoginActivity;
import com.eltaza.adapter.TrackFormAdapter;
import com.eltaza.bean.TrackItemBean;
import com.eltaza.widget.InvalidDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class ComponentsTest extends AppTestBase {

    @Test
    public void aTimedResultClosesItselfAndOneWithAButtonWaitsForIt() {
        LoginActivity activity = launch(LoginActivity.class, new Intent());
        // A result without the button flag must close on its own within one second of looper time.
        activity.showLoadResult("已保存");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // With the flag set to true, the dialog must still be open after three seconds, carry the
        // remind title, and close only through its button.
        activity.showLoadResult("连接中心失败", true);
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(activity.getString(R.string.remind), dialogText(R.id.layout_loading_textview_title));
        // click also runs what the click posted, so the dismissal is visible at once.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.layout_loading_textview_button));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void showInvalidColoursOnlyTheNumberAndShowsAgain() {
        LoginActivity activity = launch(LoginActivity.class, new Intent());
        InvalidDialog dialog = new InvalidDialog(activity, R.style.Dialog_Common);
        // Thirty days must give the expiry sentence with exactly one colour span, covering only
        // the digits "30".
        dialog.showInvalid(30);
        TextView content = (TextView) dialog.findViewById(R.id.layout_invalid_textview_content);
        assertEquals("您的服务将在30天后到期,请及时续费", content.getText().toString());
        Spanned text = (Spanned) content.getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals("30", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        click(dialog.findViewById(R.id.layout_invalid_textview_knowit));
        assertFalse(dialog.isShowing());

        // showNotMonitor reuses the same content view and shows a vehicle count.
        dialog.showNotMonitor(2);
        assertEquals("您有2辆车超过30天未被监控", content.getText().toString());
        dialog.dismiss();
        // showInvalidAgain must bring back the last expiry text rather than the not-monitored text
        // shown in between.
        dialog.showInvalidAgain();
        assertTrue(dialog.isShowing());
        assertEquals("您的服务将在30天后到期,请及时续费", content.getText().toString());
    }

    @Test
    public void trackRowsShowCaptionsAndValuesAndHideAnEmptyAlarm() {
        LoginActivity activity = launch(LoginActivity.class, new Intent());
        List<TrackItemBean> rows = new ArrayList<>();
        TrackItemBean parked = new TrackItemBean();
        parked.date = "2024-05-20 08:30:00";
        parked.park = "15分钟";
        parked.mileage = "12.5";
        // An empty alarm string must hide the alarm row.
        parked.alarm = "";
        parked.addressList = "上海市黄浦区";
        rows.add(parked);
        // The second bean sets only the alarm, which checks that the row shows when the alarm has
        // text.
        TrackItemBean alarmed = new TrackItemBean();
        alarmed.alarm = "超速报警";
        rows.add(alarmed);
        TrackFormAdapter adapter = new TrackFormAdapter(activity, rows);
        FrameLayout parent = new FrameLayout(activity);

        View first = adapter.getView(0, null, parent);
        // texts walks the visible TextViews depth first, so the expected string lists captions and
        // values in layout order and leaves out the hidden alarm row.
        assertEquals("时间:2024-05-20 08:30:00\n停留:15分钟\n里程:12.5\n上海市黄浦区\n", texts(first));
        assertEquals(View.GONE, first.findViewById(R.id.layout_oilform_layout_alarm).getVisibility());
        // Passing the first row as convertView checks that a recycled view makes the alarm row
        // visible again.
        View second = adapter.getView(1, first, parent);
        assertEquals(View.VISIBLE, second.findViewById(R.id.layout_oilform_layout_alarm).getVisibility());
        assertEquals("超速报警", ((TextView) second.findViewById(R.id.layout_oilform_textview_alarm)).getText().toString());
    }
}
