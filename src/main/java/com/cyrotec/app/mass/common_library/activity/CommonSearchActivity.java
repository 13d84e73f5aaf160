/*
 * Runs a search screen whose behavior is set by the search_type extra. Typing filters this type's
 * saved history by substring. For the for-result type, non-empty input instead fetches product
 * suggestions from SearchApi, sending the first keystroke at once and debouncing later edits.
 * Tapping a suggestion or pressing the button goes through onSelect, which routes by type: return
 * a Product result, open the market list, the supply hall or the customer phone-book page. It then
 * saves the entry to history and finishes. Customer searches for phone numbers are counted per day
 * and refused past a limit.
 */
package com.cyrotec.app.mass.common_library.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.cyrotec.app.fetchers.api.IAPIRequest;
import com.cyrotec.app.fetchers.api.IAPIResponse;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.common_library.CommonLibraryActivity;
import com.cyrotec.app.mass.common_library.CommonLibraryApp;
import com.cyrotec.app.mass.common_library.CommonLibraryPrefrences;
import com.cyrotec.app.mass.common_library.R;
import com.cyrotec.app.mass.common_library.adapter.SearchSuggestAdapter;
import com.cyrotec.app.mass.common_library.api.SearchApi;
import com.cyrotec.app.mass.common_library.apiEntity.SearchEntity;
import com.cyrotec.app.mass.common_library.utils.SimpleTextWatcher;
import com.cyrotec.app.mass.database.entity.Product;
import com.cyrotec.app.mass.pluginConnector.API;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.util.PluginWorkHelper;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

@PageName("搜索|通用搜索界面")
public class CommonSearchActivity extends CommonLibraryActivity {
    /**
     * Callers pass one of these to getIntent2me, and onSelect's switch dispatches on the same
     * values.
     */
    public static final String SEARCH_TYPE_FOR_RESULT = "search_type_for_result";
    public static final String SEARCH_TYPE_GO_MARKET = "search_type_go_market";
    public static final String SEARCH_TYPE_GO_SUPPLY = "search_type_go_supply";
    public static final String SEARCH_TYPE_GO_CUSTOMER = "search_type_go_customer";
    private static final String SEARCH_TYPE = "search_type";

    /**
     * Holds the last trimmed input. It starts empty, so the first keystroke is seen as a change
     * from empty.
     */
    private String mInput = "";
    private String mSearchType;
    /**
     * Loaded per search type in makeData. While it is null, doHistorySuggest does nothing.
     */
    private List<SearchEntity> mSearchHistory;
    /**
     * The adapter holds this same list instance, so onSuggestChanged refills it in place and never
     * reassigns it.
     */
    private final List<SearchEntity> mSearchSuggest = new ArrayList<>();
    private SearchSuggestAdapter mSearchSuggestAdapter;

