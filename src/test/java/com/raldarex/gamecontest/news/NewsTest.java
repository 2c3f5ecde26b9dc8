/*
 * Checks the news list and an article, posting through the form reached from the list's sort menu,
 * and that form's checks. It also checks sorting by date and by views, and that an article's
 * reminder writes an event and a reminder to the calendar provider. Articles posted here get
 * titles made unique with nanoTime. The other titles checked are already on the list when a test
 * begins.
 */
package com.raldarex.gamecontest.news;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.raldarex.gamecontest.Screens;
import com.raldarex.gamecontest.ui.MainActivity;
import com.raldarex.gamecontest.ui.news.NewsActivity;
import com.raldarex.gamecontest.ui.news.NewsDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import device.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** News: channels and list, an article, and posting one from the list's menu. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    private final Screens s = new Screens();
    private final Device device = s.device;

    @Test
    public void listArticleAndPost() throws Exception {
        device.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        String list = s.act("tap entry_news", "城市联赛本周开赛");
        assertTrue(list, list.contains("label AppCompatTextView \"战队约战\"") && list.contains("label AppCompatTextView \"赛事快讯\""));
        // The list dates this article as yesterday at 21:00, in month and day form.
        String yesterday = new SimpleDateFormat("MM月dd日").format(System.currentTimeMillis() - 86400000L);
        assertTrue(list, list.contains("date AppCompatTextView \"" + yesterday + " 21:00\""));
        String article = s.act("tap 城市联赛本周开赛", "place AppCompatTextView \"广州\"");
        assertEquals(NewsDetailActivity.class, device.top().getClass());
        assertTrue(article, article.contains("first_award AppCompatTextView \"5000\""));
        // Back returns to the list, where post opens its form from the menu.
        s.act("back", "城市联赛本周开赛");

        String title = "友谊赛" + System.nanoTime() % 100000;
        post(title, "800");
        String posted = s.act("tap submit", title);
        assertEquals(NewsActivity.class, device.top().getClass());
        assertTrue(posted, posted.contains(title));
    }

    @Test
    public void postRulesAndSorting() throws Exception {
        device.launch(new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class));
        s.act("tap sort", "发布资讯");
        s.act("tap 发布资讯", "submit");
        // The form checks the title first, then the time.
        toast("tap submit", "请输入标题");
        s.act("type title 无时间的比赛");
        toast("tap submit", "请选择比赛时间");

        String title = "新赛" + System.nanoTime() % 100000;
        post(title, "一千");
        // A prize in words is rejected, and a numeric prize then lets the same form submit.
        toast("tap submit", "发布失败：奖金应为数字");
        s.act("type first_award 100");
        s.act("tap submit", title);

        String byDate = s.act("tap sort", "发布日期");
        byDate = s.act("tap 发布日期", title);
        // Sorted by date, the article just posted comes before the older one.
        assertTrue(byDate, byDate.indexOf(title) < byDate.indexOf("烈焰战队 vs 寒冰战队"));
        // This article is opened and left before sorting by views, and that sort must list it
        // ahead of the new post.
        s.act("tap 王者之师 vs 峡谷之巅", "place AppCompatTextView");
        s.act("back", title);
        s.act("tap sort", "点击量");
        String byViews = s.act("tap 点击量", title);
        assertTrue(byViews, byViews.indexOf("王者之师 vs 峡谷之巅") < byViews.indexOf(title));
    }

    @Test
    public void reminderOfAnArticleReachesTheCalendar() throws Exception {
        device.launch(new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class));
        String article = s.act("tap 城市联赛本周开赛", "place AppCompatTextView \"广州\"");
        Matcher time = Pattern.compile("time AppCompatTextView \"(.+?)\"").matcher(article);
        assertTrue(article, time.find());
        // The article's shown time is parsed back to milliseconds, so the alarm and the calendar's
        // dtstart can be checked against it.
        long start = new SimpleDateFormat("yyyy年MM月dd日 HH:mm").parse(time.group(1)).getTime();
        String set = s.act("tap subscribe", "toast");
        // The toast names a time 30 minutes before the start, so a 20:00 start is announced as
        // 19:30.
        String alarm = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(start - 30 * 60000L);
        assertTrue(set, set.contains("toast: 设置成功，将于" + alarm + "收到提醒"));

        ContentResolver calendar = RuntimeEnvironment.getApplication().getContentResolver();
        try (Cursor event = calendar.query(Uri.parse("content://com.android.calendar/events"), null, null, null, null);
             Cursor reminder = calendar.query(Uri.parse("content://com.android.calendar/reminders"), null, null, null, null)) {
            assertTrue(event.moveToFirst() && reminder.moveToFirst());
            assertEquals("城市联赛本周开赛即将开始", event.getString(event.getColumnIndex("description")));
            assertEquals(start, event.getLong(event.getColumnIndex("dtstart")));
            // The reminder belongs to the event through event_id and is set 30 minutes ahead.
            assertEquals(event.getLong(event.getColumnIndex("_id")), reminder.getLong(reminder.getColumnIndex("event_id")));
            assertEquals(30, reminder.getInt(reminder.getColumnIndex("minutes")));
        }
    }

    /** From the news list: the menu's post form, filled with a title, a prize and a picked time. */
    private void post(String title, String prize) throws Exception {
        if (!(device.top() instanceof com.raldarex.gamecontest.ui.news.PostNewsActivity)) {
            s.act("tap sort", "发布资讯");
            s.act("tap 发布资讯", "submit");
        }
        s.act("type title " + title);
        s.act("type place 成都");
        s.act("type first_award " + prize);
        s.act("tap time", "OK");
        s.act("tap OK", "OK");
        s.act("tap OK", "submit");
    }

    /**
     * Runs a command, waits for a toast and asserts that the screen has the text.
     */
    private void toast(String cmd, String text) throws Exception {
        String screen = s.act(cmd, "toast");
        assertTrue(screen, screen.contains(text));
    }
}
