/*
 * Shows a tappable filter row whose check box carries a title and whose text view carries the
 * current choice, both first read from XML attributes. A tap opens the attached PanelFilterWindow
 * and checks the box. When the window reports a pick, the box is unchecked, a non-empty pick title
 * replaces the shown text, this row's listener and then the filter view's earlier listener are
 * told, and the window is dismissed. The window can be given directly, built from a
 * PanelFilterView, or built from a FILTER_ type code.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.basestyle.R;

public class FilterItemView extends FrameLayout implements View.OnClickListener {
    /**
     * Type codes for setFilterType; only the first three build a filter view there.
     */
    public static final int FILTER_LOCATION = 1;
    public static final int FILTER_CATEGORY = 2;
    public static final int FILTER_IDENTITY = 3;
    public static final int FILTER_ORDERBY = 4;
    public static final int FILTER_CUSTOMER_TYPE = 5;

    private CheckBox cb_common_filter_title;
    private LinearLayout ll_market_filter_location;
    private TextView tv_common_filter_content;
    private String title;
    private String content;
    private PanelFilterView.OnFilterListener mListener;
    private PanelFilterWindow mFilterWindow;

    public FilterItemView(Context context) {
        super(context);
        init(null, 0);
    }

    public FilterItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public FilterItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Overwrites the height in the layout params with the px_110 dimension after measuring;
        // the measured size of this pass stays as super computed it.
        getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.px_110);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray array = getContext().obtainStyledAttributes(
                attrs, R.styleable.FilterItemView, defStyle, 0);

        title = array.getString(
                R.styleable.FilterItemView_filter_title);


        content = array.getString(
                R.styleable.FilterItemView_filter_content);
        // The typed array is recycled once both strings are read; either string is null when its
        // attribute is absent.
        array.recycle();

        // Inflates the child layout into this frame, so the findViewById calls below can find its
        // views.
        inflate(getContext(), R.layout.view_filter_item_view, this);
        cb_common_filter_title = (CheckBox) this.findViewById(R.id.cb_common_filter_title);
        tv_common_filter_content = (TextView) this.findViewById(R.id.tv_common_filter_content);
        ll_market_filter_location = (LinearLayout) this.findViewById(R.id.ll_market_filter_location);

        // Update TextView

        cb_common_filter_title.setText(title);
        tv_common_filter_content.setText(content);

        setOnClickListener(this);
    }

    public <T> FilterItemView setFilterWindow(PanelFilterWindow<T> panelFilterWindow) {
        if (panelFilterWindow != null) {
            mFilterWindow = panelFilterWindow;
            // The filter view's current listener is captured before setOnFilterListener replaces
            // it, so it is still called after this row's listener.
            final PanelFilterView.OnFilterListener<T> origin = panelFilterWindow.getFilterView().getOnFilterListener();
            panelFilterWindow.setOnFilterListener(new PanelFilterView.OnFilterListener<T>() {
                @Override
                public void onFilter(String title, T value) {
                    cb_common_filter_title.setChecked(false);
                    // An empty title keeps the old text and notifies no listener, but the window
                    // is still dismissed.
                    if (!TextUtils.isEmpty(title)) {
                        tv_common_filter_content.setText(title);
                        // mListener is read at pick time, so setOnFilterListener works whether it
                        // is called before or after the window is attached.
                        if(mListener!=null)
                        mListener.onFilter(title, value);
                        if (origin != null)
                            origin.onFilter(title, value);
                    }
                    mFilterWindow.dismiss();
                }
            });
        }
        return this;
    }

    public void setFilterText(String content){
        tv_common_filter_content.setText(content);
    }

    public <T> FilterItemView setFilterView(PanelFilterView<T> filterView) {
        return setFilterWindow(PanelFilterWindow.create(filterView));
    }

    public <T> PanelFilterView<T> getFilterView(){
        return getFilterWindow().getFilterView();
    }

    public PanelFilterWindow getFilterWindow() {
        return mFilterWindow;
    }

    public FilterItemView setFilterType(int type) {
        PanelFilterView filterView = null;
        switch (type) {
            case FILTER_LOCATION:
                filterView = new LocationFilterView(getContext()).setFilterLevel(LocationFilterView.FILTER_ZHIXIASHI);
                break;
            case FILTER_CATEGORY:
                filterView = new CategoryFilterView(getContext());
                break;
            case FILTER_IDENTITY:
                filterView = new IdentityFilterView(getContext());
                break;
            default:
                break;
        }
        // For FILTER_ORDERBY, FILTER_CUSTOMER_TYPE or any other code, filterView is still null
        // when passed to create.
        return setFilterWindow(PanelFilterWindow.create(filterView));
    }

    public final FilterItemView setOnFilterListener(PanelFilterView.OnFilterListener listener) {
        this.mListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // With no window attached, a tap does nothing; the checked box marks the window as open
        // until onFilter unchecks it.
        if (mFilterWindow != null) {
            mFilterWindow.show(v);
            cb_common_filter_title.setChecked(true);
        }
    }
}
