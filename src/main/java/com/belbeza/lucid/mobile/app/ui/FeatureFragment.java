/*
 * Shows one feature as an optional image gallery, an optional title row and a fact sheet loaded
 * from app assets into a WebView. The arguments carry the feature id and, optionally, a search
 * query that is highlighted once a page finishes loading. An inner WebViewClient routes links:
 * external URLs may open in the system viewer, asset links to entities start EntityActivity, and
 * other existing asset pages open IntroContentActivity. itemId is read in onCreate, the views are
 * bound and the WebView set up in onCreateView, and the content is filled in onActivityCreated.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.rennotia.AppConfig;
import app.rennotia.BoolResources;
import app.keys.IdResources;
import app.keys.LayoutResources;
import app.rennotia.LucidApplication;
import lucid.keys.app.core.ui.debug.DebugUtils;
import app.keys.mobile.core.ui.fragment.FragmentUtils;
import lucid.keys.app.core.ui.listeners.UrlInterceptor;
import com.example.keys.core.ui.callback.WebPageListener;
import app.ui.mvp.image.ImageMapper;
import lucid.keys.app.core.ui.util.AssetUtils;
import lucid.keys.app.core.ui.util.ContentNames;
import lucid.keys.app.core.ui.util.IdParser;
import lucid.keys.app.core.ui.util.ImageUtils;
import lucid.keys.app.core.ui.util.PathUtils;
import app.keys.mobile.core.ui.util.ResourceUtils;
import logging.core.Logger;

import com.belbeza.lucid.mobile.app.ui.base.BaseFragment;
import com.belbeza.lucid.mobile.app.views.images.grid.ImageGridFragment;
import com.belbeza.lucid.mobile.app.views.images.pager.ImagePagerFragment;
import com.belbeza.lucid.mobile.app.views.intro.IntroContentActivity;
import com.belbeza.lucid.mobile.core.model.Feature;
import com.belbeza.lucid.mobile.core.model.Image;

import org.json.JSONObject;

import java.sql.SQLException;
import java.util.List;

public class FeatureFragment extends BaseFragment implements WebPageListener, UrlInterceptor {

    @BindView(IdResources.gallery_container)
    ViewGroup mGalleryContainer;

    @BindView(IdResources.title_layout)
    ViewGroup mTitleLayout;

    @BindView(IdResources.name)
    TextView mName;

    @BindView(IdResources.web_view_layout)
    ViewGroup mWebViewLayout;

    @BindView(IdResources.web_view)
    WebView mWebView;

    /**
     * Set to -1 when there are no arguments or no id.
     */
    private int itemId;
    private String entityPathPrefix;

    private Feature loadFeature(int itemId) throws SQLException {
        return getDatabaseHelper().getFeatureDao().getFeature(itemId);
    }

    /**
     * Any URL that is not an asset URL counts as external, whatever its scheme.
     */
    private boolean isExternalUrl(String url) {
        return !AssetUtils.isAssetUrl(url);
    }

    /**
     * The id travels in the arguments bundle so it is still there when the fragment is recreated;
     * onCreate reads it back.
     */
    public static FeatureFragment newInstance(int itemId) {
        Bundle arguments = new Bundle();
        arguments.putInt("_item_id", itemId);

        FeatureFragment fragment = new FeatureFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    /**
     * Always starts a separate EntityActivity; when DebugUtils.isDebug() is true it also logs an
     * open_entity event, adding the name only for positive ids.
     */
    private boolean openEntity(int entityId) {
        Logger.info("openEntity, entityId: %d", entityId);

        Intent intent = new Intent(getActivity(), EntityActivity.class);
        intent.putExtra("_item_id", entityId);
        startActivity(intent);

        if (DebugUtils.isDebug()) {
            Bundle payload = new Bundle();
            payload.putInt("item_id", entityId);

            if (entityId > 0) {
                payload.putString("item_name", ContentNames.getEntityName(entityId));
            }

            LucidApplication.getInstance().createDataStore().logEvent("open_entity", payload);
        }

        return true;
    }

    /**
     * JavaScript is enabled only when configured, and the search highlight script run in
     * onPageLoadFinished depends on it.
     */
    private void setupWebView() {
        mWebView.setHorizontalScrollBarEnabled(false);

        if (AppConfig.isWebviewJavascriptEnabled()) {
            mWebView.getSettings().setJavaScriptEnabled(true);
        }

        mWebView.setWebViewClient(new FeatureWebViewClient());
    }

    /**
     * Consumes every asset URL: an entity link with a parsable id opens that entity, an existing
     * asset opens in IntroContentActivity, and a missing one is only logged. Non-asset URLs return
     * false.
     */
    @Override
    public boolean shouldInterceptUrlLoading(WebView view, String url) {
        Logger.info("shouldInterceptUrlLoading, url: %s", url);

        if (AssetUtils.isAssetUrl(url)) {
            // 22 is the length of "file:///android_asset/"
            String contentPath = url.substring(22);

            if (contentPath.startsWith(entityPathPrefix)) {
                String fragment = contentPath.substring(entityPathPrefix.length());
                int entityId = IdParser.parseId(fragment);

                if (entityId != -1) {
                    openEntity(entityId);

                    return true;
                }
            }

            if (!AssetUtils.assetExists(contentPath)) {
                Logger.warn("invalid contentPath or does not exist: %s", contentPath);
            } else {
                Intent intent = new Intent(getActivity(), IntroContentActivity.class);
                intent.putExtra("_content_path", contentPath);
                intent.putExtra("_back_navigation", true);
                intent.putExtra("_title", "");
                startActivity(intent);
            }

            return true;
        }

        return false;
    }

    /**
     * The gallery is hidden first and shown only when it is configured and the feature has images.
     * If loadFeature throws SQLException, none of the views are changed.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        try {
            Feature feature = loadFeature(itemId);
            Logger.info("feature: %s", feature);

            mGalleryContainer.setVisibility(View.GONE);

            if (AppConfig.isFeatureImageGallery()) {
                List<Image> images = ImageUtils.getFeatureImages(itemId);

                if (images.size() > 0) {
                    // The choice between a grid and a swipeable pager depends only on AppConfig;
                    // both receive the same view models.
                    Fragment fragment = AppConfig.isImageGrid() ? ImageGridFragment.newInstance(ImageMapper.toViewModels(images))
                            : ImagePagerFragment.newInstance(ImageMapper.toViewModels(images));

                    // The child fragment is added only when the container is empty, so recreating
                    // the fragment does not stack a second gallery.
                    if (getChildFragmentManager().findFragmentById(mGalleryContainer.getId()) == null) FragmentUtils.addFragment(getChildFragmentManager(), fragment, mGalleryContainer.getId());
                    mGalleryContainer.setVisibility(View.VISIBLE);
                }
            }

            if (ResourceUtils.getBool(BoolResources.feature_show_title)) {
                mName.setText(feature.getName());

                mTitleLayout.setVisibility(View.VISIBLE);
            } else {
                mTitleLayout.setVisibility(View.GONE);
            }

            // The fact sheet is loaded through its asset URL; without a fact sheet the whole web
            // area is hidden.
            if (feature.getHasFactSheet()) {
                String factSheetPath = PathUtils.normalizePath(feature.getFactSheetPath());
                mWebView.loadUrl(AssetUtils.toAssetUrl(factSheetPath));

                mWebViewLayout.setVisibility(View.VISIBLE);
            } else {
                mWebViewLayout.setVisibility(View.GONE);
            }

        } catch (SQLException e) {
            Logger.error(e, "exception: %s", e.getMessage());
        }
    }

    /**
     * Runs after every page load in this WebView, including linked pages it loads itself, and
     * highlights the query whenever the arguments contain one.
     */
    @Override
    public void onPageLoadFinished(WebView view, String url) {
        Logger.info("onPageFinished: %s", url);

        if (getArguments().containsKey("_search_query")) {
            String searchQuery = getArguments().getString("_search_query");

            // Highlight the search query in the loaded content; the query is quoted as a JS string literal
            String js = "$('.content').mark(" + JSONObject.quote(searchQuery) + ", { 'separateWordSearch': true, 'accuracy': 'exactly' });";
            mWebView.evaluateJavascript(js, null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Defaults to -1 when arguments or the id are absent.
        itemId = getArguments() != null ? getArguments().getInt("_item_id", -1) :  -1;
        entityPathPrefix = PathUtils.normalizePath("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {
        final View rootView = inflater.inflate(LayoutResources.feature_fragment, container, false);

        ButterKnife.bind(this, rootView);

        setupWebView();

        return rootView;
    }

    @Override
    public void onPageLoadStarted(WebView view, String url, Bitmap favicon) {
        Logger.info("onPageLoadStarted: %s", url);
    }

    /**
     * Forwards page start and finish to the WebPageListener methods and decides which links leave
     * the WebView.
     */
    private class FeatureWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            FeatureFragment.this.onPageLoadFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            FeatureFragment.this.onPageLoadStarted(view, url, favicon);
        }

        /**
         * Returns true when the link was handled elsewhere. External URLs reach the default
         * handling, which lets the WebView load them, only when the system viewer option is off;
         * asset URLs are always consumed by shouldInterceptUrlLoading.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.info("shouldOverrideUrlLoading, url: %s", url);

            if (isExternalUrl(url)) {
                if (AppConfig.isWebviewExternalUrlsSystemViewer()) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
            } else {
                if (shouldInterceptUrlLoading(view, url)) {
                    return true;
                }
            }

            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
