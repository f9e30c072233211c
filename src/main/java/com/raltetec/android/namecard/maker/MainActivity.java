/*
 * Top menu screen of the app: it adds a title image and a menu grid to RelativeActivityBase's
 * layout, then decides whether first-run setup is needed. If any store needs setup or the
 * "gae_initialized" preference is unset, a progress dialog is shown and a MainInitTask runs;
 * otherwise startInitialization runs at once. The initializing flag keeps onResume from refreshing
 * menu availability while setup is pending. Clicks on the grid buttons open the matching screen,
 * most of them after logging an analytics event.
 */
package com.raltetec.android.namecard.maker;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import com.raltetec.android.namecard.maker.adapter.IdLabelPair;
import com.raltetec.android.namecard.maker.analytics.AnalyticsEvents;
import com.raltetec.android.namecard.maker.database.AppDatabase;
import com.raltetec.android.namecard.maker.database.BlobStore;
import com.raltetec.android.namecard.maker.database.KeyValueStore;
import com.raltetec.android.namecard.maker.model.DecoPicture;
import com.raltetec.android.namecard.maker.model.FontData2;
import com.raltetec.android.namecard.maker.net.FontLoaderService;
import com.raltetec.android.namecard.maker.net.SessionManager;
import com.raltetec.android.namecard.maker.util.FileUtils;
import com.raltetec.android.namecard.maker.view.IconImageView;
import com.raltetec.android.namecard.maker.view.MainMenuGridView;

import java.util.List;
import java.util.Locale;

public class MainActivity extends RelativeActivityBase implements View.OnClickListener {

    protected LoadingDialog progressDialog;
    /**
     * True while first-run setup is pending; onResume reads it to skip updateMenuAvailability.
     * Only the no-setup path clears it here.
     */
    boolean initializing = false;
    private IconImageView titleImage;
    private MainMenuGridView menuGrid;

    final void updateMenuAvailability() {
        // The list and share buttons are enabled only when the database holds the user's own
        // profile data.
        menuGrid.setListAndShareEnabled(AppDatabase.getInstance(this).hasMyProfileData());
    }

    final void startInitialization() {
        // Fonts are queued for exactly two languages, English and Japanese, with one
        // FontLoaderService start per font: two English fonts and three Japanese fonts give five
        // starts, each with retryCount 0.
        final String[] langs = { Locale.ENGLISH.getLanguage(), Locale.JAPANESE.getLanguage() };
        for (String lang : langs) {
            for (FontData2 font : FontData2.getList(this, lang)) {
                String fontId = font.getFontId();
                Intent intent = new Intent(this, FontLoaderService.class);
                intent.putExtra("lang", lang);
                intent.putExtra("fontId", fontId);
                intent.putExtra("retryCount", 0);
                this.startService(intent);
            }
        }
        // After the font requests are queued, decoration pictures are initialized, and temporary
        // files and temporary blobs are deleted.
        DecoPicture.initialize(this);
        FileUtils.cleanupTemporary(this);
        BlobStore.getInstance(this).deleteTemporaryBlobs();
    }

    @Override
    protected final String getHelpFileName() {
        return "index.html";
    }