    private EditText et_common_search_input;
    private View iv_common_search_clear;
    private Button bt_common_search_button;
    private ListView lv_common_search_result;
    private View tv_common_search_clear_history;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_search);
    }

    @Override
    protected void initViews() {
        et_common_search_input = (EditText) findViewById(R.id.et_common_search_input);
        bt_common_search_button = (Button) findViewById(R.id.bt_common_search_button);
        lv_common_search_result = (ListView) findViewById(R.id.lv_common_search_result);
        tv_common_search_clear_history = findViewById(R.id.tv_common_search_clear_history);
        iv_common_search_clear = findViewById(R.id.iv_common_search_clear);

        mSearchSuggestAdapter = new SearchSuggestAdapter(mSearchSuggest, getActivity());
        lv_common_search_result.setAdapter(mSearchSuggestAdapter);

        bt_common_search_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSearchString(et_common_search_input.getText().toString().trim());
            }
        });

        lv_common_search_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mSearchSuggest because that is the adapter's backing list.
                onSelect(mSearchSuggest.get(position));
            }
        });

        et_common_search_input.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                onSearchTextChanged(s);
            }
        });

        tv_common_search_clear_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doClearHistory();
            }
        });

        iv_common_search_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doClearInput();
            }
        });
    }

    private void doClearInput() {
        et_common_search_input.setText("");
    }

    private void doClearHistory() {
        // The event is logged on tap, before the user confirms.
        StatServiceUtil.trackEventV5("common_search", "", "", mSearchType, "clean_search_history");
        CommonLibraryApp.getInstance().getPopUpViewManager().showConfirmDialog(getActivity(),
                "确认清楚搜索历史", "是否删除所有的历史搜索记录？",
                false,
                "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                },
                "确认清除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming empties the in-memory list, refreshes the list (which hides
                        // the clear-history link) and persists an empty list for this type.
                        mSearchHistory.clear();
                        doHistorySuggest();
                        CommonLibraryPrefrences.getInstance().saveSearchHistory(mSearchType, new ArrayList<SearchEntity>());
                        dialog.dismiss();
                    }
                });
    }

    @Override
    protected void makeData() {
        // onEmptyInput touches views bound in initViews, so those must already exist when this
        // runs.
        mSearchType = getIntent().getStringExtra(SEARCH_TYPE);
        mSearchHistory = CommonLibraryPrefrences.getInstance().getSearchHistory(mSearchType);
        onEmptyInput();
    }

    protected void onSearchTextChanged(Editable s) {
        // Records whether the previous input was empty before mInput is overwritten, so the first
        // keystroke after empty can skip the delay.
        boolean isEmpty = TextUtils.isEmpty(mInput);
        mInput = s.toString().trim();
        if (TextUtils.isEmpty(mInput)) {
            onEmptyInput();
        } else {
            iv_common_search_clear.setVisibility(View.VISIBLE);
            // Types other than for-result only ever filter the local history.
            if (!SEARCH_TYPE_FOR_RESULT.equals(mSearchType)) {
                doHistorySuggest();
            } else {
                Handler handler = YmtPluginApp.getHanler();
                if (isEmpty) {
                    //首次不延迟
                    handler.post(mSuggestRun);
                } else {
                    // Each later edit cancels the pending run and reschedules it 100 ms out.
                    // Typing "b" then "c" within 100 ms of each other sends one request, and since
                    // mSuggestRun reads mInput when it runs, that request is for "abc".
                    handler.removeCallbacks(mSuggestRun);
                    handler.postDelayed(mSuggestRun, 100);
                }
            }
        }
    }

    private void doHistorySuggest() {
        if (mSearchHistory != null) {
            List<SearchEntity> suggest = new ArrayList<>();
            for (SearchEntity searchEntity : mSearchHistory) {
                // An empty mInput is contained in every string, so empty input lists all history
                // entries that have text.
                if (searchEntity.searchString != null && searchEntity.searchString.contains(mInput)) {
                    suggest.add(searchEntity);
                }
            }

            mSearchSuggestAdapter.setHistory(true);
            // The clear-history link is shown only when the filtered list has entries.
            tv_common_search_clear_history.setVisibility(suggest.size() > 0 ? View.VISIBLE : View.GONE);
            onSuggestChanged(suggest);
        }
    }

    private void onEmptyInput() {
        iv_common_search_clear.setVisibility(View.GONE);
        doHistorySuggest();
    }

    private final Runnable mSuggestRun = new Runnable() {
        @Override
        public void run() {
            doRequestSuggest(mInput);
        }
    };

    private void doRequestSuggest(final String input) {
        // Each keystroke's request is independent. A reply updates the list only if the input is
        // still non-empty when it arrives.
        API.fetch(new SearchApi.SearchProductRequest(input), new APICallback() {
            public void completedResponse(IAPIRequest request, IAPIResponse response) {
                // On a status error the previous suggestions stay on screen; a reply that comes
                // after the input was cleared leaves the history shown.
                if (!response.isStatusError() && !TextUtils.isEmpty(CommonSearchActivity.this.mInput)) {
                    mSearchSuggestAdapter.setHistory(false);
                    // The response is cast to SearchProductResponse, and each product becomes an
                    // entry whose searchString is the product name.
                    onSuggestChanged(toSearchList(((SearchApi.SearchProductResponse) response).getResult()));
                }
            }
        });
    }

    private List<SearchEntity> toSearchList(List<Product> productResponses) {
        List<SearchEntity> searchEntities = new ArrayList<>();
        if (productResponses != null) {
            for (Product product : productResponses) {
                SearchEntity searchEntity = new SearchEntity();
                searchEntity.product = product;
                searchEntity.searchString = product.getName();
                searchEntities.add(searchEntity);
            }
        }
        return searchEntities;
    }

    /**
     * A null list leaves the current suggestions untouched. Otherwise the adapter gets the current
     * input and the list contents are swapped.
     */
    private void onSuggestChanged(List<SearchEntity> list) {
        if (list != null) {
            mSearchSuggestAdapter.setSuggest(mInput);
            mSearchSuggest.clear();
            mSearchSuggest.addAll(list);
            mSearchSuggestAdapter.notifyDataSetChanged();
        }
    }

    protected void onSearchString(String searchString) {
        if (TextUtils.isEmpty(searchString)) {
            ToastUtil.show("请输入搜索内容");
        } else {
            StatServiceUtil.trackEventV5("common_search", "", "", mSearchType, "confirm_to_search");
            SearchEntity select;
            // For the for-result type, the button takes the first suggestion, which carries a
            // Product. In every other case it builds a text-only entry, whose product is null, so
            // a for-result search with no suggestions returns a null product.
            if (SEARCH_TYPE_FOR_RESULT.equals(mSearchType) && mSearchSuggest.size() > 0) {
                select = mSearchSuggest.get(0);
            } else {
                select = new SearchEntity();
                select.searchString = searchString;
            }
            onSelect(select);
        }
    }

    private void onSelect(SearchEntity searchEntity) {
        boolean needSaveHistory = true;
        // isHistory reflects which source last filled the list: history filtering sets it true and
        // a remote reply sets it false.
        if (mSearchSuggestAdapter.isHistory()) {
            StatServiceUtil.trackEventV5("common_search", "", "", mSearchType, "select_history");
        }
        // When checkSearch refuses the entry, nothing is routed, saved or finished, and the screen
        // stays open.
        if (searchEntity != null && !checkSearch(searchEntity)) {
            // A type that matches no case skips routing but is still saved to history and the
            // screen still finishes.
            switch (mSearchType) {
                case SEARCH_TYPE_FOR_RESULT:
                    needSaveHistory = doResult(searchEntity);
                    break;
                case SEARCH_TYPE_GO_MARKET:
                    needSaveHistory = doGoMarket(searchEntity);
                    break;
                case SEARCH_TYPE_GO_SUPPLY:
                    needSaveHistory = doGoSupply(searchEntity);
                    break;
                case SEARCH_TYPE_GO_CUSTOMER:
                    needSaveHistory = doGoCustomer(searchEntity);
                    break;
                default:
                    break;
            }
            if (needSaveHistory) {
                updateHistory(searchEntity);
            }
            finish();
        }
    }

    private boolean checkSearch(SearchEntity searchEntity) {
        // A true result means the search is blocked. For any type other than customer it is always
        // false.
        boolean result = false;
        // Phone-number searches of the customer type are refused once today's count reaches 15.
        if (SEARCH_TYPE_GO_CUSTOMER.equals(mSearchType)
                && isPhone(searchEntity)
                && CommonLibraryPrefrences.getInstance().getTodayPhoneSearchCount() >= 15) {
            ToastUtil.show("搜手机号次数超过限制，明天再来试试吧");
            result = true;
        }
        return result;
    }

    private boolean doGoCustomer(SearchEntity searchEntity) {
        // The search text is URI-encoded into the page's query parameter.
        startActivity("ymtpage://com.cyrotec.app.mass/national_phone_book_users?query=" + Uri.encode(searchEntity.searchString));
        boolean isPhone = isPhone(searchEntity);
        // Phone searches increase the daily counter that checkSearch compares with 15, and they
        // are never added to history.
        if (isPhone) {
            CommonLibraryPrefrences.getInstance().addTodayPhoneSearch();
        }
        boolean needSaveHistory = !isPhone;
        return needSaveHistory;
    }

    private boolean isPhone(SearchEntity searchEntity) {
        // Matches exactly 11 digits that start with 1 followed by 3, 5, 7 or 8. For example,
        // 15012345678 matches and 12012345678 does not.
        return searchEntity.searchString.matches("^[1][3578][0-9]{9}$");
    }

    private boolean doGoSupply(SearchEntity searchEntity) {
        PluginWorkHelper.goSupplyHall(searchEntity.searchString);
        return true;
    }

    private boolean doGoMarket(SearchEntity searchEntity) {
        PluginWorkHelper.goMarketList(searchEntity.searchString);
        return true;
    }

    private boolean doResult(SearchEntity searchEntity) {
        Intent intent = new Intent();
        // The product is null for text-only entries. The screen is finished later by onSelect.
        intent.putExtra(Product.class.getSimpleName(), searchEntity.product);
        setResult(RESULT_OK, intent);
        return true;
    }

    private void updateHistory(SearchEntity searchEntity) {
        if (mSearchHistory == null) {
            mSearchHistory = new ArrayList<>();
        }
        // Duplicates are detected through SearchEntity equality and are not saved again.
        if (mSearchHistory.contains(searchEntity)) {
            //do nothing
        } else {
            // At 10 entries the oldest, last one is dropped before the new one is prepended, so
            // the saved list stays at 10 with the newest first.
            if (mSearchHistory.size() >= 10) {
                mSearchHistory.remove(mSearchHistory.size() - 1);
            }

            try {
                // The new entry is prepended to a copy, and the copy is what gets persisted. Any
                // Throwable from saving is printed, so onSelect still finishes.
                ArrayList<SearchEntity> searchCloneEntities = new ArrayList<>(mSearchHistory);
                searchCloneEntities.add(0, searchEntity);
                CommonLibraryPrefrences.getInstance().saveSearchHistory(mSearchType, searchCloneEntities);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * searchType should be one of the SEARCH_TYPE_* constants, since onSelect routes only those.
     */
    public static Intent getIntent2me(String searchType) {
        Intent intent = newIntent(CommonSearchActivity.class);
        intent.putExtra(SEARCH_TYPE, searchType);
        return intent;
    }
}
