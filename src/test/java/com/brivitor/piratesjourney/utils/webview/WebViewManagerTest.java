/*
 * Checks CommonUtils' web view calls on the game layout, each made through fromEngine as the
 * engine makes them. createWebview adds a WebView as the layout's last child, sized and placed
 * from design coordinates multiplied by DeviceInfo's scales. Move and hide change that same view,
 * its client forwards only game links to the engine, and destroyWebview removes it.
 */
package com.brivitor.piratesjourney.utils.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static com.brivitor.piratesjourney.GameTestSupport.fromEngine;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.brivitor.piratesjourney.GameTestSupport;
import com.brivitor.piratesjourney.utils.common.CommonUtils;
import com.brivitor.piratesjourney.utils.system.DeviceInfo;
import com.brivitor.piratesjourney.utils.view.MyRelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebViewManagerTest {

    /** The engine calls from its render thread. */
    private static WebView shownWebView(MyRelativeLayout layout) {
        // The web view is expected as the layout's last child; the result is null once the last
        // child is anything else, as after destroy.
        View last = layout.getChildAt(layout.getChildCount() - 1);
        return last instanceof WebView ? (WebView) last : null;
    }

    @Test
    public void engineCreatesMovesHidesAndDestroysTheWebViewAndHearsItsGameLinks() {
        MyRelativeLayout layout = GameTestSupport.launch().get().getGameLayout();
        float sx = DeviceInfo.getWidthScale();
        float sy = DeviceInfo.getHeightScale();
        fromEngine(() -> CommonUtils.createWebview("<a href='pj://shop'>Shop</a>", 100, 50, 300, 200));
        WebView web = shownWebView(layout);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) web.getLayoutParams();
        // Design values are multiplied by the scale and truncated by the int cast: with a width
        // scale of 1.5, width 300 gives 450 and left 100 gives 150.
        assertEquals((int) (300 * sx), params.width);
        assertEquals((int) (200 * sy), params.height);
        assertEquals((int) (100 * sx), params.leftMargin);
        assertEquals((int) (50 * sy), params.topMargin);
        assertEquals("<a href='pj://shop'>Shop</a>", shadowOf(web).getLastLoadDataWithBaseURL().data);

        fromEngine(() -> CommonUtils.moveWebview(40, 30));
        // The params object fetched before the move is read again, so moveWebview must change the
        // existing layout params rather than set new ones.
        assertEquals((int) (40 * sx), params.leftMargin);
        assertEquals((int) (30 * sy), params.topMargin);
        fromEngine(() -> CommonUtils.hideWebview(true));
        assertEquals(View.INVISIBLE, web.getVisibility());
        fromEngine(() -> CommonUtils.hideWebview(false));
        assertEquals(View.VISIBLE, web.getVisibility());

        shadowOf(web).getWebViewClient().onLoadResource(web, "http://example.com/map.png");
        shadowOf(web).getWebViewClient().onLoadResource(web, "pj://shop");
        List<String> calls = GameTestSupport.engineCalls();
        assertEquals("callLuaHandleWebViewURL(pj://shop)", calls.get(calls.size() - 1));
        assertFalse(calls.contains("callLuaHandleWebViewURL(http://example.com/map.png)"));

        fromEngine(CommonUtils::destroyWebview);
        assertNull(shownWebView(layout));
    }
}
