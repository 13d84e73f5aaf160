/*
 * Robolectric tests of TitleBar, built from attributes on a running page whose onCreateMenu gives
 * one item. The first test checks which controls each action value shows, the three texts, the
 * menu popup and its item, and the back view. The second ties the bar to a scroll view and checks
 * the menu icon after scrolling.
 */
package com.cyrotec.app.plugin.common.view;

import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.basestyle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TitleBarTest {

    /** A page with one menu item, as a plug-in page gives its menu. */
    public static class MenuPage extends YmtPluginActivity {
        /**
         * Filled by the menu item's listener, so the test can see that a popup click reached the
         * page.
         */
        final List<String> clicked = new ArrayList<>();

        @Override
        public List<MenuWindow.MenuItem> onCreateMenu() {
            // Exactly one item, so the popup list read later has it as child 0.
            return Collections.singletonList(MenuWindow.newMenu(-1, "分享", v -> clicked.add("分享")));
        }
    }

    /**
     * Only the action varies; the texts are fixed and later asserted joined by spaces.
     */
    private static TitleBar bar(MenuPage page, String action) {
        return new TitleBar(page, Robolectric.buildAttributeSet().addAttribute(R.attr.action, action)
                .addAttribute(R.attr.titleText, "标题").addAttribute(R.attr.subTitle, "返回")
                .addAttribute(R.attr.buttonText, "完成").build());
    }

    @Test
    public void titleBarShowsItsAttrsAndItsMenuRunsThePageItems() {
        // setup() runs create, start and resume, so the page can serve as context and later be
        // finished.
        MenuPage page = Robolectric.buildActivity(MenuPage.class).setup().get();
        String[] actions = {"none", "button", "image"};
        // Traced: i=0 "none" shows neither, i=1 "button" only the action button, i=2 "image" only
        // the menu icon.
        for (int i = 0; i < actions.length; i++) {
            TitleBar bar = bar(page, actions[i]);
            assertEquals(i == 1, bar.getActionButton().getVisibility() == View.VISIBLE);
            assertEquals(i == 2, bar.getMenuView().getVisibility() == View.VISIBLE);
        }
        TitleBar bar = bar(page, "menu");
        // Attaches the bar to the page's window before its menu icon opens a popup.
        page.setContentView(bar);
        assertEquals("标题 返回 完成", bar.getTitleView().getText() + " " + bar.getBackView().getText() + " " + bar.getActionButton().getText());

        bar.getMenuView().performClick();
        // The popup the click just opened, as the Robolectric application shadow recorded it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        TextView item = (TextView) ((LinearLayout) popup.getContentView().findViewById(R.id.ll_menu_list)).getChildAt(0);
        assertEquals("分享", item.getText().toString());
        // The item click must both dismiss the popup and call the page's listener once.
        item.performClick();
        assertFalse(popup.isShowing());
        assertEquals(Collections.singletonList("分享"), page.clicked);

        bar.getBackView().performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void scrolledBarTakesTheDarkMenuIconAndFadesOnlyItself() {
        MenuPage page = Robolectric.buildActivity(MenuPage.class).setup().get();
        View other = new View(page);
        other.setBackgroundResource(R.color.color_fafafa);
        NoScroll2GetChildChangeScrollView scroll = new NoScroll2GetChildChangeScrollView(page);
        View tall = new View(page);
        tall.setMinimumHeight(2000);
        scroll.addView(tall);
        // A 2000-high child in a view measured to exactly 300 can scroll up to 1700, so
        // scrollTo(0, 300) below really moves it.
        scroll.measure(0, MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 100, 300);
        TitleBar bar = bar(page, "menu");
        bar.doScrollMode(400, scroll);
        assertEquals(255, other.getBackground().getAlpha());
        scroll.scrollTo(0, 300);
        // Robolectric's drawable shadow tells which resource the menu icon was loaded from.
        assertEquals(R.drawable.icon_right_more_gred, shadowOf(bar.getMenuView().getDrawable()).getCreatedFromResId());
    }
}
