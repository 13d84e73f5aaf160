/*
 * Creates each plug-in control on a plain FragmentActivity the way a caller would, then checks
 * what it shows and what it starts, dismisses or reports. The tests cover the share sheet, user
 * tags, avatar, button bars, search history, FlowRadioGroup row wrapping and row limits, square
 * image sizing, configurable and price text, the alert dialog, the float window, the crop intents
 * and the zxing FinishListener. The calls list records listener callbacks in order, so one
 * toString comparison checks both which callbacks fired and their order. Tests that rely on posted
 * work (layout passes, delayed dismissal, finishing) drain the main looper before asserting.
 */
package com.cyrotec.app.plugin.common.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyrotec.app.applicaiton.BaseYMTApp;
import com.cyrotec.app.mass.database.entity.Product;
import com.cyrotec.app.mass.manager.SearchHistoryManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.basestyle.R;
import com.google.gson.Gson;
import com.google.zxing.decode.FinishListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The plug-in's controls, each placed as a caller places it, on a plain test page. */
@RunWith(RobolectricTestRunner.class)
public class PluginControlsTest {

    /**
     * A new page is created for each test method, because JUnit builds a fresh instance of the
     * test class for every test.
     */
    private final FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    /**
     * Listener callbacks append strings here. A test that expects two callbacks sees them in
     * firing order, as in [yes, no].
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * Measures with exact specs and lays the view out at the origin, which gives children real
     * positions without attaching the view to a window.
     */
    private static void layout(View view, int width, int height) {
        view.measure(makeMeasureSpec(width, EXACTLY), makeMeasureSpec(height, EXACTLY));
        view.layout(0, 0, width, height);
    }

