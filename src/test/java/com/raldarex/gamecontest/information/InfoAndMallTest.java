/*
 * Launches MainActivity before each test and checks that an information item and the mall each
 * load a page from the backend's url(). The mall test also checks the JavaScript bridge given to
 * the mall's WebView.
 */
package com.raldarex.gamecontest.information;

import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.ui.MainActivity;
import com.raldarex.gamecontest.ui.information.InformationActivity;
import com.raldarex.gamecontest.ui.mall.MallActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import device.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The index tab's information list and an item's page, and the mall, on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InfoAndMallTest {
    private final Device device = new Device();

    @Before
    public void startApp() throws Exception {
        // The backend is fetched before launch, and its url() is compared with the WebView's
        // loaded URLs below.
        Device.backend();
        device.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    @Test
    public void infoItemOpensItsPage() throws Exception {
        String page = device.act("tap 擂台玩法上线");
        assertEquals(InformationActivity.class, device.top().getClass());
        assertTrue(page, page.contains("publisher AppCompatTextView \"竞技联盟\"") && page.contains("资讯详情"));
        String url = shadowOf((WebView) device.top().findViewById(R.id.webView)).getLastLoadedUrl();
        // Only the path's start and the .html ending are fixed; the item's own file name is not
        // checked.
        assertTrue(url, url.startsWith(Device.backend().url() + "/info/") && url.endsWith(".html"));
    }

    @Test
    public void mallLoadsTheServersMallPage() throws Exception {
        device.act("tap entry_mall");
        assertEquals(MallActivity.class, device.top().getClass());
        WebView web = device.top().findViewById(R.id.webView);
        assertEquals(Device.backend().url() + "/mall/index.html", shadowOf(web).getLastLoadedUrl());
        // The page reaches only the bridge's methods marked for scripts, close among them.
        Object bridge = shadowOf(web).getJavascriptInterface("AndroidInterface");
        // getMethod throws if close is not a public method, so the test fails then just as it
        // would for a missing annotation.
        assertTrue(bridge.getClass().getMethod("close").isAnnotationPresent(JavascriptInterface.class));
    }
}
