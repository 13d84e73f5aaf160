/*
 * Checks StringUtil's static helpers: unit and price-unit names, price shortening, date strings,
 * status text, link parsing, phone and ID validation, intent extras, and mapping a video URL to a
 * recorded file. Before each test, setUp names SupplyPurchaseManager's instance and StringUtil's
 * unit tables to Fresh, so unit names come either from the config a test sets or from the built-in
 * table. Comparing the two tests shows the difference: with a config that lacks unit 7, getUnit(7)
 * is empty, and with no config it is 斤.
 */
package com.cyrotec.app.plugin.common.util;

import android.content.Intent;

import com.cyrotec.app.mass.common_library.Fresh;
import com.cyrotec.app.plugin.common.PluginAppConstants;
import com.cyrotec.app.plugin.common.manager.SupplyPurchaseManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StringUtilTest {

    @Before
    public void setUp() throws Exception {
        // The unit-name tables are named here as well, since they would otherwise keep names taken
        // from an earlier test's config.
        Fresh.statics(SupplyPurchaseManager.class, "instance");
        Fresh.statics(StringUtil.class, "unitNames", "priceUnitNames");
    }

    @Test
    public void unitsPricesDatesChecksAndVideoLookup() throws Exception {
        SupplyPurchaseManager.getInstance().setSupplyPurchaseConfigs("{\"units\":[{\"id\":0,\"name\":\"公斤\"},{\"id\":30,\"name\":\"筐\"}]}");
        assertEquals("筐", StringUtil.getUnit(30));
        assertEquals("元/筐", StringUtil.getPriceUnit(30));
        // The config above defines only units 0 and 30, so unit 7 has no name here, while the
        // built-in table in the other test does name it.
        assertEquals("", StringUtil.getUnit(7));
        assertEquals(500.0, StringUtil.getUnitMultiple(10, 7), 0);
        assertEquals(4, StringUtil.getBiggerConversionUnit(7).size());
        // 123400 shows as 1234, and 3500000 shows as 3.5万, a value large enough to switch to the 万
        // form.
        assertEquals("1234", StringUtil.getShortPrice(123400));
        assertEquals("3.5万", StringUtil.getShortPrice(3500000));
        assertEquals("5月中旬", StringUtil.getDateString(52));
        assertEquals(36, StringUtil.getDateList().size());
        assertEquals("交易成功", StringUtil.getStatusDesc(500));
        // Element 1 of the parsed result is the href of the yp tag.
        assertEquals("ymtpage://x", StringUtil.parsePageJumpUrl("看<yp href=\"ymtpage://x\">详情</yp>").get(1));
        assertTrue(StringUtil.isValidPhoneNumber("13800138000"));
        // Here the letter x sits in the middle of the number, and the number is rejected.
        assertFalse(StringUtil.isValidIdCardNo("11010119900101x234"));
        assertEquals(12, StringUtil.stringExtra2Integer(new Intent().putExtra("n", "12"), "n", 0));

        new File(PluginAppConstants.MASS_RECORDED_VIDEO_DIRECTORY).mkdirs();
        File video = new File(PluginAppConstants.MASS_RECORDED_VIDEO_DIRECTORY, "v1.mp4");
        // Either outcome passes, so a file left over from an earlier run does not fail the test.
        assertTrue(video.createNewFile() || video.exists());
        // Only the last path segment of the URL, v1.mp4, is matched against the recorded-video
        // directory, and a name with no file there returns null.
        assertEquals(video.getPath(), new File(StringUtil.findFilePathFromURL("http://upload.localhost/video/v1.mp4")).getPath());
        assertNull(StringUtil.findFilePathFromURL("http://upload.localhost/video/none.mp4"));
    }

    @Test
    public void unitsFallBackToTheBuiltInTable() {
        assertEquals("斤", StringUtil.getUnit(7));
        assertEquals("元/公斤", StringUtil.getPriceUnit(0));
    }
}