    private PopupWindow showShare(int shareType) {
        // A null user info means the user has no verified phone, and this decides whether a share
        // of type 3 opens the verification screen.
        UserInfoManager.getInstance().updateUserInfo(null); // no verified phone
        new SocialSharePop(shareType, "红富士", page, "https://m.example.com/s/1", "产地直供", null)
                .show(page.getWindow().getDecorView());
        // The popup is taken from the application shadow, since SocialSharePop does not return it.
        return shadowOf(page.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void shareSheetSendsSmsAndAsksVerification() {
        PopupWindow popup = showShare(3);
        assertTrue(popup.isShowing());
        // Showing the sheet logs an event under the stat tag.
        assertTrue(ShadowLog.getLogsForTag("stat").stream().anyMatch(l -> l.msg.startsWith("v5 share_show")));
        // With no verified phone, showing a type 3 share also starts an activity for result with
        // request code 1215.
        assertEquals(1215, shadowOf(page).getNextStartedActivityForResult().requestCode);
        GridView grid = popup.getContentView().findViewById(R.id.gv_share);
        // A GridView only creates its item views during layout, so the grid has to be laid out
        // before getChildAt can find the SMS entry.
        layout(grid, 480, 400);
        View sms = grid.getChildAt(4);
        assertEquals("手机短信", ((TextView) sms.findViewById(R.id.tv_app_name)).getText().toString());
        sms.performClick();
        Intent sent = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        // The SMS body joins the title, the description and the link with newlines, and sending it
        // dismisses the popup.
        assertEquals("红富士\n产地直供\nhttps://m.example.com/s/1", sent.getStringExtra("sms_body"));
        assertFalse(popup.isShowing());
    }

    @Test
    public void shareOfType16AsksNoVerification() {
        assertTrue(showShare(16).isShowing());
        // Type 16 starts nothing, so unlike type 3 it does not ask for verification.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void userTagsShowNamesAndOpenAuthInfo() {
        UserTypeViewV5 tags = new UserTypeViewV5(page);
        // The last argument, 88, becomes the customer_id in the page the click opens.
        tags.setInfo("1,3,9", UserTypeViewV5.SHOW_TYPE_BIG_ICON_WITH_DESC, 88);
        ViewGroup rows = tags.findViewById(R.id.ll_user_type);
        // Three ids give two rows. Since setInfo with only 0 or only 9 hides the view below, those
        // ids produce no row.
        assertEquals(2, rows.getChildCount());
        ViewGroup first = (ViewGroup) rows.getChildAt(0);
        assertEquals("实名认证", ((TextView) first.getChildAt(0)).getText().toString());
        assertEquals("已通过身份证实名认证", ((TextView) first.getChildAt(1)).getText().toString());
        assertEquals(1, ((ViewGroup) rows.getChildAt(1)).getChildCount()); // 诚信商家 has no description
        tags.performClick();
        assertEquals("ymtpage://com.cyrotec.app.mass/user_auth_info?customer_id=88",
                shadowOf(page).getNextStartedActivity().getDataString());
        // When no id yields a tag, the whole view is set to GONE rather than left as an empty row.
        tags.setInfo("0", UserTypeViewV5.SHOW_TYPE_SMALL_ICON_ONLY, 88);
        assertEquals(View.GONE, tags.getVisibility());
        tags.setInfo("9", UserTypeViewV5.SHOW_TYPE_SMALL_ICON_ONLY, 88);
        assertEquals(View.GONE, tags.getVisibility());
    }

    @Test
    public void twoTagsKeepTwoColours() {
        UserTypeViewV5 tags = new UserTypeViewV5(page);
        // Ids 1 and 2 each get their own pill colour. The second setInfo call below reuses the
        // same view in another show type and still keeps both colours.
        tags.setInfo("1,2", UserTypeViewV5.SHOW_TYPE_SMALL_ICON_ONLY, 1);
        ViewGroup pills = tags.findViewById(R.id.ll_user_type);
        assertEquals(0xFFFF7901, ((GradientDrawable) pills.getChildAt(0).getBackground()).getColor().getDefaultColor());
        assertEquals(0xFF3FA9F5, ((GradientDrawable) pills.getChildAt(1).getBackground()).getColor().getDefaultColor());
        assertEquals("企业", ((TextView) pills.getChildAt(1)).getText().toString());
        tags.setInfo("1,2", UserTypeViewV5.SHOW_TYPE_BIG_ICON_ONLY, 1);
        assertEquals(0xFFFF7901, ((GradientDrawable) pills.getChildAt(0).getBackground()).getColor().getDefaultColor());
        assertEquals(0xFF3FA9F5, ((GradientDrawable) pills.getChildAt(1).getBackground()).getColor().getDefaultColor());
    }

    @Test
    public void defaultAvatarShowsTextOrPlaceholder() {
        DefaultAvatarView named = new DefaultAvatarView(page, "张");
        assertEquals("张", ((TextView) named.findViewById(R.id.tv_default_avatar_text)).getText().toString());
        assertEquals(View.GONE, named.findViewById(R.id.iv_default_avatar_if_empty).getVisibility());
        DefaultAvatarView empty = new DefaultAvatarView(page, "");
        assertEquals(View.VISIBLE, empty.findViewById(R.id.iv_default_avatar_if_empty).getVisibility());
        Bitmap bitmap = DefaultAvatarView.createBitmap(page, "张");
        // The bitmap is a 48 dp square, converted to pixels with the screen density and rounded.
        int side = Math.round(48 * page.getResources().getDisplayMetrics().density);
        assertEquals(side, bitmap.getWidth());
        assertEquals(side, bitmap.getHeight());
    }

    @Test
    public void fourButtonPresetsOverridesAndClicks() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.style_mode, "0").addAttribute(R.attr.btn_4_text, "同意").build();
        FourButton bar = new FourButton(page, attrs);
        // style_mode 0 fills in preset texts, such as the third button's label, and btn_4_text
        // then overrides the fourth.
        assertEquals("取消订单", ((TextView) bar.findViewById(R.id.bt_four_button_3)).getText().toString());
        assertEquals("同意", ((TextView) bar.findViewById(R.id.bt_four_button_4)).getText().toString());
        bar.setOnButtonItemClickListener((index, view, four) -> calls.add(index + " " + (four == bar)));
        // The click on the second button's frame reports index 1, so indices start at 0. The
        // listener's third argument is the bar itself.
        bar.findViewById(R.id.fl_four_button_btn2).performClick();
        assertEquals("[1 true]", calls.toString());
        // style_mode 1 fills the buttons with a different set of preset texts.
        FourButton shop = new FourButton(page, Robolectric.buildAttributeSet().addAttribute(R.attr.style_mode, "1").build());
        assertEquals("进店铺", ((TextView) shop.findViewById(R.id.bt_four_button_2)).getText().toString());
    }