    @Override
    public final void onCreateContent(final Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        this.headerView.contentArea.setBackgroundResource(R.drawable.title_logo_background);
        this.setHeaderVisibility(View.VISIBLE);
        this.shadowView.setVisibility(View.GONE);
        // The header height is forced to components.headerHeight, overriding the WRAP_CONTENT set
        // by the base layout.
        this.headerView.getLayoutParams().height = this.components.headerHeight;
        // titleに画像設置
        this.titleImage = new IconImageView(this.components);
        this.titleImage.setId(R.id.title);
        this.titleImage.setImageResource(R.drawable.title_maker);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        this.headerView.contentArea.addView(this.titleImage, titleParams);
        // Add actual content.
        this.menuGrid = new MainMenuGridView(this.components);
        RelativeLayout.LayoutParams menuParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        menuParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        menuParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        this.contentLayout.addView(this.menuGrid, menuParams);
        this.progressDialog = new LoadingDialog(this.components);
        // Set before the setup check so that onResume, which follows creation, skips the menu
        // refresh when setup is started below.
        this.initializing = true;
        // Check data and set it up, if necessary.
        boolean needsSetup = AppDatabase.needsSetup(this) || BlobStore.needsSetup(this);
        needsSetup = needsSetup || KeyValueStore.needsSetup(this);
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.components.activity);
        // A stored gae_initialized flag leads to a login check scheduled with delay 100 on a new
        // Handler; a missing flag forces setup.
        if (pref.getBoolean("gae_initialized", false)) {
            SessionManager.scheduleLoginCheck(SessionManager.getInstance(), this.components.activity, new Handler(), 100);
        } else {
            needsSetup = true;
        }
        if (needsSetup) {
            this.progressDialog.setMessage(this.components.resources.getString(R.string.app_initializing));
            this.progressDialog.setCancelable(false);
            this.progressDialog.setOnCancelListener(new FinishOnCancelListener(this));
            this.progressDialog.show();
            // Setup is handed to MainInitTask while the dialog stays up, and this path leaves
            // initializing set to true.
            final MainInitTask task = new MainInitTask(this);
            task.execute((Void[]) null);
        } else {
            this.startInitialization();
            this.initializing = false;
        }
    }

    @Override
    public final void buildMenuItems(final List<IdLabelPair> menuItems) {
        super.buildMenuItems(menuItems);
        // The base class adds Top and Help. Clearing afterwards leaves only Exit and Help, so the
        // main screen has no Top item.
        menuItems.clear();
        // メニュー項目
        menuItems.add(new IdLabelPair(R.drawable.ic_menu_exit, this.components.resources
                .getString(R.string.main_menu_exit)));
        menuItems.add(new IdLabelPair(R.drawable.ic_menu_help, this.components.resources
                .getString(R.string.design_menu_help)));
    }

    @Override
    public void onClick(final View view) {
        final int id = view.getId();
        // Every case except the deco frame item logs a Main Click event before starting its
        // activity; unknown view IDs are ignored.
        switch (id) {
        // 編集項目
        case R.id.main_btn_create:
            AnalyticsEvents.trackMain(this.components.analytics, "Click", "Edit");
            this.components.activity.startActivity(new Intent(this.components.activity, EditSelectDirectionActivity.class));
            break;
        case R.id.main_btn_list:
            AnalyticsEvents.trackMain(this.components.analytics, "Click", "List");
            this.components.activity.startActivity(new Intent(this.components.activity, EditSelectCardActivity.class));
            break;
        case R.id.main_item_id_frame:
            this.components.activity.startActivity(new Intent(this.components.activity, DecoSelectActivity.class));
            break;
        case R.id.main_btn_collection:
            AnalyticsEvents.trackMain(this.components.analytics, "Click", "Collection");
            this.components.activity.startActivity(new Intent(this.components.activity, CollectionActivity.class));
            break;
        case R.id.main_btn_share:
            AnalyticsEvents.trackMain(this.components.analytics, "Click", "Share");
            this.components.activity.startActivity(new Intent(this.components.activity, ShareActivity.class));
            break;
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        final int orientation = this.components.resources.getConfiguration().orientation;
        // Landscape shows the menu in two columns; portrait and any other orientation fall back to
        // one.
        switch (orientation) {
        case Configuration.ORIENTATION_LANDSCAPE:
            this.menuGrid.setNumColumns(2);
            break;
        default:
            this.menuGrid.setNumColumns(1);
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The tracking service is stopped when the top screen is destroyed, after the base class's
        // own teardown.
        this.components.analytics.stopTrackingService();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Menu availability is refreshed on each resume so that profile changes made on other
        // screens take effect, except while setup is still pending.
        if (!this.initializing) {
            this.updateMenuAvailability();
        }
    }
}
