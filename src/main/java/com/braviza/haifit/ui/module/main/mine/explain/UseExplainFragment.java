/*
 * Shows a list of usage-help titles and, on tap, swaps to a detail pane with that title and its
 * text, all in one layout by toggling two containers. Titles and texts come from two parallel
 * string arrays matched by index. The toolbar's right-hand feedback action is shown while this
 * page is visible and cleared when it is hidden, and tapping it opens FeedbackFragment. Back first
 * leaves the detail pane and only then falls through to the default back handling.
 */
package com.braviza.haifit.ui.module.main.mine.explain;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.braviza.haifit.R;
import com.braviza.haifit.ui.base.presenter.BasePresenter;
import com.braviza.haifit.ui.base.view.BaseImmersiveFragment;
import com.braviza.haifit.ui.module.main.mine.MineActivity;
import com.braviza.haifit.ui.module.main.mine.explain.feedback.FeedbackFragment;

import java.util.Arrays;
import java.util.List;

public class UseExplainFragment extends BaseImmersiveFragment implements OnItemClickListener {

    @BindView(R.id.rv_use_explain)
    RecyclerView rvUseExplain;
    @BindView(R.id.linear_use_explain_list)
    LinearLayout linearUseExplainList;
    @BindView(R.id.linear_use_explain_item)
    LinearLayout linearUseExplainItem;
    @BindView(R.id.tv_use_explain_title)
    TextView tvUseExplainTitle;
    @BindView(R.id.tv_use_explain_content)
    TextView tvUseExplainContent;

    private MineActivity mineActivity;
    private UseExplainAdapter useExplainAdapter;
    /**
     * Parallel to listContent: the title at each index belongs to the text at the same index, so
     * both arrays must keep the same length and order.
     */
    private List<String> listTitle;
    private List<String> listContent;

    public UseExplainFragment() {
    }

    @NonNull
    @Override
    public String getFragmentName() {
        return this.getClass().getSimpleName();
    }

    @NonNull
    @Override
    protected View initLayout(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return inflater.inflate(R.layout.fragment_use_explain, container, false);
    }

    @Override
    protected void initUI() {
        mineActivity = (MineActivity) getActivity();
        // Skips the toolbar setup if the host is gone or already closing.
        if (mineActivity != null && !mineActivity.isFinishing()) {
            mineActivity.setToolbarTitle(R.string.use_explain);
            int rightTextColor = getResources().getColor(R.color.color_404852);
            mineActivity.setToolbarRightText(R.string.feedback, rightTextColor, true);
        }
        rvUseExplain.setLayoutManager(new LinearLayoutManager(getContext()));
        useExplainAdapter = new UseExplainAdapter(R.layout.item_use_explain);
        rvUseExplain.setAdapter(useExplainAdapter);
        useExplainAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        listTitle = Arrays.asList(getResources().getStringArray(R.array.UseExplainTitle));
        listContent = Arrays.asList(getResources().getStringArray(R.array.UseExplainContent));
        // The adapter shows the titles directly; listContent is read only when an item is clicked.
        useExplainAdapter.setNewInstance(listTitle);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the page brings back the title and the feedback action; hiding it clears the
        // right-hand text and turns it off, so the action does not stay on the toolbar of the next
        // page.
        if (!hidden) {
            mineActivity.setToolbarTitle(R.string.use_explain);
            int rightTextColor = getResources().getColor(R.color.color_404852);
            mineActivity.setToolbarRightText(R.string.feedback, rightTextColor, true);
        } else {
            mineActivity.setToolbarRightText("", 0, false);
        }
    }

    @Override
    public void onBackPressed() {
        // A visible detail pane means an item is open, so back only returns to the list.
        if (linearUseExplainItem.getVisibility() == View.VISIBLE) {
            linearUseExplainItem.setVisibility(View.GONE);
            linearUseExplainList.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back-key releases go through the same pane logic as onBackPressed.
                onBackPressed();
                return false;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public void onClickToolbarRight(View view) {
        // The feedback page opens in the host's fragment container, with this fragment as the one
        // it is opened from.
        readyGoAdd(mineActivity.getFragmentId(), this, new FeedbackFragment());
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // Example: tapping the third row (position 2) hides the list and fills the detail pane
        // from index 2 of both arrays.
        linearUseExplainList.setVisibility(View.GONE);
        linearUseExplainItem.setVisibility(View.VISIBLE);
        String title = listTitle.get(position);
        String content = listContent.get(position);
        tvUseExplainTitle.setText(title);
        tvUseExplainContent.setText(content);
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter; everything on this page is local view state.
        return null;
    }
}
