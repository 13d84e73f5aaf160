/*
 * Location picker screen that hosts a SelectLocationView. onCreate runs onCreateBody inside the
 * page-showing advice. The body reads the display options and a selection level from the launching
 * Intent, passes them to the view, and installs the listener that returns the picked location. The
 * getIntent2Me overloads set only the market flags, so the other options fall back to their
 * defaults. Back yields RESULT_LOCATION_CANCELED.
 */
package com.cyrotec.app.mass.common_library.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.common_library.CommonLibraryActivity;
import com.cyrotec.app.mass.common_library.R;
import com.cyrotec.app.mass.common_library.view.SelectLocationView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@PageName(value = "选择地址|三级地址选择页面")
@PageID(value = "page_selection_location")
public class SelectLocationActivity extends CommonLibraryActivity {

    /**
     * Result codes for the caller's onActivityResult; both differ from Activity.RESULT_OK (-1) and
     * RESULT_CANCELED (0).
     */
    public static final int RESULT_LOCATION_SELECTED = 1;
    public static final int RESULT_LOCATION_CANCELED = 2;

    /**
     * Callers read the result extras back with these same keys.
     */
    public static final String EXTRA_LOCATION_ID = "result_extra_location_id";
    public static final String EXTRA_LOCATION = "result_extra_location";
    public static final String EXTRA_LOCATION_FULLNAME = "result_extra_location_fullname";
    public static final String EXTRA_ONLY_SHOW_MARKETS = "only_show_markets";
    private static JoinPoint.StaticPart parseLevelStaticPart = null;
    private static JoinPoint.StaticPart onCreateStaticPart = null;
    private boolean canShowMarkets = false;
    private boolean canShowCommenAddress = false;
    /**
     * These defaults apply when the Intent lacks the matching extra; selectLevel 3 also covers a
     * level string that fails to parse.
     */
    private int selectLevel = 3;
    private boolean canShowAllArea = true;
    private SelectLocationView locationView;
    private boolean onlyShowMarkets;

    static {
        initStaticParts();
    }

    // Join point descriptors for the select level parse error handler and the woven onCreate
    private static void initStaticParts() {
        Factory factory = new Factory("SelectLocationActivity.java", SelectLocationActivity.class);
        parseLevelStaticPart = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.cyrotec.app.mass.common_library.activity.SelectLocationActivity",
                "java.lang.Exception", "e"), 60);
        onCreateStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate",
                "com.cyrotec.app.mass.common_library.activity.SelectLocationActivity", "android.os.Bundle", "bundle", "",
                "void"), 50);
    }

    static final void onCreateBody(SelectLocationActivity activity, Bundle bundle, JoinPoint point) {
        activity.superOnCreate(bundle);
        activity.setContentView(R.layout.activity_select_location);
        activity.setTitleText(activity.getString(R.string.choose_location_title));
        activity.locationView = (SelectLocationView) activity.findViewById(R.id.clv_select_location);

        // These extras use plain string keys with no public constant, and no getIntent2Me overload
        // sets show_commen_address, show_all_area or select_level.
        activity.canShowMarkets = activity.getIntent().getBooleanExtra("show_markets", false);
        activity.canShowCommenAddress = activity.getIntent().getBooleanExtra("show_commen_address", false);
        activity.canShowAllArea = activity.getIntent().getBooleanExtra("show_all_area", true);
        // A null or non-numeric level makes parseInt throw; the handler reports the join point to
        // EventHandler and restores 3. For example, "2" gives 2, and an absent extra gives 3.
        String level = activity.getIntent().getStringExtra("select_level");
        try {
            activity.selectLevel = Integer.parseInt(level);
        } catch (Exception e) {
            JoinPoint exceptionPoint = Factory.makeJP(parseLevelStaticPart, activity, null, e);
            EventHandler.getInstance().logHandlerException(exceptionPoint);
            activity.selectLevel = 3;
        }

        activity.onlyShowMarkets = activity.getIntent().getBooleanExtra(EXTRA_ONLY_SHOW_MARKETS, false);

        activity.locationView.setCanShowMarkets(activity.canShowMarkets);
        activity.locationView.setOnlyShowMarkets(activity.onlyShowMarkets);
        activity.locationView.setCanShowCommenAddress(activity.canShowCommenAddress);
        activity.locationView.setSelectLevel(activity.selectLevel);
        activity.locationView.setCanShowAllArea(activity.canShowAllArea);
        // Picks come back through this listener, the only place in this class that sets
        // RESULT_LOCATION_SELECTED.
        activity.locationView.setOnLocationSecetedListener(new SelectLocationActivity$1(activity));
    }

    @Override
    public void onCreate(Bundle bundle) {
        JoinPoint point = Factory.makeJP(onCreateStaticPart, this, this, bundle);
        // Setup runs inside aroundPageShowing through the closure rather than directly in
        // onCreate.
        EventHandler.getInstance().aroundPageShowing(new SelectLocationActivity$AjcClosure1(new Object[]{this, bundle, point}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Launches with markets hidden, the same as passing false to the two-argument overload.
     */
    public static Intent getIntent2Me(Context context) {
        Intent intent = createIntent(SelectLocationActivity.class);
        intent.putExtra("show_markets", false);
        return intent;
    }

    public static Intent getIntent2Me(Context context, boolean show_market) {
        Intent intent = createIntent(SelectLocationActivity.class);
        intent.putExtra("show_markets", show_market);
        return intent;
    }

    /**
     * Also sets only_show_markets, which onCreateBody forwards to setOnlyShowMarkets.
     */
    public static Intent getIntent2Me(Context context, boolean show_market, boolean isOnlyShowMarkets) {
        Intent intent = createIntent(SelectLocationActivity.class);
        intent.putExtra("show_markets", show_market);
        intent.putExtra(EXTRA_ONLY_SHOW_MARKETS, isOnlyShowMarkets);
        return intent;
    }

    @Override
    public void onBackPressed() {
        // Back ends the screen with result code 2 and no data, not with the default
        // RESULT_CANCELED.
        setResult(RESULT_LOCATION_CANCELED);
        finish();
    }

    /**
     * onCreateBody is static and cannot use super, so it calls the superclass onCreate through
     * this helper.
     */
    private void superOnCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
