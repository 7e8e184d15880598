package core.app.base.ui;

import android.content.Intent;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.util.ToolbarHelper;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * Base of the app's screens: puts each layout under a title bar (ToolbarHelper's Toolbar as the
 * support action bar), shows the back button as up navigation, and hands every activity result
 * to the handlers registered for it.
 */
public class BaseActivity extends AppCompatActivity {
    public boolean showBackButton = true;
    public boolean titleBarVisible = true;
    /**
     * Insertion order is kept, so handlers run in order of first registration; each receives every
     * result and must check the request code itself.
     */
    public final Map<String, Function3<? super Integer, ? super Integer, ? super Intent, Unit>> resultHandlers = new LinkedHashMap<>();

    public void setShowBackButton(boolean show) {
        this.showBackButton = show;
    }

    public void setTitleBarVisible(boolean visible) {
        this.titleBarVisible = visible;
    }

    public void setFullScreen(boolean fullScreen) {
        if (fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Hook for the screens to set up their title bar once it is the action bar.
     */
    public void initToolbar(Toolbar toolbar) {
    }

    /**
     * A handler registered again under the same key replaces the earlier one.
     */
    public void registerResultHandler(String key, Function3<? super Integer, ? super Integer, ? super Intent, Unit> handler) {
        resultHandlers.put(key, handler);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Without the title bar no action bar is installed, so initToolbar is never called.
        if (!titleBarVisible) {
            super.setContentView(layoutResID);
            return;
        }
        ToolbarHelper helper = new ToolbarHelper(this, layoutResID);
        super.setContentView(helper.getContentView());
        Toolbar toolbar = helper.getToolbar();
        // The toolbar must be the support action bar before the up button can be enabled on it.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(showBackButton);
        }
        if (showBackButton) {
            // Up only finishes this activity; no parent screen is started.
            toolbar.setNavigationOnClickListener(v -> finish());
        }
        initToolbar(toolbar);
        // A title set in initToolbar becomes the activity's, so AppCompat doesn't write the label over it.
        setTitle(toolbar.getTitle());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Function3<? super Integer, ? super Integer, ? super Intent, Unit> handler : resultHandlers.values()) {
            handler.invoke(requestCode, resultCode, data);
        }
    }
}