    @Test
    public void threeButtonTakesItsAttributesAndClicks() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.btn1_text, "收藏").addAttribute(R.attr.btn3_text, "下单")
                .addAttribute(R.attr.btn3_text_color, "#FF0000").addAttribute(R.attr.btn1_text_size, "20px")
                .addAttribute(R.attr.btn2_icon, "@drawable/icon_chat").build();
        ThreeButton bar = new ThreeButton(page, attrs);
        assertEquals("收藏", bar.getButton_1().getText().toString());
        // The size is given as 20px, so getTextSize, which returns pixels, reads exactly 20.
        assertEquals(20f, bar.getButton_1().getTextSize(), 0f);
        assertEquals(0xFFFF0000, bar.getButton_3().getCurrentTextColor());
        // btn2_icon puts the drawable in the left slot of the second button.
        assertTrue(bar.getButton_2().getCompoundDrawables()[0] != null);
        bar.setOnButtonItemClickListener((index, button, three) -> calls.add(index + " " + button.getText()));
        // The third button reports index 2 along with itself.
        bar.getButton_3().performClick();
        assertEquals("[2 下单]", calls.toString());
    }

    private SearchHistoryView history() {
        return new SearchHistoryView(page, Robolectric.buildAttributeSet().build());
    }

    @Test
    public void searchHistoryListsProductsAndClears() {
        // The history is stored in the host preferences under search_history_products as a Gson
        // list of Product. The view reads it when it is built, so the list has to be written
        // first.
        page.getSharedPreferences(BaseYMTApp.PREFS_NAME, 0).edit().putString("search_history_products", new Gson().toJson(
                Arrays.asList(new Product(1001, 42, "大白菜", true), new Product(1021, 70, "苹果", true)))).commit(); // the host's history
        SearchHistoryView view = history();
        view.setOnProductClickListener(product -> calls.add(product.getName()));
        ViewGroup buttons = view.findViewById(R.id.search_history_container);
        assertEquals("大白菜", ((Button) buttons.getChildAt(0)).getText().toString());
        // The click hands the listener the whole Product, and the test records only its name.
        buttons.getChildAt(1).performClick();
        assertEquals("[苹果]", calls.toString());
        view.findViewById(R.id.btn_clear_search_history).performClick();
        // Clearing hides the block and also empties SearchHistoryManager's stored history.
        assertEquals(View.GONE, view.findViewById(R.id.search_history_vg).getVisibility());
        assertTrue(SearchHistoryManager.getInstance().getAllHistory().isEmpty());
    }

    @Test
    public void emptyHistoryHidesTheBlock() {
        SearchHistoryManager.getInstance().removeAll();
        // With no history, the block is hidden as soon as the view is built.
        assertEquals(View.GONE, history().findViewById(R.id.search_history_vg).getVisibility());
    }

    /** A group of count boxes, 400 by 100 px each. */
    private FlowRadioGroup groupOf(int count) {
        // Each child gets a minimum size of 400 by 100 px. With no layout params given,
        // FlowRadioGroup measures each child at that minimum.
        FlowRadioGroup group = new FlowRadioGroup(page);
        for (int i = 0; i < count; i++) {
            View child = new View(page);
            child.setMinimumWidth(400);
            child.setMinimumHeight(100);
            group.addView(child);
        }
        return group;
    }

    @Test
    public void flowRadioGroupWrapsIntoRows() {
        FlowRadioGroup group = groupOf(3);
        layout(group, 1000, 1000);
        // Density-scaled gaps of 6 dp horizontally and 10 dp vertically.
        int gapW = Math.round(6 * page.getResources().getDisplayMetrics().density);
        int gapH = Math.round(10 * page.getResources().getDisplayMetrics().density);
        assertEquals(400 + gapW, group.getChildAt(1).getLeft());
        // In a width of 1000, the third box would need 400 + gap + 400 + gap + 400, which is more
        // than 1000, so it wraps to left 0 on a second row at top 100 + gapH.
        assertEquals(0, group.getChildAt(2).getLeft());
        assertEquals(100 + gapH, group.getChildAt(2).getTop());
        // A height spec of 0 is UNSPECIFIED, so the measured height is the content: two rows of
        // 100 plus one gap, 200 + gapH.
        group.measure(makeMeasureSpec(1000, EXACTLY), 0);
        assertEquals(200 + gapH, group.getMeasuredHeight());
    }

    @Test
    public void flowRadioGroupKeepsTopPaddingOnEveryRow() {
        FlowRadioGroup group = groupOf(4);
        group.setPadding(0, 20, 0, 0);
        layout(group, 1000, 1000);
        // The top padding offsets the first row, and children 2 and 3 share the second row's top.
        assertEquals(20, group.getChildAt(1).getTop());
        assertEquals(group.getChildAt(2).getTop(), group.getChildAt(3).getTop());
    }

    @Test
    public void flowRadioGroupPutsAWideFirstEntryOnTheFirstRow() {
        FlowRadioGroup group = groupOf(1);
        View wide = group.getChildAt(0);
        group.setMaxRaw(1);
        // The single box is 400 wide in a 300 px group with a limit of one row. It still lands on
        // the first row at top 0, and the group measures to just that row's 100 px.
        layout(group, 300, 1000);
        assertEquals(0, wide.getTop());
        assertEquals(100, group.getMeasuredHeight());
    }

    @Test
    public void flowRadioGroupReleaseLimitShowsAllRows() {
        FlowRadioGroup group = groupOf(3);
        View third = group.getChildAt(2);
        group.setMaxRaw(1);
        // Attaching the group lets layout run through the looper. At a width of 1000 the third box
        // belongs to the second row, so the one-row limit hides it.
        page.setContentView(group, new ViewGroup.LayoutParams(1000, ViewGroup.LayoutParams.WRAP_CONTENT));
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, third.getVisibility());
        // Releasing the limit has to be followed by another looper pass before the hidden child
        // becomes visible.
        group.releaseLimitRaw();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, third.getVisibility());
    }

    @Test
    public void flowRadioGroupRowLimitHidesRowsBehindMore() {
        List<Product> entries = new ArrayList<>();
        for (int i = 0; i < 30; i++) entries.add(new Product(1000 + i, 42, "白菜" + i, true));
        page.getSharedPreferences(BaseYMTApp.PREFS_NAME, 0).edit()
                .putString("search_history_products", new Gson().toJson(entries)).commit();
        page.setContentView(history());
        FlowRadioGroup group = page.findViewById(R.id.search_history_container);
        ShadowLooper.idleMainLooper();
        int rowTop = group.getChildAt(0).getTop();
        View last = group.getChildAt(0);
        // Finds the last child whose top equals the first row's top, meaning the rightmost entry
        // of the first row.
        for (int i = 0; i < group.getChildCount() && group.getChildAt(i).getTop() == rowTop; i++) last = group.getChildAt(i);
        int lastLeft = last.getLeft();
        assertTrue(group.getChildAt(group.getChildCount() - 1).getTop() > rowTop);

        // With a one-row limit, every visible child has to stay on the first row.
        group.setMaxRaw(1);
        group.requestLayout();
        ShadowLooper.idleMainLooper();
        View more = null;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) assertEquals(rowTop, child.getTop());
            if ("更多".equals(((TextView) child).getText().toString())) more = child;
        }
        assertEquals(View.VISIBLE, more.getVisibility());
        // The 更多 entry takes the left position of the first row's last entry, and that entry is
        // hidden to make room.
        assertEquals(lastLeft, more.getLeft());
        assertEquals(View.GONE, last.getVisibility());

        more.performClick();
        ShadowLooper.idleMainLooper();
        // After 更多 is clicked, the group holds exactly the 30 history entries, all visible.
        assertEquals(30, group.getChildCount());
        for (int i = 0; i < 30; i++) assertEquals(View.VISIBLE, group.getChildAt(i).getVisibility());
    }

    @Test
    public void squareImageViewFollowsBaseOn() {
        String[] modes = {"auto", "width", "height"};
        // In a 300 by 200 exact spec, auto takes the smaller side (200), width takes 300, and
        // height takes 200. Both measured sides always equal the chosen one.
        int[] sides = {200, 300, 200};
        for (int i = 0; i < 3; i++) {
            SquareImageView image = new SquareImageView(page,
                    Robolectric.buildAttributeSet().addAttribute(R.attr.base_on, modes[i]).build());
            image.measure(makeMeasureSpec(300, EXACTLY), makeMeasureSpec(200, EXACTLY));
            assertEquals(sides[i], image.getMeasuredWidth());
            assertEquals(sides[i], image.getMeasuredHeight());
        }
    }

    @Test
    public void configurableTextViewReadsStringFromPlugin() {
        ConfigurableTextView fromRes = new ConfigurableTextView(page, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.text, "@string/all_Province").build());
        // An @string reference resolves to the plug-in's string, while plain text is kept as it
        // is.
        assertEquals(page.getString(R.string.all_Province), fromRes.getText().toString());
        ConfigurableTextView literal = new ConfigurableTextView(page, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.text, "斤").build());
        assertEquals("斤", literal.getText().toString());
    }

    @Test
    public void noScrollViewReportsScrollChangesToTitleBar() {
        NoScroll2GetChildChangeScrollView scroll = new NoScroll2GetChildChangeScrollView(page);
        View tall = new View(page);
        tall.setMinimumHeight(2000);
        scroll.addView(tall);
        layout(scroll, 100, 300);
        TitleBar bar = new TitleBar(page, Robolectric.buildAttributeSet().build());
        // The fade distance is 400. At scroll 0 the background is transparent, and at scroll 300
        // its alpha is 300 / 400 × 255 = 191.25, truncated to 191.
        bar.doScrollMode(400, scroll);
        assertEquals(0, bar.getBackground().getAlpha());
        scroll.scrollTo(0, 300);
        assertEquals(191, bar.getBackground().getAlpha());
        // Once the background shows, the title text changes to color_00ac8b.
        assertEquals(page.getResources().getColor(R.color.color_00ac8b), bar.getTitleView().getCurrentTextColor());
    }

    @Test
    public void priceTextViewShrinksTheLeadingNumber() {
        PriceTextView price = new PriceTextView(page, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.textSize, "40px").addAttribute(android.R.attr.text, "12.5元/斤").build());
        Spanned text = (Spanned) price.getText();
        AbsoluteSizeSpan span = text.getSpans(0, text.length(), AbsoluteSizeSpan.class)[0];
        assertEquals(0, text.getSpanStart(span));
        // For 12.5元/斤, the span covers 0 to 4, which is 12.5, and its size is below the view's 40
        // px.
        assertEquals(4, text.getSpanEnd(span));
        assertTrue(span.getSize() > 0 && span.getSize() < 40);

        PriceTextView later = new PriceTextView(page);
        later.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50);
        // The same view is reused for both texts. Each setText must leave exactly one span, over
        // the leading number only.
        for (String[] given : new String[][] {{"1280元/吨", "1280"}, {"8元/公斤", "8"}}) {
            later.setText(given[0]);
            text = (Spanned) later.getText();
            AbsoluteSizeSpan[] spans = text.getSpans(0, text.length(), AbsoluteSizeSpan.class);
            assertEquals(given[0], 1, spans.length);
            assertEquals(given[0], given[1], text.subSequence(0, text.getSpanEnd(spans[0])).toString());
            assertEquals(0, text.getSpanStart(spans[0]));
            assertTrue(spans[0].getSize() > 0 && spans[0].getSize() < 50);
        }
    }

    @Test
    public void alertDialogShowsHtmlAndTakesButtonsAfterShow() {
        CommonPopupAlertDialog dialog = new CommonPopupAlertDialog(page, "<b>提示</b>", "确认<font color='#FF0000'>删除</font>?");
        dialog.show();
        // The buttons are set after show and still take effect: the HTML in the title and message
        // is reduced to plain text, and both clicks reach their listeners.
        dialog.setPositiveButton("删除", v -> calls.add("yes"));
        dialog.setNegativeButton("算了", v -> calls.add("no"));
        assertEquals("提示", ((TextView) dialog.findViewById(R.id.tv_alert_title)).getText().toString());
        assertEquals("确认删除?", ((TextView) dialog.findViewById(R.id.tv_alert_message)).getText().toString());
        TextView confirm = dialog.findViewById(R.id.btn_alert_confirm);
        assertEquals("删除", confirm.getText().toString());
        confirm.performClick();
        dialog.findViewById(R.id.btn_alert_cancel).performClick();
        assertEquals("[yes, no]", calls.toString());
    }

    @Test
    public void alertDialogTakesButtonsBeforeShow() {
        CommonPopupAlertDialog dialog = new CommonPopupAlertDialog(page, "提示", "确认删除?");
        // Setting the buttons before show works as well, and their labels survive the dialog being
        // built.
        dialog.setPositiveButton("删除", v -> calls.add("yes"));
        dialog.setNegativeButton("算了", v -> calls.add("no"));
        dialog.show();
        TextView cancel = dialog.findViewById(R.id.btn_alert_cancel);
        assertEquals("算了", cancel.getText().toString());
        dialog.findViewById(R.id.btn_alert_confirm).performClick();
        cancel.performClick();
        assertEquals("[yes, no]", calls.toString());
    }

    @Test
    public void cropsAskForAnOutputOfTheirSquareAspect() {
        new ChooseTakePictureMethodDialog(page, 0, "头像").doCropPhoto(new File("/sdcard/a.jpg"));
        new ChooseTakePictureMethodDialogNewStyle(page, 0, "头像", false, true, true).doCropPhoto(new File("/sdcard/a.jpg"));
        for (int i = 0; i < 2; i++) {
            // Each crop intent's output ratio has to match its aspect ratio, checked by
            // cross-multiplying. The two dialogs' intents arrive in the order they were started.
            Intent crop = shadowOf(page).getNextStartedActivityForResult().intent;
            assertEquals(crop.getIntExtra("aspectX", 0) * crop.getIntExtra("outputY", 0),
                    crop.getIntExtra("aspectY", 0) * crop.getIntExtra("outputX", 0));
        }
    }

    @Test
    public void floatWindowClosesAfterTwoSecondsAtLeast() {
        CommonPopupFloatWindow window = new CommonPopupFloatWindow(page, "发布成功", "<b>审核中</b>", 1);
        window.show(() -> calls.add("finished"));
        // At 1900 ms the window is still showing, and by 2100 ms it has closed and called the
        // finish callback once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertTrue(window.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(window.isShowing());
        assertEquals("[finished]", calls.toString());
    }

    @Test
    public void finishListenerFinishesOnClickOrCancel() {
        FinishListener listener = new FinishListener(page);
        AlertDialog dialog = new AlertDialog.Builder(page).setMessage("相机不可用").setPositiveButton("确定", listener).show();
        // Both the positive click and the cancel are followed by a looper pass, after which the
        // activity that owns the listener is finishing.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        new AlertDialog.Builder(other).setOnCancelListener(new FinishListener(other)).show().cancel();
        ShadowLooper.idleMainLooper();
        assertTrue(other.isFinishing());
    }
}
