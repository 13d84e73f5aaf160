/*
 * Drives CommonSearchActivity under Robolectric for each search type it can be opened with, and
 * checks what it does with the typed text. It covers suggestions picked as a result, launches of
 * list pages carrying the query, per-type history kept in CommonLibraryPrefrences, and a daily cap
 * on customer phone searches. The helpers open the page from getIntent2me, type text and press the
 * search button, and read the shown names row by row from the list adapter. History is seeded
 * through the shared preferences instance before a page opens, so what a page lists depends on
 * what earlier steps saved.
 */
package com.cyrotec.app.mass.common_library.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrotec.app.mass.common_library.Await;
import com.cyrotec.app.mass.common_library.CommonLibraryPrefrences;
import com.cyrotec.app.mass.common_library.R;
import com.cyrotec.app.mass.common_library.apiEntity.SearchEntity;
import com.cyrotec.app.mass.database.entity.Product;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.cyrotec.app.mass.common_library.activity.CommonSearchActivity.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommonSearchActivityTest {

    /**
     * Idles the main looper after setup so work posted during creation has run before the test
     * reads any view.
     */
    private static CommonSearchActivity open(String type) {
        CommonSearchActivity page = Robolectric.buildActivity(CommonSearchActivity.class,
                CommonSearchActivity.getIntent2me(type)).setup().get();
        ShadowLooper.idleMainLooper();
        return page;
    }

    /**
     * Setting the text alone does not submit; the button click is what searches, as the toast and
     * launch checks below rely on.
     */
    private static void search(CommonSearchActivity page, String text) {
        ((EditText) page.findViewById(R.id.et_common_search_input)).setText(text);
        page.findViewById(R.id.bt_common_search_button).performClick();
    }

    /**
     * Builds each row through getView with no recycled view, so names are read from the adapter
     * even though the list was never laid out.
     */
    private static List<String> rows(CommonSearchActivity page) {
        ListView list = page.findViewById(R.id.lv_common_search_result);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.tv_search_suggest_name)).getText().toString());
        }
        return rows;
    }

    /**
     * Entities carry only searchString, the one field the history checks compare.
     */
    private static List<SearchEntity> entities(String... texts) {
        List<SearchEntity> list = new ArrayList<>();
        for (String text : texts) {
            SearchEntity entity = new SearchEntity();
            entity.searchString = text;
            list.add(entity);
        }
        return list;
    }

    @Test
    public void resultSearchSuggestsProductsAndReturnsThePickedOne() throws Exception {
        CommonSearchActivity page = open(SEARCH_TYPE_FOR_RESULT);
        ((EditText) page.findViewById(R.id.et_common_search_input)).setText("白菜");
        // Suggestions appear from typing alone, without pressing search, so the test waits for the
        // adapter to fill instead of reading it at once.
        Await.until(() -> !rows(page).isEmpty());
        assertEquals("[大白菜]", rows(page).toString());
        ListView list = page.findViewById(R.id.lv_common_search_result);
        // Clicking row 0 returns the suggestion as a Product extra with RESULT_OK and finishes the
        // page.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("大白菜", ((Product) shadowOf(page).getResultIntent().getSerializableExtra("Product")).getName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void marketAndSupplySearchesOpenTheHostPageAndKeepHistoryPerType() {
        CommonLibraryPrefrences prefs = CommonLibraryPrefrences.getInstance();
        prefs.saveSearchHistory(SEARCH_TYPE_GO_MARKET, entities("苹果干", "草鱼"));
        // Supply history is emptied so the later supply check sees only the one search made in
        // this test.
        prefs.saveSearchHistory(SEARCH_TYPE_GO_SUPPLY, entities());
        CommonSearchActivity page = open(SEARCH_TYPE_GO_MARKET);
        // A blank string counts as empty input: a toast is shown and nothing is launched.
        search(page, " ");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        search(page, "苹果");
        Uri market = shadowOf(page).getNextStartedActivity().getData();
        assertEquals("/market_list 苹果", market.getPath() + " " + market.getQueryParameter("query"));
        assertTrue(page.isFinishing());
        page = open(SEARCH_TYPE_GO_SUPPLY);
        search(page, "梨");
        Uri supply = shadowOf(page).getNextStartedActivity().getData();
        assertEquals("/supply_hall 梨", supply.getPath() + " " + supply.getQueryParameter("query"));

        // Reopening shows market history with the new search first, then the two seeded entries in
        // their saved order.
        page = open(SEARCH_TYPE_GO_MARKET);
        assertEquals("[苹果, 苹果干, 草鱼]", rows(page).toString());
        ((EditText) page.findViewById(R.id.et_common_search_input)).setText("苹");
        assertEquals("[苹果, 苹果干]", rows(page).toString());
        page.findViewById(R.id.tv_common_search_clear_history).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirm handler's work is let run before checking that both the list and the stored
        // market history are empty, while supply history stays untouched.
        ShadowLooper.idleMainLooper();
        assertTrue(rows(page).isEmpty());
        assertTrue(prefs.getSearchHistory(SEARCH_TYPE_GO_MARKET).isEmpty());
        assertEquals("[梨]", rows(open(SEARCH_TYPE_GO_SUPPLY)).toString());
    }

    @Test
    public void historyKeepsTheTenNewestFirstWithoutRepeats() {
        CommonLibraryPrefrences prefs = CommonLibraryPrefrences.getInstance();
        List<SearchEntity> ten = entities("词0", "词1", "词2", "词3", "词4", "词5", "词6", "词7", "词8", "词9");
        prefs.saveSearchHistory(SEARCH_TYPE_GO_SUPPLY, ten);
        // Searching a term already in a full history of ten leaves the list unchanged, order
        // included.
        search(open(SEARCH_TYPE_GO_SUPPLY), "词5");
        assertEquals(ten, prefs.getSearchHistory(SEARCH_TYPE_GO_SUPPLY));
        // A new term goes to the front and the oldest entry, 词9, drops out, so the tenth entry
        // becomes 词8.
        search(open(SEARCH_TYPE_GO_SUPPLY), "新词");
        List<SearchEntity> history = prefs.getSearchHistory(SEARCH_TYPE_GO_SUPPLY);
        assertEquals(10, history.size());
        assertEquals("新词", history.get(0).searchString);
        assertEquals("词8", history.get(9).searchString);
    }

    @Test
    public void customerPhoneSearchesAreCountedAndRefusedPastTheDailyLimit() {
        CommonLibraryPrefrences prefs = CommonLibraryPrefrences.getInstance();
        prefs.saveSearchHistory(SEARCH_TYPE_GO_CUSTOMER, entities());
        while (prefs.getTodayPhoneSearchCount() < 14) prefs.addTodayPhoneSearch();
        CommonSearchActivity page = open(SEARCH_TYPE_GO_CUSTOMER);
        search(page, "13800138000");
        Uri phoneBook = shadowOf(page).getNextStartedActivity().getData();
        assertEquals("/national_phone_book_users 13800138000", phoneBook.getPath() + " " + phoneBook.getQueryParameter("query"));
        // The allowed search raises the count to 15 and writes no customer history.
        assertEquals(15, prefs.getTodayPhoneSearchCount());
        assertTrue(prefs.getSearchHistory(SEARCH_TYPE_GO_CUSTOMER).isEmpty());

        // At 15 the next phone search is refused with a toast, starts nothing and leaves the page
        // open.
        page = open(SEARCH_TYPE_GO_CUSTOMER);
        search(page, "13900139000");
        assertEquals("搜手机号次数超过限制，明天再来试试吧", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
        assertFalse(page.isFinishing());
    }
}
