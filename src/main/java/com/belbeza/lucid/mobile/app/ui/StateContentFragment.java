package com.belbeza.lucid.mobile.app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.FragmentTransaction;

import app.rennotia.AppConfig;
import app.player.mobile.common.Ids;
import app.client.base.core.Layouts;
import app.player.mobile.common.support.util.LogUtils;
import app.player.mobile.common.ui.images.loader.ImageListLoader;
import lucid.keys.app.core.ui.util.AssetUtils;
import app.player.mobile.common.ui.util.ContentPathUtils;
import app.player.mobile.common.ui.util.StatePathUtils;

import com.belbeza.lucid.mobile.app.ui.base.BaseFragment;
import com.belbeza.lucid.mobile.app.views.images.pager.ImagePagerFragment;
import com.belbeza.lucid.mobile.core.model.State;

import java.sql.SQLException;

/**
 * Shows the content (fact-sheet) items for a State.
 */
public class StateContentFragment extends BaseFragment {

    private static final String TAG = StateContentFragment.class.getSimpleName();
    private int itemId;
    private WebView webView;

    /**
     * Get the State with the given id.
     * @param itemId id of the item
     * @return the State
     */
    private State getState(int itemId) throws SQLException {
        // Throws SQLException to the caller, which decides the fallback.
        return getDatabaseHelper().getStateDao().getState(itemId);
    }

    /**
     * Check if the State has gallery images.
     * @param stateId id of the state
     * @return true if the state has images, false also on database errors
     */
    private boolean hasImages(int stateId) {
        try {
            // Returns false on database errors, so the gallery is simply left out.
            return getState(stateId).getHasImages();
        } catch (SQLException e) {
            return false;
        }
    }

    static StateContentFragment newInstance(int stateId) {
        Bundle args = new Bundle();
        // The key "_item_id" must match the one onCreate reads. Without arguments, itemId becomes
        // -1.
        args.putInt("_item_id", stateId);
        StateContentFragment fragment = new StateContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // configure the webview
        webView = (WebView) getView().findViewById(Ids.web_view);
        webView.setHorizontalScrollBarEnabled(false);

        // The image pager container is shown only under the condition onCreateView uses to add the
        // pager fragment.
        try {
            State state = getState(itemId);
            if (AppConfig.isStateImageGallery() && state.getHasImages()) {
                View view = getView().findViewById(Ids.image_pager);
                view.setVisibility(View.VISIBLE);
            } else {
                View view = getView().findViewById(Ids.image_pager);
                view.setVisibility(View.GONE);
            }

            // The fact sheet is loaded from the assets. Without one, the web view is hidden.
            if (state.getHasFactSheet()) {
                String contentPath = ContentPathUtils.toContentPath(state.getFactSheetPath());
                webView.loadUrl(AssetUtils.toAssetUrl(contentPath));
                webView.setVisibility(View.VISIBLE);
            } else {
                webView.setVisibility(View.GONE);
            }
        } catch (SQLException e) {
            // On a database error, visibility keeps the layout defaults.
            LogUtils.logError(TAG, "exception: " + e.getMessage(), e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // read arguments
        this.itemId = getArguments() != null
                ? getArguments().getInt("_item_id")
                : -1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // inflate our layout
        View baseView = inflater.inflate(Layouts.state_fragment, container, false);

        // add image pager if this item has gallery images
        if (AppConfig.isStateImageGallery() && hasImages(itemId) && getChildFragmentManager().findFragmentById(Ids.image_pager) == null) {
            // The gallery is enabled in the config and this state has images, so the pager
            // fragment is attached to the image_pager container.
            ImagePagerFragment pagerFragment = ImagePagerFragment.newInstance(
                    ImageListLoader.loadImages(StatePathUtils.getStatePath(itemId)));
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(Ids.image_pager, pagerFragment);
            transaction.commit();
        }

        return baseView;
    }
}
