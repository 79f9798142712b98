/*
 * Shows one entity's detail screen. The entity id comes in the fragment arguments and is read in
 * onCreate; the views are bound in onCreateView, and then onActivityCreated loads the entity from
 * the database to fill an optional image gallery, a title block, a fact-sheet WebView and a
 * discarded notice. Links tapped in the WebView go through the inner client: external links can go
 * to a system viewer, and content links are handled by shouldInterceptUrlLoading, which opens
 * another entity screen or an intro content screen. Clicks on the discarded button and scroll
 * changes are passed to the host context when it implements the matching listener interface.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import app.rennotia.AppConfig;
import app.rennotia.LucidApplication;
import app.rennotia.R;
import app.ui.util.StringUtils;
import app.keys.mobile.shared.ui.callbacks.Actionable;
import app.ui.listener.ViewClickListener;
import app.keys.mobile.shared.ui.callbacks.Navigable;
import app.keys.mobile.shared.ui.callbacks.ScrollListener;
import app.keys.mobile.shared.ui.callbacks.ScrollToTop;
import app.keys.mobile.shared.ui.flags.DebugFlags;
import app.keys.mobile.shared.ui.fragments.FragmentTransactions;
import app.ui.mvp.HasStorage;
import app.keys.mobile.shared.ui.mvp.images.ImageConverter;
import app.keys.mobile.player.ui.state.model.ScrollPosition;
import app.keys.ui.util.ContentPaths;
import app.keys.mobile.shared.ui.util.EntityPaths;
import lucid.keys.app.core.ui.util.ImageUtils;
import app.keys.mobile.shared.ui.util.ItemNames;
import app.keys.mobile.shared.ui.util.TextFormatter;
import com.example.keys.core.ui.util.UrlUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belbeza.lucid.mobile.app.ui.base.BaseFragment;
import com.belbeza.lucid.mobile.app.views.images.grid.ImageGridFragment;
import com.belbeza.lucid.mobile.app.views.images.pager.ImagePagerFragment;
import com.belbeza.lucid.mobile.app.views.intro.IntroContentActivity;
import com.belbeza.lucid.mobile.core.model.Entity;
import com.belbeza.lucid.mobile.core.model.Image;

import java.sql.SQLException;
import java.util.List;

import timber.log.Timber;

public class EntityFragment extends BaseFragment implements Navigable, HasStorage, ViewClickListener, ScrollToTop, Actionable {

    /**
     * ButterKnife binds these fields in onCreateView, so they are null until then and must not be
     * used from onAttach or onCreate.
     */
    @BindView(R.id.scroll_view) NestedScrollView mScrollView;
    @BindView(R.id.gallery_container) ViewGroup mGalleryContainer;
    @BindView(R.id.title_layout) ViewGroup mTitleLayout;
    @BindView(R.id.name) TextView mName;
    @BindView(R.id.other_name) TextView mOtherName;
    @BindView(R.id.discarded_layout) ViewGroup mDiscardedLayout;
    @BindView(R.id.web_view_layout) ViewGroup mWebViewLayout;
    @BindView(R.id.web_view) WebView mWebView;

    /**
     * -1 means no entity and is used when the arguments are missing or lack the id key.
     */
    private int entityId = -1;
    /**
     * Built in onCreate from an empty file path. A content link whose path starts with this prefix
     * is treated as a link to another entity, and the rest of the path is parsed as the entity
     * number.
     */
    private String entityUrlPrefix;

    /**
     * Set in onAttach only when the host context implements the interface and null otherwise, so
     * every use checks for null.
     */
    private ViewClickListener clickListener;
    private ScrollListener scrollListener;

    private Entity loadEntity(int entityId) throws SQLException {
        return getDatabaseHelper().getEntityDao().queryForId(entityId);
    }

    private static boolean isDiscarded(int entityId) {
        return getSessionState().isItemDiscarded(entityId);
    }

    private boolean isExternalUrl(String url) {
        return !UrlUtils.isContentUrl(url);
    }

    /**
     * Stores the id under "_item_id", the same key that onCreate reads and that openEntity puts on
     * the activity intent.
     */
    public static EntityFragment newInstance(int entityId) {
        Bundle args = new Bundle();
        args.putInt("_item_id", entityId);

        EntityFragment mInstance = new EntityFragment();
        mInstance.setArguments(args);
        return mInstance;
    }

    /**
     * Opens the target in a new EntityActivity rather than replacing this fragment, and always
     * returns true. Debug builds also log an "open_entity" event, and the item name is looked up
     * only for positive ids.
     */
    private boolean openEntity(int entityId) {
        Timber.d("openEntity, entityId: %d", entityId);

        Intent intent = new Intent(requireContext(), EntityActivity.class);
        intent.putExtra("_item_id", entityId);

        startActivity(intent);

        if (DebugFlags.isDebugBuild()) {
            Bundle params = new Bundle();
            params.putInt("item_id", entityId);
            if (entityId > 0) {
                params.putString("item_name", ItemNames.getItemName(entityId));
            }

            LucidApplication.getInstance().createDataStore().logEvent("open_entity", params);
        }

        return true;
    }

    /**
     * Called from onCreateView right after binding, so the client is in place before
     * onActivityCreated calls loadUrl and every link click and page event goes through
     * EntityWebViewClient.
     */
    private void setupWebView() {
        mWebView.setHorizontalScrollBarEnabled(false);
        if (AppConfig.isWebviewJavascriptEnabled()) {
            mWebView.getSettings().setJavaScriptEnabled(true);
        }
        mWebView.setWebViewClient(new EntityWebViewClient());
    }

    @Override
    public ScrollPosition getStorage() {
        // Reads the scroll view's current offsets into a new ScrollPosition, so mScrollView must
        // already be bound.
        return new ScrollPosition(mScrollView.getScrollX(), mScrollView.getScrollY());
    }

    @Override
    public boolean shouldInterceptUrlLoading(WebView view, String url) {
        Timber.d("shouldInterceptUrlLoading, url: %s", url);

        // contentPath
        if (UrlUtils.isContentUrl(url)) {
            // strip the content URL prefix
            String contentPath = url.substring(22);

            if (contentPath.startsWith(entityUrlPrefix)) {
                String entityNumber = contentPath.substring(entityUrlPrefix.length());

                int entityId = EntityPaths.parseEntityId(entityNumber);
                if (entityId != -1) {
                    openEntity(entityId);
                    return true;
                }
            }

            // Paths that start with the entity prefix but don't parse to an id also reach this
            // point and are treated as ordinary content.
            if (!UrlUtils.contentExists(contentPath)) {
                Timber.w("invalid contentPath or does not exist: %s", contentPath);
            } else {
                // The content opens in IntroContentActivity with back navigation turned on and an
                // empty title.
                Intent intent = new Intent(requireContext(), IntroContentActivity.class);

                intent.putExtra("_content_path", contentPath);
                intent.putExtra("_back_navigation", true);
                intent.putExtra("_title", "");

                startActivity(intent);
            }
            return true;
        }

        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Timber.d("onActivityCreated...");

        try {
            Entity entity = loadEntity(entityId);
            Timber.d("entity: %s", entity);

            // thumb gallery
            if (AppConfig.isEntityImageGallery() && entity.getHasImages()) {
                // The gallery needs both the config flag and the entity's own flag. It is added
                // through the child fragment manager, so it belongs to this fragment, and config
                // chooses grid or pager.
                List<Image> images = ImageUtils.getImages(entityId);

                Fragment galleryFragment;
                if (AppConfig.isImageGrid()) {
                    galleryFragment = ImageGridFragment.newInstance(ImageConverter.toImageItems(images));
                } else {
                    galleryFragment = ImagePagerFragment.newInstance(ImageConverter.toImageItems(images));
                }
                FragmentTransactions.replaceFragment(getChildFragmentManager(), galleryFragment, mGalleryContainer.getId());

                mGalleryContainer.setVisibility(View.VISIBLE);
            } else {
                mGalleryContainer.setVisibility(View.GONE);
            }

            // title
            if (AppConfig.isEntityShowTitle()) {
                if (AppConfig.isItaliciseNames()) {
                    mName.setText(TextFormatter.format(entity.getName()));
                } else {
                    mName.setText(entity.getName());
                }

                // A missing or empty other name hides the second line instead of showing a blank
                // TextView.
                if (StringUtils.isNotEmpty(entity.getOtherName())) {
                    if (AppConfig.isItaliciseOtherNames()) {
                        mOtherName.setText(TextFormatter.format(entity.getOtherName()));
                    } else {
                        mOtherName.setText(entity.getOtherName());
                    }
                    mOtherName.setVisibility(View.VISIBLE);
                } else {
                    mOtherName.setVisibility(View.GONE);
                }

                mTitleLayout.setVisibility(View.VISIBLE);
            } else {
                mTitleLayout.setVisibility(View.GONE);
            }

            // webView
            if (entity.getHasFactSheet()) {
                // The fact-sheet path becomes a content path and then a content URL, so links to
                // content inside the page come back through shouldInterceptUrlLoading.
                String contentPath = ContentPaths.buildContentPath(entity.getFactSheetPath());

                mWebView.loadUrl(UrlUtils.toContentUrl(contentPath));
                mWebViewLayout.setVisibility(View.VISIBLE);
            } else {
                mWebViewLayout.setVisibility(View.GONE);
            }

            // discarded
            if (isDiscarded(entity.getId()) && AppConfig.isShowDiscardedMessage()) {
                // The entity id is stored as a tag on the button so the host's click handler can
                // tell which entity the click belongs to.
                Button mButton = mDiscardedLayout.findViewById(R.id.button_why_discarded);
                mButton.setTag(R.id.item_id, entityId);
                mButton.setVisibility(View.VISIBLE);

                mDiscardedLayout.setVisibility(View.VISIBLE);
            } else {
                mDiscardedLayout.setVisibility(View.GONE);
            }

            // scrollListener is read on every event, so the listener uses whatever onAttach set.
            mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (scrollListener != null) {
                        scrollListener.onScrollChanged(scrollX, scrollY);
                    }
                }
            });

        } catch (SQLException e) {
            Timber.e(e, "exception: %s", e.getMessage());
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Timber.d("onPageFinished: %s", url);

        if (getArguments().containsKey("_search_query")) {
            String query = getArguments().getString("_search_query");
            if (query != null) {
                // escape for use inside a single-quoted script string
                query = query.replace("\\", "\\\\").replace("'", "\\'")
                        .replace("\n", "\\n").replace("\r", "\\r");
            }
            String script = "$('.content').mark('" + query + "', { 'separateWordSearch': true, 'accuracy': 'exactly' });";
            mWebView.evaluateJavascript(script, null);
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        Timber.d("onPageLoadStarted: %s", url);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Listener references are kept only for interfaces the host context implements.
        if (context instanceof ViewClickListener) {
            this.clickListener = (ViewClickListener) context;
        }
        if (context instanceof ScrollListener) {
            this.scrollListener = (ScrollListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing arguments and a missing key both give -1.
        entityId = getArguments() != null ? getArguments().getInt("_item_id", -1) : -1;
        entityUrlPrefix = ContentPaths.buildContentPath("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.entity_fragment, container, false);
        ButterKnife.bind(this, rootView);

        setupWebView();
        return rootView;
    }

    @Override
    public void scrollToTop() {
        Timber.d("scrollToTop...");
        // Scrolls smoothly back to the top-left origin.
        mScrollView.smoothScrollTo(0, 0);
    }

    public int getEntityId() {
        return entityId;
    }

    @Override
    @OnClick(R.id.button_why_discarded)
    public void onViewClicked(View view) {
        Timber.d("onViewClicked...");
        if (clickListener != null) {
            clickListener.onViewClicked(view);
        }
    }

    /**
     * An inner class, so it can call the fragment's methods and startActivity.
     */
    private class EntityWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Timber.d("shouldOverrideUrlLoading, url: %s", url);

            if (isExternalUrl(url)) {
                if (AppConfig.isWebviewExternalUrlsSystemViewer()) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
            } else if (shouldInterceptUrlLoading(view, url)) {
                return true;
            }

            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Page events are passed to the fragment's own handlers.
            EntityFragment.this.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            EntityFragment.this.onPageFinished(view, url);
        }
    }
}
