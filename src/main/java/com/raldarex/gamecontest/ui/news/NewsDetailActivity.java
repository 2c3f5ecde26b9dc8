/*
 * Shows the full details of one contest news item. It starts from the News passed in the "news"
 * extra, fetches the full record by its id, then binds the text fields and the two team logos,
 * rounded. The subscribe button is enabled only after that fetch succeeds. When both calendar
 * permissions are granted, it adds a one-hour calendar event at the battle time with a 30-minute
 * alert. If the device has no calendar, it first creates one. The calendar helpers are static and
 * work only through the calendar content provider URIs.
 */
package com.raldarex.gamecontest.ui.news;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.dao.net.ApiManager;
import com.raldarex.gamecontest.dao.net.NewsService;
import com.raldarex.gamecontest.models.News;
import com.raldarex.gamecontest.models.Result;
import com.raldarex.gamecontest.models.reqparams.SimpleIdParam;
import com.raldarex.gamecontest.ui.BaseActivity;
import com.raldarex.gamecontest.ui.utils.ToastHelper;
import com.raldarex.gamecontest.utils.BitmapHelper;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsDetailActivity extends BaseActivity {
    private TextView mNewsTitleView;
    private ImageView mTeam1View;
    private ImageView mTeam2View;

    private TextView mZZSView;
    private TextView mGMSView;

    private TextView mFirstBonusView;
    private TextView mSecondBonusView;
    private TextView mTimeView;
    private TextView mPlaceView;
    private TextView mRulesView;
    private TextView mOtherRulesView;

    private Button mSubscribeView;

    private News mNews;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_news_detail);
        // Only the id of this passed-in copy is needed by loadData. The fetched record later
        // replaces it.
        mNews = (News) getIntent().getSerializableExtra("news");

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mNewsTitleView = (TextView)this.findViewById(R.id.titletext);
        mTeam1View = (ImageView) this.findViewById(R.id.team1);
        mTeam2View  = (ImageView) this.findViewById(R.id.team2);
        mZZSView = (TextView) this.findViewById(R.id.zzs);
        mGMSView = (TextView) this.findViewById(R.id.gms);
        mFirstBonusView = (TextView) this.findViewById(R.id.first_award);
        mSecondBonusView = (TextView) this.findViewById(R.id.second_award);
        mTimeView  = (TextView)this.findViewById(R.id.time);
        mPlaceView = (TextView)this.findViewById(R.id.place);
        mRulesView = (TextView) this.findViewById(R.id.rules);
        mOtherRulesView = (TextView) this.findViewById(R.id.other_rules);
        mSubscribeView = (Button) this.findViewById(R.id.subscribe);
        // Stays disabled until loadData has replaced mNews with the server copy, so a subscription
        // always uses the fetched battleDateTime.
        mSubscribeView.setEnabled(false);

        mSubscribeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否有权限读写日历
                try {
                    // Without both permissions the click does nothing. No permission request is
                    // made here.
                    if (hasPermission(Manifest.permission.READ_CALENDAR) && hasPermission(Manifest.permission.WRITE_CALENDAR)) {
                        // The toast names the time the reminder fires, 30 minutes before the match.
                        long alarmTime =  mNews.battleDateTime - 30 * 60 * 1000;
                        // The event starts at the battle time. Its 30-minute reminder is what
                        // alarmTime reports: a 20:00 match gives a toast naming 19:30.
                        boolean result = addCalendarEvent(NewsDetailActivity.this, "比赛提醒", mNews.title + "即将开始", mNews.battleDateTime);
                        if (result) {
                            ToastHelper.showToast(NewsDetailActivity.this, "设置成功，将于" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(alarmTime) + "收到提醒");
                        } else {
                            ToastHelper.showToast(NewsDetailActivity.this, "提醒设置失败");
                        }
                    }
                } catch (Exception ex) {
                }
            }
        });

        loadData();
    }

    /**
     * Content-provider URIs for calendars, events and reminders, used by the helpers below.
     */
    private static String CALANDER_URL = "content://com.android.calendar/calendars";
    private static String CALANDER_EVENT_URL = "content://com.android.calendar/events";
    private static String CALANDER_REMIDER_URL = "content://com.android.calendar/reminders";

    /**
     * Values describing the local calendar that addCalendarAccount creates. The account name and
     * type must match the query parameters used when inserting it.
     */
    private static String CALENDARS_NAME = "竞斗场";
    private static String CALENDARS_ACCOUNT_NAME = "reminder@calendar.example";
    private static String CALENDARS_ACCOUNT_TYPE = "com.android.exchange";
    private static String CALENDARS_DISPLAY_NAME = "提醒账户";

    /**
     * 检查是否存在现有账户，存在则返回账户id，否则返回-1
     */
    private static int checkCalendarAccount(Context context) {
        // Queries every calendar on the device, with no selection, so the first row's _ID may
        // belong to any calendar, not only one created here.
        Cursor userCursor = context.getContentResolver().query(Uri.parse(CALANDER_URL), null, null, null, null);
        try {
            if (userCursor == null) { // 查询返回空值
                return -1;
            }
            int count = userCursor.getCount();
            if (count > 0) { // 存在现有账户，取第一个账户的id返回
                userCursor.moveToFirst();
                return userCursor.getInt(userCursor.getColumnIndex(CalendarContract.Calendars._ID));
            } else {
                return -1;
            }
        } finally {
            // The finally block closes the cursor on every return path, including the early -1
            // cases.
            if (userCursor != null) {
                userCursor.close();
            }
        }
    }


    /**
     * Builds a visible, owner-access calendar in the device's default time zone. It returns the
     * new row id parsed from the inserted URI, or -1 when the insert yields null.
     */
    private static long addCalendarAccount(Context context) {
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, CALENDARS_NAME);

        value.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDARS_DISPLAY_NAME);
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        Uri calendarUri = Uri.parse(CALANDER_URL);
        // The calendar provider accepts calendar inserts only from a sync adapter. That is why the
        // caller-is-sync-adapter flag and the account name and type go in the URI query.
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
                .build();

        Uri result = context.getContentResolver().insert(calendarUri, value);
        return result == null ? -1 : ContentUris.parseId(result);
    }

    /**
     * 检查是否已经添加了日历账户，如果没有添加先添加一个日历账户再查询
     * 获取账户成功返回账户id，否则返回-1
     */
    private static int checkAndAddCalendarAccount(Context context) {
        int oldId = checkCalendarAccount(context);
        if( oldId >= 0 ){
            return oldId;
        }else {
            // The id from the insert is only used to detect failure. The result comes from
            // querying again, which now finds a calendar because the first query found none.
            long addId = addCalendarAccount(context);
            if (addId >= 0) {
                return checkCalendarAccount(context);
            } else {
                return -1;
            }
        }
    }

    /**
     * 添加日历事件
     */
    public static boolean addCalendarEvent(Context context, String title, String description, long beginTime) {
        // 获取日历账户的id
        int calId = checkAndAddCalendarAccount(context);
        // A calendar id is needed before any event can be written, so a failed lookup or create
        // stops here.
        if (calId < 0) { // 获取账户id失败直接返回，添加日历事件失败
            return false;
        }

        ContentValues event = new ContentValues();
        event.put("title", title);
        event.put("description", description);
        // 插入账户的id
        event.put("calendar_id", calId);
        // The Calendar round trip leaves beginTime unchanged. The end is start plus 3,600,000 ms,
        // so an event starting at 20:00 ends at 21:00.
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(beginTime);//设置开始时间
        long start = mCalendar.getTime().getTime();
        mCalendar.setTimeInMillis(start+60*60*1000);//设置终止时间，开始时间加一小时
        long end = mCalendar.getTime().getTime();
        event.put(CalendarContract.Events.DTSTART, start);
        event.put(CalendarContract.Events.DTEND, end);

        event.put(CalendarContract.Events.HAS_ALARM, 1);//设置有闹钟提醒
        // DTSTART and DTEND are absolute epoch milliseconds, and the time zone is stored alongside
        // them.
        event.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai");  //这个是时区，必须有，
        //添加事件
        Uri newEvent = context.getContentResolver().insert(Uri.parse(CALANDER_EVENT_URL), event);
        if (newEvent == null) { // 添加日历事件失败直接返回
            return false;
        }
        //事件提醒的设定
        ContentValues values = new ContentValues();
        // The reminder is tied to the new event through the id parsed from the returned event URI.
        values.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(newEvent));
        // 提前30分钟提醒
        values.put(CalendarContract.Reminders.MINUTES, 30);
        // With METHOD_ALERT, the reminder fires as an on-device alert 30 minutes before DTSTART.
        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        Uri uri = context.getContentResolver().insert(Uri.parse(CALANDER_REMIDER_URL), values);
        // A failed reminder insert reports false even though the event row has already been
        // written.
        if (uri == null) { // 添加事件提醒失败直接返回
            return false;
        }
        return true;
    }

    private void bindData() {
        mNewsTitleView.setText(mNews.title);
        mZZSView.setText(mNews.sponsor);
        mGMSView.setText(mNews.titleSponsor);
        // "#.##" keeps at most two decimals and drops trailing zeros: 1500.0 shows as "1500" and
        // 1500.5 as "1500.5".
        mFirstBonusView.setText(new DecimalFormat("#.##").format(mNews.firstBonus));
        mSecondBonusView.setText(new DecimalFormat("#.##").format(mNews.secondBonus));
        // Formats the battle time in the device's default time zone.
        mTimeView.setText(new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(mNews.battleDateTime));
        mPlaceView.setText(mNews.place);
        mRulesView.setText(mNews.rules);
        mOtherRulesView.setText(mNews.otherRules);


        // The blue team's logo goes into mTeam2View and the red team's into mTeam1View. With an
        // empty URL, the view keeps whatever the layout shows.
        if(!TextUtils.isEmpty(mNews.blueGroupIcoUrl)) {
            Target target = new DrawableImageViewTarget(mTeam2View) {
                @Override
                protected void setResource(@Nullable Drawable resource) {
                    // Bitmap results are rounded with BitmapHelper before display. Any other
                    // drawable type is shown as loaded.
                    super.setResource(resource!= null && resource instanceof BitmapDrawable ? BitmapHelper.toRoundDrawable((BitmapDrawable) resource) : resource);
                }
            };
            Glide.with(this).load(mNews.blueGroupIcoUrl).into(target);
        }

        if(!TextUtils.isEmpty(mNews.redGroupIcoUrl)) {
            Target target = new DrawableImageViewTarget(mTeam1View){
                @Override
                protected void setResource(@Nullable Drawable resource) {
                    super.setResource(resource!= null && resource instanceof BitmapDrawable ? BitmapHelper.toRoundDrawable((BitmapDrawable) resource) : resource);
                }
            };

            Glide.with(this).load(mNews.redGroupIcoUrl).into(target);
        }
    }

    private void loadData() {
        SimpleIdParam p = new SimpleIdParam();
        p.id = mNews.id;
        Call<Result<News>> call = ApiManager.getInstance().prepare(NewsService.class).getNews(p);
        call.enqueue(new Callback<Result<News>>() {
            @Override
            public void onResponse(Call<Result<News>> call, Response<Result<News>> response) {
                if(response.isSuccessful() && response.body().noError()) {
                    // The server copy replaces the intent copy, and only then may subscribing use
                    // it.
                    mNews = response.body().getContent();
                    mSubscribeView.setEnabled(true);
                    bindData();
                } else {
                    // an unsuccessful HTTP response has no body
                    String errmsg = response.body() != null ? response.body().getErrmsg() : "";
                    ToastHelper.showToast(NewsDetailActivity.this, "读取资讯详情失败:" + errmsg);
                    dismissLoading();
                }
            }

            @Override
            public void onFailure(Call<Result<News>> call, Throwable t) {
                dismissLoading();
                ToastHelper.showToast(NewsDetailActivity.this, "读取资讯详情失败");
            }
        });
    }

    /**
     * News travels as a Serializable extra under the "news" key that initViews reads back.
     */
    public static void launch(Activity activity, News news) {
        Intent intent = new Intent(activity, NewsDetailActivity.class);
        intent.putExtra("news", news);
        activity.startActivity(intent);
    }
}
